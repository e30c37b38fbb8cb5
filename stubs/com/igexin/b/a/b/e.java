// Stand-in for the push SDK's obfuscated written-data unit (com.igexin.b.a.b.e): its bytes.
package com.igexin.b.a.b;

public class e {
    public byte[] a;
}
