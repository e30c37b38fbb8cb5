/*
 * Declares creating a service object for an interface class, and clearing tasks.
 */
package com.obrenia.taoquanzi.framework.networkhelper;

public interface IHelper {

    public <T> T createService(Class<T> service);

    public void clearTasks();

}
