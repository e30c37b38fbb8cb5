/*
 * Keeps the current User in memory and in an ACache store on disk, and pushes changes to
 * registered observers. init must be called with a Context before the first getInstance, because
 * the constructor reads mContext. init also clears the existing instance, so the next getInstance
 * builds a fresh one for that context.
 */
package com.obrenia.taoquanzi.manager;

import android.content.Context;
import android.text.TextUtils;

import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.manager.action.DataSubject;
import com.obrenia.taoquanzi.manager.action.Observer;
import com.obrenia.taoquanzi.utils.ACache;

import java.io.File;
import java.util.ArrayList;

public class UserInfoHelper implements DataSubject<User> {
    private final String KEY = "info_user";
    private static Context mContext;
    private ACache aCache;

    private User user;
    private ArrayList<Observer<User>> observers = new ArrayList<>();

    private static UserInfoHelper instance;

    /**
     * Stores data in a "TaoFriend" folder under the app's files directory. If that folder cannot
     * be created, it falls back to the ACache named "infoCache".
     */
    private UserInfoHelper() {
        File file = new File(mContext.getFilesDir() + File.separator + "TaoFriend");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            boolean mkdir = file.mkdir();
            if (mkdir) {
                aCache = ACache.get(file);
            } else {
                aCache = ACache.get(mContext, "infoCache");
            }
        } else {
            aCache = ACache.get(file);
        }
    }


    public static void init(Context context) {
        mContext = context;
        instance = null;
    }

    public static UserInfoHelper getInstance() {
        if (instance == null) {
            synchronized (UserInfoHelper.class) {
                if (instance == null) {
                    instance = new UserInfoHelper();
                }
            }
        }

        return instance;
    }

    /**
     * True only when the user's grade string is "2"; a missing user or grade gives false.
     */
    public boolean isVip() {
        User u = UserInfoHelper.getInstance().getUser();
        if (u != null && u.getGrade() != null && !TextUtils.isEmpty(u.getGrade().getGrade())) {
            if ("2".equals(u.getGrade().getGrade())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads from disk on first use, and again on each call while nothing is stored, since user
     * stays null.
     */
    public User getUser() {
        if (user == null) {
            user = (User) aCache.getAsObject(KEY);
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        aCache.put(KEY, user);
    }

    @Override
    public void registerDataObserver(Observer<User> listener) {
        if (!observers.contains(listener)) {
            observers.add(listener);
        }
    }

    @Override
    public void unRegisterDataObserver(Observer<User> listener) {
        if (observers.contains(listener)) {
            observers.remove(listener);
        }
    }

    @Override
    public void notifyDataChange() {
        if (user != null)
            setUser(user);
        for (Observer<User> observer : observers
                ) {
            observer.onUpdate(user);
        }
    }

}
