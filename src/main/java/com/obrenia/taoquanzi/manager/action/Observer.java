/*
 * Callback interface receiving a value of type T on each update.
 */
package com.obrenia.taoquanzi.manager.action;

public interface Observer<T>
{
    void onUpdate(T data);
}
