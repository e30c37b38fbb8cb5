/*
 * Contract for registering, removing and notifying observers of data changes.
 */
package com.obrenia.taoquanzi.manager.action;

public interface DataSubject<T>
{
    void registerDataObserver(Observer<T> observer);

    void unRegisterDataObserver(Observer<T> observer);

    void notifyDataChange();
}
