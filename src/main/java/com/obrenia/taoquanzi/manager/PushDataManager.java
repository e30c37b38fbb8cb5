package com.obrenia.taoquanzi.manager;

import android.content.Context;
import rx.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;

import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.http.mode.common.Push;
import com.obrenia.taoquanzi.manager.action.Action;
import com.obrenia.taoquanzi.manager.action.DataHandler;
import com.obrenia.taoquanzi.manager.action.ISubject;
import com.obrenia.taoquanzi.manager.action.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Keeps the pushes that open no page by themselves (requests and notices), per push type and
 * newest first, in the signed-in user's cache; counts the unread ones and hands each new one to
 * the screen that shows its type.
 */
public class PushDataManager implements ISubject<Push> {
    private static final String KEY_MAP_PUSH = "KEY_MAP_PUSH";
    private static final int PAGE_SIZE = 20;

    public static PushDataManager instance;

    /** Loaded from the user's cache on first use; null again after reset. */
    private HashMap<String, ArrayList<Push>> pushes;
    private HashMap<String, Observer<Push>> observers = new HashMap<>();

    private PushDataManager() {
    }

    public static synchronized PushDataManager getInstance() {
        if (instance == null) {
            instance = new PushDataManager();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, ArrayList<Push>> pushes() {
        if (pushes == null) {
            pushes = (HashMap<String, ArrayList<Push>>) CacheManagerHelper.getInstance().getCache().getAsObject(KEY_MAP_PUSH);
            if (pushes == null) {
                pushes = new HashMap<>();
            }
        }
        return pushes;
    }

    private ArrayList<Push> listOf(String type) {
        ArrayList<Push> list = pushes().get(type);
        if (list == null) {
            list = new ArrayList<>();
            pushes().put(type, list);
        }
        return list;
    }

    private void save() {
        CacheManagerHelper.getInstance().getCache().put(KEY_MAP_PUSH, pushes());
    }

    private static boolean isSame(Push a, Push b) {
        return a == b || (a.uuid != null && a.uuid.equals(b.uuid));
    }

    /**
     * Keeps a new push as unread and tells the observer of its type.
     */
    public void addNewMessage(Context context, Push push) {
        if (push == null || TextUtils.isEmpty(push.getType())) {
            return;
        }
        synchronized (this) {
            if (push.getRead() == null) {
                push.setRead(false);
            }
            listOf(push.getType()).add(0, push);
            save();
        }
        notifyDataChange(push);
    }

    /**
     * Delivers, on the main thread, the page of pushes of a type that follows the given one (the
     * newest page for null).
     */
    public DataHandler<ArrayList<Push>> getPushListByType(final Push last, final String type, Action<ArrayList<Push>> action) {
        final DataHandler<ArrayList<Push>> handler = new DataHandler<>();
        handler.action = action;
        handler.observable = Observable.create(new Observable.OnSubscribe<ArrayList<Push>>() {
            @Override
            public void call(Subscriber<? super ArrayList<Push>> subscriber) {
                ArrayList<Push> page = new ArrayList<>();
                synchronized (PushDataManager.this) {
                    ArrayList<Push> list = TextUtils.isEmpty(type) ? new ArrayList<Push>() : listOf(type);
                    int start = 0;
                    if (last != null) {
                        start = list.size();
                        for (int i = 0; i < list.size(); i++) {
                            if (isSame(list.get(i), last)) {
                                start = i + 1;
                                break;
                            }
                        }
                    }
                    for (int i = start; i < list.size() && page.size() < PAGE_SIZE; i++) {
                        page.add(list.get(i));
                    }
                }
                subscriber.onNext(page);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        handler.subscribe = handler.observable.subscribe(new Action1<ArrayList<Push>>() {
            @Override
            public void call(ArrayList<Push> data) {
                if (handler.action != null) {
                    handler.action.callback(data);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (handler.action != null) {
                    handler.action.onError(throwable);
                }
            }
        });
        return handler;
    }

    /** Stores the changed state (e.g. read) of a kept push. */
    public synchronized void savePushByType(Push push) {
        if (push == null || TextUtils.isEmpty(push.getType())) {
            return;
        }
        ArrayList<Push> list = listOf(push.getType());
        for (int i = 0; i < list.size(); i++) {
            if (isSame(list.get(i), push)) {
                list.set(i, push);
                save();
                return;
            }
        }
    }

    /** Stores the changed state of the kept pushes in the list; pushes not in it stay as they are. */
    public synchronized void savePushListByType(List<Push> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        for (Push push : data) {
            if (push == null || TextUtils.isEmpty(push.getType())) {
                continue;
            }
            ArrayList<Push> list = listOf(push.getType());
            for (int i = 0; i < list.size(); i++) {
                if (isSame(list.get(i), push)) {
                    list.set(i, push);
                    break;
                }
            }
        }
        save();
    }

    /** Marks every kept push of the type read. */
    public synchronized void setReadMessage(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        for (Push push : listOf(type)) {
            push.setRead(true);
        }
        save();
    }

    public synchronized int getAllUnReadNotifyCount() {
        int count = 0;
        for (ArrayList<Push> list : pushes().values()) {
            for (Push push : list) {
                if (push.getRead() == null || !push.getRead()) {
                    count++;
                }
            }
        }
        return count;
    }

    public synchronized void clearNotifyByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        pushes().remove(type);
        save();
    }

    /** Forgets what is in memory, e.g. when another user signs in; the cache stays. */
    public synchronized void reset() {
        pushes = null;
    }

    /** Drops every kept push, from memory and from the cache. */
    public synchronized void clearAll() {
        pushes = null;
        CacheManagerHelper.getInstance().getCache().remove(KEY_MAP_PUSH);
    }

    @Override
    public synchronized void registerDataObserver(String type, Observer<Push> observer) {
        observers.put(type, observer);
    }

    @Override
    public synchronized void unRegisterDataObserver(String type) {
        observers.remove(type);
    }

    @Override
    public void notifyDataChange(Push push) {
        Observer<Push> observer;
        synchronized (this) {
            observer = observers.get(push.getType());
        }
        if (observer != null) {
            observer.onUpdate(push);
        }
    }
}
