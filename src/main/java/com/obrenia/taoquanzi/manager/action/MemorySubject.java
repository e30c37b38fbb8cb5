/*
 * Contract for registering, removing and notifying observers of memory changes.
 */
package com.obrenia.taoquanzi.manager.action;

public interface MemorySubject<T>
{
    void registerMemoryObserver(Observer<T> observer);

    void unRegisterMemoryObserver(Observer<T> observer);

    void notifyMemoryChange();
}
