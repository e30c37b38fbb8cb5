/*
 * Process-wide SQLite helper shared through static state. init records the context, version, name
 * and table helpers, and getInstance then builds the single helper from them on first use. The
 * SQLiteOpenHelper create and upgrade hooks run each table helper inside one transaction. init
 * must come before getInstance, and closeDB clears the instance and settings so that init has to
 * run again.
 */
package com.gallalia.im.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.gallalia.im.utils.LogUtils;

import java.util.List;

public class IMSQLiteHelper extends SQLiteOpenHelper {
    private static int VERSION;
    private static String NAME;
    public static IMSQLiteHelper instance;
    private static List<IMDatabase> DBHelpers;
    private static Context CONTEXT;


    /**
     * Only stores the values and opens no database; calling it again replaces the settings used by
     * the next helper built.
     */
    public static void init(Context mContext, int version, String name, List<IMDatabase> dbHelper) {
        NAME = name;
        VERSION = version;
        DBHelpers = dbHelper;
        CONTEXT = mContext;
    }

    public static IMSQLiteHelper getInstance() {
        // Throws if any setting is missing, the version is 0, or the helper list is empty. Because
        // closeDB nulls NAME and CONTEXT, this check throws after a close until init runs again.
        if (CONTEXT == null || VERSION == 0 || TextUtils.isEmpty(NAME) || DBHelpers == null || DBHelpers.size() == 0) {
            throw new RuntimeException("-->IMDataBaseHelper getInstance before need init");
        } else {
            if (instance == null) {
                synchronized (IMSQLiteHelper.class) {
                    // Checked again inside the lock so that two callers arriving together do not
                    // both construct a helper.
                    if (instance == null) {
                        instance = new IMSQLiteHelper();
                    }
                }
            }
        }
        return instance;
    }


    /**
     * Reads the static fields, so it depends on init having run; getInstance checks that before
     * calling it.
     */
    public IMSQLiteHelper() {
        super(CONTEXT, NAME, null, VERSION);
    }


    /**
     * Nulls the shared instance, name and context and calls closeDB on each table helper, leaving
     * VERSION as it was. A repeat call does nothing, because instance is already null.
     */
    public void closeDB() {
        if (instance != null) {
            instance = null;
            NAME = null;
            CONTEXT = null;

            if (DBHelpers != null) {
                for (IMDatabase dbhelp : DBHelpers) {
                    dbhelp.closeDB();
                }
            }
            DBHelpers = null;
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.showLog(true, "Db onCreate");
        // Runs every helper's create statement in one transaction. Each onCreateTable string goes
        // to execSQL, which runs a single statement.
        if (DBHelpers != null && DBHelpers.size() > 0) {
            db.beginTransaction();
            for (IMDatabase dbHelper : DBHelpers) {
                db.execSQL(dbHelper.onCreateTable());
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.showLog(true, "onUpgrade");
        if (DBHelpers != null && DBHelpers.size() > 0) {
            db.beginTransaction();
            for (IMDatabase dbHelper : DBHelpers) {
                // Each helper is handed the database from this callback before its upgrade hook
                // runs, so it works on the database being upgraded.
                dbHelper.setSqliteDatabase(db);
                dbHelper.onUpdataTable(oldVersion, newVersion);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
}
