/*
 * Keeps in-memory maps of users and groups in front of the database helpers created by
 * getDbHelper, so lookups answer from memory first and fall back to a helper on a miss. Every
 * write updates the map and then passes the same data to the matching helper. Group methods share
 * one read-write lock, while user methods use the instance monitor, so the two maps are guarded
 * separately. The async user methods do their work on a new RxJava thread, take the monitor there,
 * and report the outcome as EventBus events on the Android main thread.
 */
package com.obrenia.taoquanzi.im.cache;

import android.content.Context;
import rx.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.gallalia.im.cache.IMDatabase;
import com.gallalia.im.cache.IMDbCacheManager;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.IMUser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 缓存管理类
 */

public class DatabaseManager extends IMDbCacheManager {
    private Context mContext;
    /**
     * Keyed by user id; read and written only while holding the instance monitor, either through a
     * synchronized method or an explicit synchronized block on this object.
     */
    private HashMap<String, IMUser> userCache;
    /**
     * Keyed by group id and guarded by rwl rather than the monitor, so group calls do not block
     * user calls or the reverse.
     */
    private HashMap<String, IMGroup> groupCache;
    /**
     * Both helpers stay null until getDbHelper runs; each method checks them and, while they are
     * null, works on the map alone and skips the database step.
     */
    private UserDBHelper userDBHelper;
    private GroupDBHelper groupDBHelper;
    /**
     * The read lock covers getGroup, getAllGroups and isExistGroup, and the write lock covers
     * every group change; each method releases it in a finally block, so an exception from a
     * helper cannot leave it held.
     */
    private ReadWriteLock rwl = new ReentrantReadWriteLock();

    /**
     * 初始化
     */
    public DatabaseManager(Context context, int version, String dbName) {
        super(context, version, dbName);
        this.mContext = context;
        // Both maps are assigned only after the super constructor returns.
        userCache = new HashMap<>();
        groupCache = new HashMap<>();
    }

    /**
     * 返回的数据管理类
     */
    @Override
    public List<IMDatabase> getDbHelper() {
        // Each call builds fresh helper instances and stores them in the fields, replacing any
        // earlier ones; the returned list holds the user helper first and the group helper second.
        List<IMDatabase> infos = new ArrayList<>();
        userDBHelper = new UserDBHelper();
        groupDBHelper = new GroupDBHelper();
        infos.add(userDBHelper);
        infos.add(groupDBHelper);
        return infos;
    }

