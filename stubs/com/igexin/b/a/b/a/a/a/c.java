// Stand-in for the push SDK's obfuscated connection callback (com.igexin.b.a.b.a.a.a.c) that g implements.
package com.igexin.b.a.b.a.a.a;

import com.igexin.b.a.b.a.a.k;

public interface c {
    void a(k packet);

    void a(Exception ex);

    void a(com.igexin.b.a.b.e written);
}
