// Stand-in for the push SDK's obfuscated TCP connection (com.igexin.b.a.b.a.a.d), holding only the
// members that the first-commit g and i call. No push server is reached: connecting finds none and the
// connection stays closed.
package com.igexin.b.a.b.a.a;

import android.os.Handler;

import java.io.IOException;
import java.net.Socket;

class d {
    static final String e_3 = "TcpConnect";

    /** The socket and its reader and writer; all null while closed. */
    Socket i;
    Object j;
    Object k;
    /** Set while a connect is under way. */
    boolean l;
    final Handler o = new i(this);

    static void access$5600(d connection, k packet) {
        com.igexin.b.a.c.a_2.b(e_3 + "|read " + packet);
    }

    static void access$5700(d connection, Socket socket) {
        connection.l = false;
        connection.i = socket;
    }

    /** Closes after a failed write. */
    void b() {
        l();
        o.sendEmptyMessage(4);
    }

    /** Starts a connect: no push server is here, so it ends closed. */
    void f() {
        l = true;
        com.igexin.b.a.c.a_2.b(e_3 + "|no push server to connect to");
        o.sendEmptyMessage(1);
    }

    void g() {
        l();
    }

    void h() {
        l();
    }

    boolean j() {
        return i == null || i.isClosed();
    }

    boolean k() {
        return l;
    }

    void l() {
        if (i != null) {
            try {
                i.close();
            } catch (IOException e) {
                com.igexin.b.a.c.a_2.b(e_3 + "|close ex = " + e);
            }
        }
        i = null;
        j = null;
        k = null;
    }
}
