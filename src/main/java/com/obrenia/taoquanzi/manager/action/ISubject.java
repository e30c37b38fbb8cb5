/*
 * Contract keying one observer per action string, removing it by key, and notifying with a value.
 */
package com.obrenia.taoquanzi.manager.action;

/**
 * <P>说明: 注册观察者模式</P>
 */
public interface ISubject<T>
{
    void registerDataObserver(String action, Observer<T> observer);

    void unRegisterDataObserver(String action);

    void notifyDataChange(T iObserver);
}
