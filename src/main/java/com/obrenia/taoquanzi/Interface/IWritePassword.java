/*
 * Callback contract telling a listener whether password input should be shown.
 */
package com.obrenia.taoquanzi.Interface;

public interface IWritePassword {

    public void writePassword(boolean show);

}
