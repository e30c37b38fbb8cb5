package com.gallalia.im.cache;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table's schema hooks; IMSQLiteHelper runs onCreateTable at creation and onUpdataTable on
 * version change.
 */
public interface IMDatabase {

    /**
     * 重写创建表
     *
     * @return 创建表格的SQL语句{@link IMSQLiteHelper#onCreate(SQLiteDatabase)}
     */
    String onCreateTable();

    /**
     * 重写更新表
     * <p>
     * <p>此方法会在{@link IMSQLiteHelper#onUpgrade(SQLiteDatabase, int, int)}调用
     *
     * @return 更新表格的SQL语句{@link IMSQLiteHelper#onUpgrade(SQLiteDatabase, int, int)}
     */
    String onUpdataTable(int oldVersion, int newVersion);

    /**
     * 设置所使用的数据库
     */
    void setSqliteDatabase(SQLiteDatabase sqliteDatabase);

    /**
     * 释放资源
     */
    void closeDB();


}
