/*
 * Shows a short or long toast with the given context, falling back to the application object when
 * the context is null, and showing nothing when both are null.
 */
package com.obrenia.taoquanzi.utils;

import android.content.Context;
import android.widget.Toast;

import com.obrenia.taoquanzi.proxy.TPYApplication;

public class ToastUtils {
    public static void show(Context context,String msg){
        if(context != null){
            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
        }else if(TPYApplication.getApplication() != null){
            Toast.makeText(TPYApplication.getApplication(),msg,Toast.LENGTH_SHORT).show();
        }
    }
    public static void showLong(Context context,String msg){
        if(context != null){
            Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
        }else if(TPYApplication.getApplication() != null){
            Toast.makeText(TPYApplication.getApplication(),msg,Toast.LENGTH_LONG).show();
        }
    }
}
