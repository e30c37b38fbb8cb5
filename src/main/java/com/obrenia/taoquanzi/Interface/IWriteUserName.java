/*
 * Callback contract telling a listener whether user-name input should be shown.
 */
package com.obrenia.taoquanzi.Interface;

public interface IWriteUserName {
    public void writeUser(boolean show);
}
