/*
 * Wraps a one-shot callback: callback runs call only when not cancelled, then cancels itself so
 * any later delivery is dropped.
 */
package com.obrenia.taoquanzi.manager.action;

public abstract class Action<T>
{

    public boolean cancel = false;

    public void cancel()
    {
        cancel = true;
    }

    public void callback(T data)
    {
        if (!cancel)
        {
            call(data);
        }
        cancel();
    }

    public abstract void call(T data);

    public void onError(Throwable error)
    {

    }

}
