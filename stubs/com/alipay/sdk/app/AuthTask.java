// Stand-in for Alipay's sign-in task (com.alipay.sdk.app.AuthTask): only the lock that H5AuthActivity
// notifies when it closes.
package com.alipay.sdk.app;

public class AuthTask {
    public static final Object a = new Object();
}
