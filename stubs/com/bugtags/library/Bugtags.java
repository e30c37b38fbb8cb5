// Stand-in for the bug-report service's client (com.bugtags.library.Bugtags): no service is reached;
// user data is kept in memory and logged.
package com.bugtags.library;

import android.util.Log;

import java.util.HashMap;

public class Bugtags {
    private static final HashMap<String, String> userData = new HashMap<>();

    public static synchronized void setUserData(String key, String value) {
        userData.put(key, value);
        Log.i("Bugtags", key + " = " + value);
    }
}
