/*
 * Groups an RxJava observable, its subscription and the Action receiving data; cancel flags that
 * Action, if set.
 */
package com.obrenia.taoquanzi.manager.action;

import rx.Observable;
import rx.Subscription;

public class DataHandler<T>
{

    public Observable<T> observable;

    public Subscription subscribe;
    public Action<T> action;

    public void cancel()
    {
        if (action != null)
            action.cancel();
    }
}
