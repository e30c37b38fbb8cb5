/*
 * Holds a single permission-name string inside a nested permission class.
 */
package com.obrenia.taoquanzi;

public final class Manifest {
    public static final class permission {
        public static final String taopengyou="com.obrenia.taoquanzi.getui.permission.GetuiService.com.dalvito.taopengyou";
    }
}
