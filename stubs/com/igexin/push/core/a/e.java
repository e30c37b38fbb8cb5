// Stand-in for the push SDK's obfuscated connection controller (com.igexin.push.core.a.e): with no
// push server, a reconnect request is only logged.
package com.igexin.push.core.a;

public class e {
    private static final e instance = new e();

    public static e a() {
        return instance;
    }

    public void e(boolean immediately) {
        com.igexin.b.a.c.a_2.b("reconnect requested, immediately = " + immediately + "; no push server here");
    }
}
