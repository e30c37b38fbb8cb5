/*
 * Dispatches message codes 0 to 5 to methods of the owner on the main looper; any other code is
 * ignored.
 */
package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.Socket;

// Main-thread handler driving the connection state of d.
class i extends Handler {
  final d a;

  public i(d owner) {
    super(Looper.getMainLooper());
    this.a = owner;
  }
  
  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      default:
        return;
      // Code 1 only clears the owner's flag l.
      case 0:
        if (!this.a.k()) {
          this.a.f();
        } 
        return;
      case 1:
        this.a.l = false;
        return;
      case 2:
        d.access$5700(this.a, (Socket)message.obj);
        return;
      case 3:
        if (this.a.j())
          this.a.h(); 
        return;
      // When k, j and i are all null, e(false) is called on the push core singleton; otherwise h()
      // runs if j() is true, else g().
      case 4:
        this.a.l();
        if (this.a.k == null && this.a.j == null && this.a.i == null) {
          com.igexin.push.core.a.e.a().e(false);
          return;
        } 
        if (this.a.j()) {
          this.a.h();
          return;
        } 
        this.a.g();
        return;
      // The message obj must be a Boolean here; it is unboxed and passed to e only when j() is
      // true, and otherwise only a log line is written.
      case 5:
        if (this.a.j()) {
          com.igexin.b.a.c.a_2.b(d.e_3 + "|tcp already close reconnect immediately");
          com.igexin.push.core.a.e.a().e(((Boolean)message.obj).booleanValue());
          return;
        } 
        com.igexin.b.a.c.a_2.b(d.e_3 + "|reconnect will run after close");
        return;
    } 
  }
}
