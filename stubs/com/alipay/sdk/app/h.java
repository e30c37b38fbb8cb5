// Stand-in for Alipay SDK's obfuscated closing step of H5AuthActivity (com.alipay.sdk.app.h): once the
// page has given its result, the activity that owns the web client closes. The client is an inner class
// of the activity, so its owner is read from the field javac gives inner classes.
package com.alipay.sdk.app;

import android.app.Activity;

import java.lang.reflect.Field;

class h implements Runnable {
    private final Object client;

    h(Object client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            Field owner = client.getClass().getDeclaredField("this$0");
            owner.setAccessible(true);
            ((Activity) owner.get(client)).finish();
        } catch (Exception e) {
        }
    }
}
