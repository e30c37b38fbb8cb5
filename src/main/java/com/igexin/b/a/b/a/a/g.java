/*
 * Routes the three callback kinds to the owner: a value goes through the static d.access$5600, an
 * exception is logged before b() is called, and an e value sends empty message 3 through o.
 */
package com.igexin.b.a.b.a.a;

// Forwards callbacks to the owning connection d.
class g implements com.igexin.b.a.b.a.a.a.c {
  final d a;
  
  g(d owner) {
    this.a = owner;
  }
  
  @Override
  public void a(k value) {
    d.access$5600(this.a, value);
  }
  
  @Override
  public void a(Exception ex) {
    com.igexin.b.a.c.a_2.b(d.e_3 + "|w ex = " + ex.toString());
    this.a.b();
  }
  
  @Override
  public void a(com.igexin.b.a.b.e value) {
    this.a.o.sendEmptyMessage(3);
  }
}
