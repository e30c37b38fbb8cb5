/*
 * Abstract base that receives a value of type T through onUpdate.
 */
package com.obrenia.taoquanzi.manager.action;

public abstract class IObserver<T>
{
    public abstract void onUpdate(T data);
}
