/*
 * Stores and reads serializable objects in the shared app cache under keys made from a class's
 * canonical name followed by the value of a named primary-key field, read by reflection. The save
 * and load methods return cold RxJava observables that do the cache work on the io scheduler and
 * deliver results on the Android main thread; nothing is read or written until they are
 * subscribed. Both saves also post a REFRESH_CACHE_DATA event for listeners. The two generateKey
 * overloads give the same key when the field value's string form equals the given value, which
 * lets objects saved by instance be found by class and value.
 */
package com.obrenia.taoquanzi.manager;

import rx.android.schedulers.AndroidSchedulers;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.utils.ReflectUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CacheIndexManager {

    public static Observable<Collection<Serializable>> saveCollectionByPrimaryKeyName(final Collection<? extends Serializable> collection, final String primaryKeyName) {
        // The collection is copied when this method is called, not on subscription, so later
        // changes to it are not saved. The event step below, however, reads the original
        // collection.
        final ArrayList<Serializable> list = new ArrayList<Serializable>(collection);
        return Observable.create(new Observable.OnSubscribe<Collection<Serializable>>() {
            @Override
            public void call(final Subscriber<? super Collection<Serializable>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        for (Serializable item : list) {
                            String key = generateKey(item, primaryKeyName);
                            CacheManagerHelper.getInstance().getCache().put(key, item);
                        }
                        subscriber.onNext(list);
                        subscriber.onCompleted();
                        ArrayList<Serializable> cacheList = new ArrayList<Serializable>();
                        cacheList.addAll(collection);
                        // The event code is built from REFRESH_CACHE_DATA and the hash of the
                        // first element's canonical class name, so listeners can filter by type,
                        // and this step needs a non-empty collection. The post runs on the io
                        // thread after onCompleted, so its order against the main-thread delivery
                        // is not fixed.
                        Serializable object = collection.iterator().next();
                        Class clzz = null;
                        if (object != null) {
                            clzz = object.getClass();
                        }
                        if (clzz != null) {
                            EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_CACHE_DATA + clzz.getCanonicalName().hashCode(), cacheList));
                        }
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<Serializable> saveObjectByPrimaryKeyName(final Serializable object, final String primaryKeyName) {
        return Observable.create(new Observable.OnSubscribe<Serializable>() {
            @Override
            public void call(final Subscriber<? super Serializable> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        String key = generateKey(object, primaryKeyName);
                        CacheManagerHelper.getInstance().getCache().put(key, object);
                        subscriber.onNext(object);
                        subscriber.onCompleted();
                        ArrayList<Serializable> cacheList = new ArrayList<Serializable>();
                        cacheList.add(object);
                        // Unlike the collection save, this event uses the bare REFRESH_CACHE_DATA
                        // code with no class suffix.
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_CACHE_DATA, cacheList));
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static <T extends Serializable> Observable<HashMap<String, T>> getCacheCollectionByPrimaryKeyValues(final Class<T> clz, final String[] primaryKeyValues) {
        return Observable.create(new Observable.OnSubscribe<HashMap<String, T>>() {
            @Override
            public void call(final Subscriber<? super HashMap<String, T>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    HashMap<String, T> result = new HashMap<String, T>();
                    try {
                        for (String value : primaryKeyValues) {
                            // clz is a Class, so the Class overload of generateKey is chosen. Map
                            // keys are full cache keys: for a class User in package p, value 42
                            // gives "p.User42". Values missing from the cache are left out.
                            T t = (T) CacheManagerHelper.getInstance().getCache().getAsObject(generateKey(clz, value));
                            if (t != null) {
                                result.put(generateKey(clz, value), t);
                            }
                        }
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static <T extends Serializable> Observable<HashMap<String, T>> getCacheCollectionByCollection(final Collection<T> collection, final String primaryKeyName) {
        return Observable.create(new Observable.OnSubscribe<HashMap<String, T>>() {
            @Override
            public void call(final Subscriber<? super HashMap<String, T>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    HashMap<String, T> result = new HashMap<String, T>();
                    try {
                        for (Serializable item : collection) {
                            // Each item only supplies a key from its own runtime class and field.
                            // The result map is keyed by the primary-key value read back from the
                            // cached copy as a string, e.g. "42", not by the cache key.
                            String key = generateKey(item, primaryKeyName);
                            T t = (T) CacheManagerHelper.getInstance().getCache().getAsObject(key);
                            if (t != null) {
                                Object value = ReflectUtil.getField(t, primaryKeyName);
                                if (value != null)
                                    result.put("" + value, t);
                            }
                        }
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Same lookup as getCacheCollectionByCollection, but it runs on the caller's thread and throws
     * reflection failures instead of sending them to onError.
     */
    public static <T extends Serializable> HashMap<String, T> getCacheCollectionByCollectionSync(final Collection<T> collection, final String primaryKeyName) throws NoSuchFieldException, IllegalAccessException {
        HashMap<String, T> result = new HashMap<String, T>();

        for (Serializable item : collection) {
            String key = generateKey(item, primaryKeyName);
            T t = (T) CacheManagerHelper.getInstance().getCache().getAsObject(key);
            if (t != null) {
                Object value = ReflectUtil.getField(t, primaryKeyName);
                if (value != null)
                    result.put("" + value, t);
            }
        }

        return result;
    }

    public static Object getObjectByKeyValue(Class clz, String primaryKeyValue) {
        try {
            // A missing entry and a reflection failure both return null. The catches are needed
            // only because the Class overload of generateKey declares those checked exceptions.
            return CacheManagerHelper.getInstance().getCache().getAsObject(generateKey(clz, primaryKeyValue));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String generateKey(Object object, String primaryKeyName) throws NoSuchFieldException, IllegalAccessException {
        Object value = ReflectUtil.getField(object, primaryKeyName);
        // Uses the runtime class, so a subclass instance gets a different key than its declared
        // class would. A null field value becomes the text "null" in the key.
        return object.getClass().getCanonicalName() + value;
    }

    private static String generateKey(Class clz, String primaryKeyValue) throws NoSuchFieldException, IllegalAccessException {
        return clz.getCanonicalName() + primaryKeyValue;
    }

}
