/*
 * Callback contract passing a numeric type and a show flag to a listener.
 */
package com.obrenia.taoquanzi.Interface;

public interface OnWriteInfo {

    public void writeInfo(int type,boolean show);

}
