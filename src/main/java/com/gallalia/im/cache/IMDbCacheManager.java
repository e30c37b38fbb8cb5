/*
 * Base for database-backed caches. At construction it asks the subclass for its table helpers,
 * sets up the shared IMSQLiteHelper with them, opens one writable database and hands it to every
 * helper. closeCache tears that shared helper down.
 */
package com.gallalia.im.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 数据缓存管理器，提供了用户信息与群信息的缓存
 */
public abstract class IMDbCacheManager extends IMCacheManager {

    private SQLiteDatabase mdb;

    /**
     * getDbHelper runs inside this constructor, before the subclass's own fields are initialized,
     * so it must build its list without relying on them. A null or empty list skips all setup and
     * leaves mdb null.
     */
    public IMDbCacheManager(Context mContext, int mVersion, String mName) {
        {
            List<IMDatabase> DBList = getDbHelper();
            if (DBList != null && DBList.size() > 0) {

                IMSQLiteHelper.init(mContext, mVersion, mName, DBList);
                mdb = IMSQLiteHelper.getInstance().getWritableDatabase();

                for (IMDatabase db : DBList) {
                    db.setSqliteDatabase(mdb);
                }

            }
        }
    }

    /**
     * 关闭Sqlite连接
     */
    public void closeCache() {
        // Reads the static instance directly instead of calling getInstance, so it does nothing,
        // and throws nothing, when the helper was never created or is already closed.
        if (IMSQLiteHelper.instance != null) {
            IMSQLiteHelper.instance.closeDB();
        }
    }

    /**
     * 添加所需创建的Table
     */
    protected abstract List<IMDatabase> getDbHelper();


}
