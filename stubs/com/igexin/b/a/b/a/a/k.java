// Stand-in for the push SDK's obfuscated received packet (com.igexin.b.a.b.a.a.k): its bytes.
package com.igexin.b.a.b.a.a;

public class k {
    public byte[] a;
}