    @Override
    public void saveGroup(IMGroup group) {
        // Only groups with a non-empty id and name enter the map, but any non-null group is passed
        // to addGroup, so a group with a blank name is stored through the helper only and a later
        // getGroup for it goes to the helper.
        rwl.writeLock().lock();

        try {
            if (groupCache != null && group != null && !TextUtils.isEmpty(group.getGroupId()) && !TextUtils.isEmpty(group.getGroupName())) {
                groupCache.put(group.getGroupId(), group);
            }
            if (groupDBHelper != null && group != null) {
                groupDBHelper.addGroup(group);
            }
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public void saveGroup(List<IMGroup> groups) {
        // Each item gets the same id and name filter as the single save; the whole list, skipped
        // items included, goes to addGroup in one call.
        rwl.writeLock().lock();
        try {
            if (groupCache != null && groups != null && groups.size() > 0) {
                for (IMGroup item : groups) {
                    if (!TextUtils.isEmpty(item.getGroupId()) && !TextUtils.isEmpty(item.getGroupName())) {
                        groupCache.put(item.getGroupId(), item);
                    }
                }
            }
            if (groupDBHelper != null && groups != null) {
                groupDBHelper.addGroup(groups);
            }
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public void updataGroup(IMGroup group) {
        // Unlike saveGroup, no id or name check applies, so any non-null group replaces the cached
        // one under its id.
        rwl.writeLock().lock();

        try {
            if (groupCache != null && group != null) {
                groupCache.remove(group.getGroupId());
                groupCache.put(group.getGroupId(), group);
            }
            if (groupDBHelper != null && group != null) {
                groupDBHelper.updataGroup(group);
            }
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public void updataGroup(List<IMGroup> groups) {
        rwl.writeLock().lock();
        try {
            if (groupCache != null && groups != null && groups.size() > 0) {
                for (IMGroup item : groups) {
                    groupCache.remove(item.getGroupId());
                    groupCache.put(item.getGroupId(), item);
                }
            }
            if (groupDBHelper != null && groups != null) {
                groupDBHelper.updataGroup(groups);
            }
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public IMGroup getGroup(String groupid) {
        // A null or empty id returns null without touching either store. On a cache miss the
        // helper's result is returned but not added to the map, so repeated misses keep reaching
        // the helper.
        IMGroup ret = null;
        rwl.readLock().lock();
        try {
            if (!TextUtils.isEmpty(groupid)) {
                if (groupCache != null && groupCache.containsKey(groupid)) {
                    ret = groupCache.get(groupid);
                } else {
                    if (groupDBHelper != null) {
                        ret = groupDBHelper.getGroup(groupid);
                    }
                }
            }
        } finally {
            rwl.readLock().unlock();
        }
        return ret;
    }

    @Override
    public List<IMGroup> getAllGroups() {
        List<IMGroup> ret = null;
        rwl.readLock().lock();
        try {
            // When groupDBHelper is set, its result replaces the copy built here, with groupCache
            // passed in; the map copy is returned only when no helper exists, and null comes back
            // when the map is also empty.
            if (groupCache != null && groupCache.size() > 0) {
                ret = new ArrayList<>(groupCache.values());
            }
            if (groupDBHelper != null) {
                ret = groupDBHelper.getAllGroups(groupCache);
            }
        } finally {
            rwl.readLock().unlock();
        }


        return ret;
    }

    @Override
    public int getAllGroupTotal() {
        // getAllGroups takes the read lock itself, so this method takes none; a null list counts
        // as zero.
        List<IMGroup> groupList = getAllGroups();
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public void delGroup(IMGroup group) {
        rwl.writeLock().lock();
        try {
            if (groupCache != null && group != null) {
                groupCache.remove(group.getGroupId());
            }
            if (groupDBHelper != null && group != null) {
                groupDBHelper.deleteGroup(group);
            }
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public void delGroups(List<IMGroup> groups) {
        rwl.writeLock().lock();
        try {
            if (groupCache != null && groups != null) {
                for (IMGroup item : groups) {
                    groupCache.remove(item.getGroupId());
                }
            }
            if (groupDBHelper != null && groups != null) {
                groupDBHelper.deleteGroup(groups);
            }
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public void delGroup(String groupid) {
        rwl.writeLock().lock();
        try {
            // A null or empty id is ignored for both stores.
            if (groupCache != null && !TextUtils.isEmpty(groupid)) {
                groupCache.remove(groupid);
            }
            if (groupDBHelper != null && !TextUtils.isEmpty(groupid)) {
                groupDBHelper.deleteGroup(groupid);
            }
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public void delGroups(String[] ids) {
        rwl.writeLock().lock();
        try {
            // Ids are removed one by one; HashMap.remove does nothing for an id that is not in the
            // map.
            if (groupCache != null && ids != null) {
                for (String item : ids) {
                    groupCache.remove(item);
                }
            }
            if (groupDBHelper != null && ids != null) {
                groupDBHelper.deleteGroup(ids);
            }
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public boolean isExistGroup(String groupid) {
        boolean ret = false;
        rwl.readLock().lock();
        try {
            if (!TextUtils.isEmpty(groupid)) {
                // A cache hit answers true without asking the helper; a miss asks the helper, so a
                // group stored only through the helper, such as one with a blank name, is still
                // reported as existing.
                if (groupCache != null && groupCache.containsKey(groupid)) {
                    ret = true;
                } else {
                    if (groupDBHelper != null) {
                        ret = groupDBHelper.isExist(groupid);
                    }
                }
            }
        } finally {
            rwl.readLock().unlock();
        }
        return ret;
    }

    @Override
    public void clearGroups() {
        // Both stores are cleared under one write lock, so no group reader runs between the two
        // steps.
        rwl.writeLock().lock();
        try {
            if (groupCache != null) {
                groupCache.clear();
            }
            if (groupDBHelper != null) {
                groupDBHelper.clearAll();
            }
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public synchronized void saveUser(IMUser user) {
        // A null user is kept out of the map but is still passed to addUser.
        if (userCache != null && user != null) {
            userCache.put(user.getUserid(), user);
        }
        if (userDBHelper != null) {
            userDBHelper.addUser(user);
        }
    }

    @Override
    public synchronized void saveUsers(List<IMUser> users) {
        // Every item in the list is cached under its user id, and the whole list then goes to
        // addUser in one call.
        if (userCache != null && users != null) {
            for (IMUser item : users) {
                userCache.put(item.getUserid(), item);
            }
        }
        if (userDBHelper != null) {
            userDBHelper.addUser(users);
        }
    }

    @Override
    public synchronized void saveUsersAsync(final List<IMUser> users) {
        // The work runs on a new thread outside the method's monitor, so it takes the instance
        // monitor itself before writing userCache.
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Nothing is written when the subscriber has already unsubscribed; otherwise the
                // users list is emitted once and completion follows.
                if (!subscriber.isUnsubscribed()) {
                    try {
                        synchronized (DatabaseManager.this) {
                            if (userCache != null && users != null) {
                                for (IMUser item : users) {
                                    userCache.put(item.getUserid(), item);
                                }
                            }
                            if (userDBHelper != null) {
                                userDBHelper.addUser(users);
                            }
                        }
                        // onNext runs after the monitor is released, so delivery to the main
                        // thread does not wait on the lock.
                        subscriber.onNext(users);
                        subscriber.onCompleted();
                    } catch (Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        // The method returns right after subscribing, before the save runs, so callers learn the
        // outcome only through these events. Success posts three events in order: save success,
        // friend count refresh, then friend list refresh. An exception from either store skips all
        // three and posts the failure event carrying the throwable.
        observable.subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                EventBus.getDefault().post(new BaseEvent(EventUtils.IM_SAVE_FRIENDS_SUCCESS, null));
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_FRIEND_CONT, null));
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_FRIENDS_LISTS, null));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                EventBus.getDefault().post(new BaseEvent(EventUtils.IM_SAVE_FRIENDS_FAILURE, throwable));
            }
        });
    }

    @Override
    public synchronized void updateUser(IMUser user) {
        // Runs on the caller's thread, unlike the list overload, which hands its work to a new
        // thread.
        if (userCache != null && user != null) {
            userCache.remove(user.getUserid());
            userCache.put(user.getUserid(), user);
        }
        if (userDBHelper != null) {
            userDBHelper.updataUser(user);
        }
    }

    @Override
    public synchronized void updateUser(final List<IMUser> users) {
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        synchronized (DatabaseManager.this) {
                            if (userCache != null && users != null) {
                                for (IMUser item : users) {
                                    userCache.remove(item.getUserid());
                                    userCache.put(item.getUserid(), item);
                                }
                            }
                            if (userDBHelper != null) {
                                userDBHelper.updataUsers(users);
                            }
                        }
                        subscriber.onNext(users);
                        subscriber.onCompleted();
                    } catch (Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        // Threading matches saveUsersAsync; success posts only the update success event, and an
        // error posts the update failure event with the throwable.
        observable.subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                EventBus.getDefault().post(new BaseEvent(EventUtils.IM_UPDATE_FRIENDS_SUCCESS, null));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                EventBus.getDefault().post(new BaseEvent(EventUtils.IM_UPDATE_FRIENDS_FAILURE, throwable));
            }
        });
    }

    @Override
    public synchronized IMUser getUser(String userid) {
        // A null or empty id returns null. On a cache miss the helper's result is returned without
        // filling the map.
        if (!TextUtils.isEmpty(userid)) {
            if (userCache != null && userCache.containsKey(userid)) {
                return userCache.get(userid);
            }
            if (userDBHelper != null) {
                return userDBHelper.getUser(userid);
            }
        }
        return null;
    }

    @Override
    public synchronized List<IMUser> getAllUsers() {
        // A non-empty map gives a new ArrayList of its values, so callers can change the list
        // without changing the map; otherwise the helper is asked with the map passed in, and null
        // comes back when no helper exists.
        return userCache != null && userCache.size() > 0 ? new ArrayList<>(userCache.values()) : (userDBHelper != null ? userDBHelper.getAllUsers(userCache) : null);
    }

    @Override
    public synchronized void getAllUsersAsync() {
        Observable<List<IMUser>> observable = Observable.create(new Observable.OnSubscribe<List<IMUser>>() {
            @Override
            public void call(Subscriber<? super List<IMUser>> subscriber) {
                boolean isUnsubscribe = subscriber.isUnsubscribed();
                try {
                    if (!isUnsubscribe){
                        synchronized (DatabaseManager.this) {
                            // When the map is empty and no helper exists, nothing is emitted and
                            // only completion follows, so neither the success nor the failure
                            // event is posted.
                            if (userCache != null && userCache.size() > 0) {
                                subscriber.onNext(new ArrayList<>(userCache.values()));
                            } else if (userDBHelper != null) {
                                subscriber.onNext(userDBHelper.getAllUsers(userCache));
                            }
                        }
                        subscriber.onCompleted();
                    }
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Action1<List<IMUser>>() {

            @Override
            public void call(List<IMUser> objects) {
                // The success event carries the list exactly as emitted above.
                EventBus.getDefault().post(new BaseEvent(EventUtils.IM_GET_FRIENDS_SUCCESS, objects));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                EventBus.getDefault().post(new BaseEvent(EventUtils.IM_GET_FRIENDS_FAILURE, throwable));
            }
        });
    }

    @Override
    public synchronized int getAllUserTotal() {
        // getAllUsers is synchronized too; the monitor is reentrant, so calling it while already
        // holding the monitor does not block.
        List<IMUser> userList = getAllUsers();
        return userList == null ? 0 : userList.size();
    }

    @Override
    public synchronized void delUser(IMUser user) {
        if (userCache != null && user != null) {
            userCache.remove(user.getUserid());
        }
        if (userDBHelper != null) {
            userDBHelper.deleteUser(user);
        }
    }

    @Override
    public synchronized void delUser(String userid) {
        if (userCache != null && !TextUtils.isEmpty(userid)) {
            userCache.remove(userid);
        }
        if (userDBHelper != null) {
            userDBHelper.deleteUser(userid);
        }
    }

    @Override
    public synchronized void delUsers(List<IMUser> users) {
        // A null or empty list leaves the map alone, but the list is still passed to deleteUser.
        if (userCache != null && users != null && users.size() > 0) {
            for (IMUser item : users) {
                userCache.remove(item.getUserid());
            }

        }
        if (userDBHelper != null) {
            userDBHelper.deleteUser(users);
        }
    }

    @Override
    public synchronized void delUsers(String[] ids) {
        if (userCache != null && ids != null && ids.length > 0) {
            for (String item : ids) {
                userCache.remove(item);
            }

        }
        if (userDBHelper != null) {
            userDBHelper.deleteUser(ids);
        }
    }

    @Override
    public synchronized void clearUsers() {
        // Clears the map and then the helper under one monitor hold, so no other user method runs
        // between the two steps.
        if (userCache != null) {
            userCache.clear();
        }
        if (userDBHelper != null) {
            userDBHelper.clearAll();
        }
    }

    @Override
    public synchronized boolean isExistUser(String userid) {
        // A cache hit answers true; otherwise the helper decides, and false comes back when no
        // helper exists. Unlike isExistGroup, an empty id is not filtered out here.
        return userCache != null && userCache.containsKey(userid) ? true : (userDBHelper != null ? userDBHelper.isExist(userid) : false);
    }
}
