// Stand-in for the push SDK's obfuscated logger (com.igexin.b.a.c.a_2): writes to logcat.
package com.igexin.b.a.c;

import android.util.Log;

public class a_2 {
    public static void b(String msg) {
        Log.d("PushSdk", msg);
    }
}
