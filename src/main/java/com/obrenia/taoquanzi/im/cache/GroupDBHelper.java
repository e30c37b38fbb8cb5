/*
 * Caches IM group records in one SQLite table, where each IMGroup becomes a row of text and
 * integer columns. A database handle is passed in through setSqliteDatabase and shared by every
 * method, and closeDB closes it and clears the field. Writes go through three private builders
 * that turn eighteen string arguments into delete, insert or update SQL, leaving out any argument
 * that is empty. The public add, update and delete methods first turn an IMGroup's fields into
 * strings, and their list overloads run the loop inside one transaction. Reads use bound queries
 * to rebuild IMGroup objects, decoding the manager and member id lists from JSON with Gson.
 */
package com.obrenia.taoquanzi.im.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallalia.im.cache.IMDatabase;
import com.gallalia.im.mode.IMGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupDBHelper implements IMDatabase {

    public GroupDBHelper() {
        super();
    }

    public static final String TABLE_NAME = "IMGROUP";

    /**
     * These names are used both in the CREATE statement and in every query, so renaming one
     * changes the schema. A table that already exists keeps its old columns, because creation uses
     * IF NOT EXISTS and onUpdataTable supplies no upgrade.
     */
    public static final String COLUMN_GROUP_ID = "mGroupid";
    public static final String COLUMN_HEAD = "mHead";
    public static final String COLUMN_GROUP_NAME = "mGroupName";
    public static final String COLUMN_GROUP_AVATAR = "mGroupAvatar";
    public static final String COLUMN_TYPE = "mType";
    public static final String COLUMN_INTRODUCE = "mIntroduce";
    public static final String COLUMN_OWNER_ID = "ownerId";
    public static final String COLUMN_OWNER_NAME = "ownerName";
    public static final String COLUMN_OWNER_AVATAR = "ownerAvatar";
    public static final String COLUMN_OWNER_GENDER = "ownergender";
    public static final String COLUMN_MENBER_CONT = "MememberCout";
    public static final String COLUMN_MANAGERS_ID = "mManagersId";
    public static final String COLUMN_MENBERS_ID = "mMembersId";
    public static final String COLUMN_GRADE = "mGrade";
    public static final String COLUMN_CAPACITY = "mCapacity";
    public static final String COLUMN_BLOCK = "mBlock";
    public static final String COLUMN_UPDATA_TIME = "mUpdataTime";
    public static final String COLUMN_CREATE_TIME = "mCreateTime";

    /**
     * The table has no primary key or unique constraint, so inserting the same group id twice
     * leaves two rows. When an insert omits mType or mBlock they default to 0, and any other
     * omitted column is NULL.
     */
    private static final String GROUPNAME_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + COLUMN_GROUP_ID + " TEXT," + COLUMN_HEAD + " TEXT ," + COLUMN_GROUP_NAME + " TEXT ,"
            + COLUMN_GROUP_AVATAR + " TEXT ," + COLUMN_TYPE + " INTEGER default 0 ," + COLUMN_INTRODUCE + " TEXT ,"
            + COLUMN_OWNER_ID + " TEXT ," + COLUMN_OWNER_NAME + " TEXT ," + COLUMN_OWNER_AVATAR + " TEXT ,"
            + COLUMN_OWNER_GENDER + " TEXT ," + COLUMN_MENBER_CONT + " TEXT ," + COLUMN_MANAGERS_ID + " TEXT ,"
            + COLUMN_MENBERS_ID + " TEXT ," + COLUMN_GRADE + " INTEGER ," + COLUMN_CAPACITY + " INTEGER ,"
            + COLUMN_BLOCK + " BOOLEAN DEFAULT 0 ," + COLUMN_UPDATA_TIME + " TEXT ," + COLUMN_CREATE_TIME + " TEXT" + ");";

    @Override
    public String onCreateTable() {

        // The statement is returned as text, and the code that owns the database is expected to
        // run it.
        return GROUPNAME_TABLE_CREATE;
    }

    /**
     * Returns null for every version pair, so this helper gives no schema change on upgrade.
     */
    @Override
    public String onUpdataTable(int oldVersion, int newVersion) {
        //You can write something to upgrade group table at this.

        return null;
    }

    /**
     * This is the one handle shared by every method. The single-item paths check it for null and
     * closed before use, but the list overloads call beginTransaction on it directly, so it must
     * be set before they run.
     */
    private SQLiteDatabase mdb;

    @Override
    public void setSqliteDatabase(SQLiteDatabase db) {
        // The private builders receive this handle as an argument that shadows the field, and each
        // public method passes the field in.
        mdb = db;
    }

    @Override
    public void closeDB() {
        if (mdb != null && mdb.isOpen()) {
            mdb.close();
            // Clearing the field after closing lets later calls see null and skip their work,
            // instead of touching a closed handle.
            mdb = null;
        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escape(String value) {
        // Single quotes are doubled so a quote inside a value stays part of the literal. For
        // example, O'Neil is written as 'O''Neil'.
        return value.replace("'", "''");
    }

    public void clearAll() {

        // With every filter null, the delete builder adds no condition, so the statement becomes
        // "delete from IMGROUP where 1=1;" and removes every row.
        deleteGroup(mdb, null, null, null, null, null, null,
                null, null, null, null, null, null,
                null, null, null, null, null, null);
    }

    public void deleteGroup(String groupId) {

        // This guard matters because an empty id passed on would add no condition and delete the
        // whole table, just as clearAll does.
        if (!TextUtils.isEmpty(groupId)) {

            deleteGroup(mdb, groupId, null, null, null, null, null,
                    null, null, null, null, null, null,
                    null, null, null, null, null, null);
        }
    }

    public void deleteGroup(IMGroup item) {

        if (item != null) {

            // The id is checked here as well, so an item with no id is skipped rather than turning
            // into an unfiltered delete.
            if (!TextUtils.isEmpty(item.getGroupId())) {

                deleteGroup(item.getGroupId());
            }
        }
    }

    public void deleteGroup(String[] ids) {

        if (ids != null && ids.length > 0) {

            // The deletes are grouped so they commit together as one write, instead of committing
            // once per id.
            mdb.beginTransaction();

            for (String id : ids) {

                deleteGroup(id);
            }

            // The transaction must be marked successful before endTransaction runs, or Android
            // rolls back every delete made in it.
            mdb.setTransactionSuccessful();
            mdb.endTransaction();
        }
    }

    public void deleteGroup(List<IMGroup> items) {

        if (items != null && items.size() > 0) {

            // Each item passes through the null and empty-id checks, so bad entries are skipped
            // while the others are still deleted in this one transaction.
            mdb.beginTransaction();

            for (IMGroup item : items) {

                deleteGroup(item);
            }

            mdb.setTransactionSuccessful();
            mdb.endTransaction();
        }
    }

    public void addGroup(IMGroup item) {

        if (item != null) {

            // A row is only written when it has both an id and a name, and an item failing either
            // check is dropped without any signal.
            if (TextUtils.isEmpty(item.getGroupId())) {
                return;
            }

            if (TextUtils.isEmpty(item.getGroupName())) {
                return;
            }

            // Numeric fields go through String.valueOf, so they are never empty and are always
            // written. Block becomes "1" or "0", and the manager and member lists become JSON, or
            // null when the list is null, in which case those columns are left out.
            insertGroup(mdb, item.getGroupId(), item.getHead(), item.getGroupName(), item.getGroupAvatar(),
                    String.valueOf(item.getType()), item.getIntroduce(), item.getOwnerId(), item.getOwnerName(),
                    item.getOwnerAvatar(), item.getOwnergender(), String.valueOf(item.getMememberCout()),
                    ListToString(item.getManagers()),ListToString(item.getMenbers()),
                    String.valueOf(item.getGrade()), String.valueOf(item.getCapacity()),
                    item.isBlock() ? "1" : "0", String.valueOf(item.getUpdataTime()), String.valueOf(item.getCreateTime()));
        }
    }

    public void addGroup(List<IMGroup> items) {

        if (items != null && items.size() > 0) {

            // Items rejected by the single-item checks are skipped silently, and the rest are
            // committed together when the loop ends.
            mdb.beginTransaction();

            for (IMGroup item : items) {

                addGroup(item);
            }

            mdb.setTransactionSuccessful();
            mdb.endTransaction();
        }
    }

    public void updataGroup(IMGroup item) {

        if (item != null) {

            // This uses the same string conversion as addGroup. There is no id check here, because
            // the private builder returns early when the id is empty.
            updateGroup(mdb, item.getGroupId(), item.getHead(), item.getGroupName(), item.getGroupAvatar(),
                    String.valueOf(item.getType()), item.getIntroduce(), item.getOwnerId(), item.getOwnerName(),
                    item.getOwnerAvatar(), item.getOwnergender(), String.valueOf(item.getMememberCout()),
                    ListToString(item.getManagers()),ListToString(item.getMenbers()),
                    String.valueOf(item.getGrade()), String.valueOf(item.getCapacity()),
                    item.isBlock() ? "1" : "0", String.valueOf(item.getUpdataTime()), String.valueOf(item.getCreateTime()));
        }
    }

    public void updataGroup(List<IMGroup> items) {

        if (items != null && items.size() > 0) {

            // As with the other batch methods, all the updates commit at once on
            // setTransactionSuccessful followed by endTransaction.
            mdb.beginTransaction();

            for (IMGroup item : items) {

                updataGroup(item);
            }

            mdb.setTransactionSuccessful();
            mdb.endTransaction();
        }
    }

    /**
     * Each non-empty argument adds one equality test on its column, and the tests are joined with
     * AND, so only rows matching every given value are deleted. An empty or null argument puts no
     * limit on its column.
     */
    private void deleteGroup(SQLiteDatabase mdb, String mGroupid, String mHead, String mGroupName,
                             String mGroupAvatar, String mType, String mIntroduce, String ownerId, String ownerName,
                             String ownerAvatar, String ownergender, String MememberCout, String mManagersId,
                             String mMembersId, String mGrade, String mCapacity, String mBlock,
                             String mUpdataTime, String mCreateTime) {

        if (mdb != null && mdb.isOpen()) {

            String strsql = "delete from " + TABLE_NAME + " where ";

            // Starting with 1=1 lets every later condition be added with a leading " and ". If no
            // condition follows, the where clause matches every row.
            strsql += 1 + "=" + 1;

            if (!TextUtils.isEmpty(mGroupid)) {
                // For example, the id g1 with all other arguments null gives "delete from IMGROUP
                // where 1=1 and mGroupid='g1';".
                strsql += " and " + COLUMN_GROUP_ID + "=" + "'" + escape(mGroupid) + "'";
            }

            if (!TextUtils.isEmpty(mHead)) {
                strsql += " and " + COLUMN_HEAD + "=" + "'" + escape(mHead) + "'";
            }

            if (!TextUtils.isEmpty(mGroupName)) {
                strsql += " and " + COLUMN_GROUP_NAME + "=" + "'" + escape(mGroupName) + "'";
            }

            if (!TextUtils.isEmpty(mGroupAvatar)) {
                strsql += " and " + COLUMN_GROUP_AVATAR + "=" + "'" + escape(mGroupAvatar) + "'";
            }

            if (!TextUtils.isEmpty(mType)) {
                strsql += " and " + COLUMN_TYPE + "=" + "'" + escape(mType) + "'";
            }

            if (!TextUtils.isEmpty(mIntroduce)) {
                strsql += " and " + COLUMN_INTRODUCE + "=" + "'" + escape(mIntroduce) + "'";
            }

            if (!TextUtils.isEmpty(ownerId)) {
                strsql += " and " + COLUMN_OWNER_ID + "=" + "'" + escape(ownerId) + "'";
            }

            if (!TextUtils.isEmpty(ownerName)) {
                strsql += " and " + COLUMN_OWNER_NAME + "=" + "'" + escape(ownerName) + "'";
            }

            if (!TextUtils.isEmpty(ownerAvatar)) {
                strsql += " and " + COLUMN_OWNER_AVATAR + "=" + "'" + escape(ownerAvatar) + "'";
            }

            if (!TextUtils.isEmpty(ownergender)) {
                strsql += " and " + COLUMN_OWNER_GENDER + "=" + "'" + escape(ownergender) + "'";
            }

            if (!TextUtils.isEmpty(MememberCout)) {
                strsql += " and " + COLUMN_MENBER_CONT + "=" + "'" + escape(MememberCout) + "'";
            }

            if (!TextUtils.isEmpty(mManagersId)) {
                strsql += " and " + COLUMN_MANAGERS_ID + "=" + "'" + escape(mManagersId) + "'";
            }

            if (!TextUtils.isEmpty(mMembersId)) {
                strsql += " and " + COLUMN_MENBERS_ID + "=" + "'" + escape(mMembersId) + "'";
            }

            if (!TextUtils.isEmpty(mGrade)) {
                strsql += " and " + COLUMN_GRADE + "=" + "'" + escape(mGrade) + "'";
            }

            if (!TextUtils.isEmpty(mCapacity)) {
                strsql += " and " + COLUMN_CAPACITY + "=" + "'" + escape(mCapacity) + "'";
            }

            if (!TextUtils.isEmpty(mBlock)) {
                strsql += " and " + COLUMN_BLOCK + "=" + "'" + escape(mBlock) + "'";
            }

            if (!TextUtils.isEmpty(mUpdataTime)) {
                strsql += " and " + COLUMN_UPDATA_TIME + "=" + "'" + escape(mUpdataTime) + "'";
            }

            if (!TextUtils.isEmpty(mCreateTime)) {
                strsql += " and " + COLUMN_CREATE_TIME + "=" + "'" + escape(mCreateTime) + "'";
            }

            strsql += ";";

            // The method only runs when the handle is open; otherwise it returns without doing
            // anything.
            mdb.execSQL(strsql);
        }
    }

    private void insertGroup(SQLiteDatabase mdb, String mGroupid, String mHead, String mGroupName,
                             String mGroupAvatar, String mType, String mIntroduce, String ownerId, String ownerName,
                             String ownerAvatar, String ownergender, String MememberCout, String mManagersId,
                             String mMembersId, String mGrade, String mCapacity, String mBlock,
                             String mUpdataTime, String mCreateTime) {

        if (mdb == null) {
            return;
        }
        if (!mdb.isOpen()) {
            return;
        }
        // Without an id, nothing is inserted, since the id is the first column and the key that
        // the update, delete and lookup methods match on.
        if (TextUtils.isEmpty(mGroupid)) {
            return;
        }
        // The value list starts with the id, just as the column list does, and each later branch
        // adds to both lists, so columns and values stay paired in the same order.
        String cv = "'" + escape(mGroupid) + "'";
        String columns = " (" + COLUMN_GROUP_ID;

        // An empty value leaves its column out of the statement altogether, so the column takes
        // its table default rather than an empty string.
        if (!TextUtils.isEmpty(mHead)) {
            columns += "," + COLUMN_HEAD;
            cv += ", '" + escape(mHead) + "'";
        }

        if (!TextUtils.isEmpty(mGroupName)) {
            columns += "," + COLUMN_GROUP_NAME;
            cv += ", '" + escape(mGroupName) + "'";
        }

        if (!TextUtils.isEmpty(mGroupAvatar)) {
            columns += "," + COLUMN_GROUP_AVATAR;
            cv += ", '" + escape(mGroupAvatar) + "'";
        }

        if (!TextUtils.isEmpty(mType)) {
            columns += "," + COLUMN_TYPE;
            cv += ", '" + escape(mType) + "'";
        }

        if (!TextUtils.isEmpty(mIntroduce)) {
            columns += "," + COLUMN_INTRODUCE;
            cv += ", '" + escape(mIntroduce) + "'";
        }

        if (!TextUtils.isEmpty(ownerId)) {
            columns += "," + COLUMN_OWNER_ID;
            cv += ", '" + escape(ownerId) + "'";
        }

        if (!TextUtils.isEmpty(ownerName)) {
            columns += "," + COLUMN_OWNER_NAME;
            cv += ", '" + escape(ownerName) + "'";
        }

        if (!TextUtils.isEmpty(ownerAvatar)) {
            columns += "," + COLUMN_OWNER_AVATAR;
            cv += ", '" + escape(ownerAvatar) + "'";
        }

        if (!TextUtils.isEmpty(ownergender)) {
            columns += "," + COLUMN_OWNER_GENDER;
            cv += ", '" + escape(ownergender) + "'";
        }

        if (!TextUtils.isEmpty(MememberCout)) {
            columns += "," + COLUMN_MENBER_CONT;
            cv += ", '" + escape(MememberCout) + "'";
        }

        if (!TextUtils.isEmpty(mManagersId)) {
            columns += "," + COLUMN_MANAGERS_ID;
            cv += ", '" + escape(mManagersId) + "'";
        }

        if (!TextUtils.isEmpty(mMembersId)) {
            columns += "," + COLUMN_MENBERS_ID;
            cv += ", '" + escape(mMembersId) + "'";
        }

        if (!TextUtils.isEmpty(mGrade)) {
            columns += "," + COLUMN_GRADE;
            cv += ", '" + escape(mGrade) + "'";
        }

        if (!TextUtils.isEmpty(mCapacity)) {
            columns += "," + COLUMN_CAPACITY;
            cv += ", '" + escape(mCapacity) + "'";
        }

        if (!TextUtils.isEmpty(mBlock)) {
            columns += "," + COLUMN_BLOCK;
            cv += ", '" + escape(mBlock) + "'";
        }

        if (!TextUtils.isEmpty(mUpdataTime)) {
            columns += "," + COLUMN_UPDATA_TIME;
            cv += ", '" + escape(mUpdataTime) + "'";
        }

        if (!TextUtils.isEmpty(mCreateTime)) {
            columns += "," + COLUMN_CREATE_TIME;
            cv += ", '" + escape(mCreateTime) + "'";
        }

        columns += ")";

        // For example, the id g1 and the head h with everything else empty give "insert into
        // IMGROUP (mGroupid,mHead) values('g1', 'h');".
        String sql = "insert into " + TABLE_NAME + columns + " values(" + cv + ");";

        // There is no conflict clause and no unique key, so running this for an id already stored
        // adds another row rather than replacing the old one.
        mdb.execSQL(sql);
    }

    private void updateGroup(SQLiteDatabase mdb, String mGroupid, String mHead, String mGroupName,
                             String mGroupAvatar, String mType, String mIntroduce, String ownerId, String ownerName,
                             String ownerAvatar, String ownergender, String MememberCout, String mManagersId,
                             String mMembersId, String mGrade, String mCapacity, String mBlock,
                             String mUpdataTime, String mCreateTime) {

        if (mdb == null) {
            return;
        }
        if (!mdb.isOpen()) {
            return;
        }
        // The id is the only key in the where clause, so without it there would be nothing to
        // match the update against.
        if (TextUtils.isEmpty(mGroupid)) {
            return;
        }
        // Every non-empty value adds one "column='value'," piece. An empty or null value leaves
        // its column as it is, which means an update can never clear a field to empty.
        String setTxt = "";

        if (!TextUtils.isEmpty(mHead)) {
            setTxt += COLUMN_HEAD + "='" + escape(mHead) + "',";
        }

        if (!TextUtils.isEmpty(mGroupName)) {
            setTxt += COLUMN_GROUP_NAME + "='" + escape(mGroupName) + "',";
        }

        if (!TextUtils.isEmpty(mGroupAvatar)) {
            setTxt += COLUMN_GROUP_AVATAR + "='" + escape(mGroupAvatar) + "',";
        }

        if (!TextUtils.isEmpty(mType)) {
            setTxt += COLUMN_TYPE + "='" + escape(mType) + "',";
        }

        if (!TextUtils.isEmpty(mIntroduce)) {
            setTxt += COLUMN_INTRODUCE + "='" + escape(mIntroduce) + "',";
        }

        if (!TextUtils.isEmpty(ownerId)) {
            setTxt += COLUMN_OWNER_ID + "='" + escape(ownerId) + "',";
        }

        if (!TextUtils.isEmpty(ownerName)) {
            setTxt += COLUMN_OWNER_NAME + "='" + escape(ownerName) + "',";
        }

        if (!TextUtils.isEmpty(ownerAvatar)) {
            setTxt += COLUMN_OWNER_AVATAR + "='" + escape(ownerAvatar) + "',";
        }

        if (!TextUtils.isEmpty(ownergender)) {
            setTxt += COLUMN_OWNER_GENDER + "='" + escape(ownergender) + "',";
        }

        if (!TextUtils.isEmpty(MememberCout)) {
            setTxt += COLUMN_MENBER_CONT + "='" + escape(MememberCout) + "',";
        }

        if (!TextUtils.isEmpty(mManagersId)) {
            setTxt += COLUMN_MANAGERS_ID + "='" + escape(mManagersId) + "',";
        }

        if (!TextUtils.isEmpty(mMembersId)) {
            setTxt += COLUMN_MENBERS_ID + "='" + escape(mMembersId) + "',";
        }

        if (!TextUtils.isEmpty(mGrade)) {
            setTxt += COLUMN_GRADE + "='" + escape(mGrade) + "',";
        }

        if (!TextUtils.isEmpty(mCapacity)) {
            setTxt += COLUMN_CAPACITY + "='" + escape(mCapacity) + "',";
        }

        if (!TextUtils.isEmpty(mBlock)) {
            setTxt += COLUMN_BLOCK + "='" + escape(mBlock) + "',";
        }

        if (!TextUtils.isEmpty(mUpdataTime)) {
            setTxt += COLUMN_UPDATA_TIME + "='" + escape(mUpdataTime) + "',";
        }

        if (!TextUtils.isEmpty(mCreateTime)) {
            setTxt += COLUMN_CREATE_TIME + "='" + escape(mCreateTime) + "',";
        }

        if (setTxt.length() > 0) {

            // This strips the last comma. For example, "mHead='h',mGroupName='n'," becomes
            // "mHead='h',mGroupName='n'", and when every value is empty no statement runs at all.
            setTxt = setTxt.substring(0, setTxt.length() - 1);

            String sql = "update " + TABLE_NAME + " set ";

            // Only rows with this id change. If none exist, nothing is written and no row is
            // created, so a new group has to go through addGroup first.
            sql += setTxt + " where " + COLUMN_GROUP_ID + " = '" + escape(mGroupid) + "' " + " ;";

            mdb.execSQL(sql);
        }
    }

    /**
     * Returns null when the handle is missing or closed, when the id is empty, or when no row
     * matches.
     */
    public synchronized IMGroup getGroup(String groupId) {

        IMGroup item = null;
        if (mdb != null && mdb.isOpen() && !TextUtils.isEmpty(groupId)) {

            String sql = "select * from " + TABLE_NAME +
                    " where 1= 1 and " + COLUMN_GROUP_ID + " = ?;";

            // The id is bound as a query argument, so this path needs no escaping, unlike the
            // string-built writes.
            Cursor cursor = mdb.rawQuery(sql, new String[]{groupId});

            if (cursor != null) {

                int size = cursor.getCount();

                if (size > 0) {

                    // The object is created only after a row is known to exist, which is what lets
                    // a miss come back as null.
                    item = new IMGroup();

                    final int idxGroupId = cursor.getColumnIndex(COLUMN_GROUP_ID);
                    final int idxHead = cursor.getColumnIndex(COLUMN_HEAD);
                    final int idxGroupName = cursor.getColumnIndex(COLUMN_GROUP_NAME);
                    final int idxGroupAvatar = cursor.getColumnIndex(COLUMN_GROUP_AVATAR);
                    final int idxType = cursor.getColumnIndex(COLUMN_TYPE);
                    final int idxIntroduce = cursor.getColumnIndex(COLUMN_INTRODUCE);
                    final int idxOwnerId = cursor.getColumnIndex(COLUMN_OWNER_ID);
                    final int idxOwnerName = cursor.getColumnIndex(COLUMN_OWNER_NAME);
                    final int idxOwnerAvatar = cursor.getColumnIndex(COLUMN_OWNER_AVATAR);
                    final int idxOwnerGender = cursor.getColumnIndex(COLUMN_OWNER_GENDER);
                    final int idxMenemberCount = cursor.getColumnIndex(COLUMN_MENBER_CONT);
                    final int idxManagers = cursor.getColumnIndex(COLUMN_MANAGERS_ID);
                    final int idxMembers = cursor.getColumnIndex(COLUMN_MENBERS_ID);
                    final int idxGrade = cursor.getColumnIndex(COLUMN_GRADE);
                    final int idxCapacity = cursor.getColumnIndex(COLUMN_CAPACITY);
                    final int idxBlock = cursor.getColumnIndex(COLUMN_BLOCK);
                    final int idxUpdataTime = cursor.getColumnIndex(COLUMN_UPDATA_TIME);
                    final int idxCreateTime = cursor.getColumnIndex(COLUMN_CREATE_TIME);

                    // Every matching row writes into the same object, so if duplicate ids are
                    // stored, the fields of the last row read are the ones returned.
                    while (cursor.moveToNext()) {

                        item.setOwnerId(cursor.getString(idxOwnerId));
                        item.setOwnerName(cursor.getString(idxOwnerName));
                        item.setOwnerAvatar(cursor.getString(idxOwnerAvatar));
                        item.setOwnergender(cursor.getString(idxOwnerGender));
                        item.setMememberCout(cursor.getInt(idxMenemberCount));
                        // Block was stored as "1" or "0", so only a value that reads back as "1"
                        // gives true. A NULL reads as false.
                        item.setBlock("1".equals(cursor.getString(idxBlock)));
                        item.setCreateTime(cursor.getLong(idxCreateTime));
                        item.setGrade(cursor.getInt(idxGrade));
                        item.setCapacity(cursor.getInt(idxCapacity));
                        item.setGroupAvatar(cursor.getString(idxGroupAvatar));
                        item.setGroupId(cursor.getString(idxGroupId));
                        item.setGroupName(cursor.getString(idxGroupName));
                        item.setHead(cursor.getString(idxHead));
                        item.setIntroduce(cursor.getString(idxIntroduce));
                        item.setType(cursor.getInt(idxType));
                        item.setUpdataTime(cursor.getLong(idxUpdataTime));

                        String managersStr = cursor.getString(idxManagers);
                        String membersStr = cursor.getString(idxMembers);

                        // A NULL or empty column gives a null list here, not an empty one.
                        item.setManagers(StringToList(managersStr));
                        item.setMenbers(StringToList(membersStr));
                    }
                }

                // The cursor is closed whether or not any rows were read.
                cursor.close();
            }
        }

        return item;
    }
    /**
     * Parses a JSON array of strings. For example, ["u1","u2"] becomes a two-element list. An
     * empty or null input returns null without calling Gson.
     */
    private List<String> StringToList(String src){
        List<String> des = null;
        if(!TextUtils.isEmpty(src)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass records the full List<String> type, which Gson
            // needs to know the element type.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            des = gson.fromJson(src, type);
        }
        return des;
    }
    /**
     * Writes the list as a JSON array, so an empty list becomes "[]" while a null list returns
     * null. addGroup then leaves that column out, and updataGroup leaves it unchanged.
     */
    private String ListToString(List<String> src){
        String des = null;
        if(src!=null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            des = gson.toJson(src,type);
        }
        return des;
    }
    /**
     * Reads every row into a new list, which is empty rather than null when there are no rows or
     * no open handle. Each group is also put into the caller's map under its id.
     */
    public synchronized ArrayList<IMGroup> getAllGroups(HashMap<String, IMGroup> cache) {

        ArrayList<IMGroup> items = new ArrayList<>();
        // When the caller passes null, rows go into a local map that is dropped on return, so only
        // a map passed in by the caller receives the groups.
        if (cache == null) {
            cache = new HashMap<>();
        }
        if (mdb != null && mdb.isOpen()) {

            String sql = "select * from " + TABLE_NAME +
                    " where 1= 1 ;";

            Cursor cursor = mdb.rawQuery(sql, null);

            if (cursor != null) {

                int size = cursor.getCount();

                if (size > 0) {

                    final int idxGroupId = cursor.getColumnIndex(COLUMN_GROUP_ID);
                    final int idxHead = cursor.getColumnIndex(COLUMN_HEAD);
                    final int idxGroupName = cursor.getColumnIndex(COLUMN_GROUP_NAME);
                    final int idxGroupAvatar = cursor.getColumnIndex(COLUMN_GROUP_AVATAR);
                    final int idxType = cursor.getColumnIndex(COLUMN_TYPE);
                    final int idxIntroduce = cursor.getColumnIndex(COLUMN_INTRODUCE);
                    final int idxOwnerId = cursor.getColumnIndex(COLUMN_OWNER_ID);
                    final int idxOwnerName = cursor.getColumnIndex(COLUMN_OWNER_NAME);
                    final int idxOwnerAvatar = cursor.getColumnIndex(COLUMN_OWNER_AVATAR);
                    final int idxOwnerGender = cursor.getColumnIndex(COLUMN_OWNER_GENDER);
                    final int idxMenemberCount = cursor.getColumnIndex(COLUMN_MENBER_CONT);
                    final int idxManagers = cursor.getColumnIndex(COLUMN_MANAGERS_ID);
                    final int idxMembers = cursor.getColumnIndex(COLUMN_MENBERS_ID);
                    final int idxGrade = cursor.getColumnIndex(COLUMN_GRADE);
                    final int idxCapacity = cursor.getColumnIndex(COLUMN_CAPACITY);
                    final int idxBlock = cursor.getColumnIndex(COLUMN_BLOCK);
                    final int idxUpdataTime = cursor.getColumnIndex(COLUMN_UPDATA_TIME);
                    final int idxCreateTime = cursor.getColumnIndex(COLUMN_CREATE_TIME);

                    // Unlike getGroup, a new IMGroup is made for each row, so duplicate ids come
                    // back as separate list entries.
                    while (cursor.moveToNext()) {

                        IMGroup item = new IMGroup();

                        item.setOwnerId(cursor.getString(idxOwnerId));
                        item.setOwnerName(cursor.getString(idxOwnerName));
                        item.setOwnerAvatar(cursor.getString(idxOwnerAvatar));
                        item.setOwnergender(cursor.getString(idxOwnerGender));
                        item.setMememberCout(cursor.getInt(idxMenemberCount));
                        // This decodes block the same way as getGroup: "1" means true, and
                        // anything else, including NULL, means false.
                        item.setBlock("1".equals(cursor.getString(idxBlock)));
                        item.setCreateTime(cursor.getLong(idxCreateTime));
                        item.setGrade(cursor.getInt(idxGrade));
                        item.setCapacity(cursor.getInt(idxCapacity));
                        item.setGroupAvatar(cursor.getString(idxGroupAvatar));
                        item.setGroupId(cursor.getString(idxGroupId));
                        item.setGroupName(cursor.getString(idxGroupName));
                        item.setHead(cursor.getString(idxHead));
                        item.setIntroduce(cursor.getString(idxIntroduce));
                        item.setType(cursor.getInt(idxType));
                        item.setUpdataTime(cursor.getLong(idxUpdataTime));

                        String managersStr = cursor.getString(idxManagers);
                        String membersStr = cursor.getString(idxMembers);

                        item.setManagers(StringToList(managersStr));
                        item.setMenbers(StringToList(membersStr));

                        items.add(item);
                        // If two rows share an id, the later one replaces the earlier in the map,
                        // while the list keeps both.
                        cache.put(item.getGroupId(), item);
                    }
                }

                cursor.close();
            }
        }

        return items;
    }

    //判断指定id群是否存在
    public boolean isExist(String mGroupId) {
        // Returns false when the handle is missing or closed, or when the id is empty, without
        // running any query.
        boolean ret = false;
        if (mdb != null && mdb.isOpen() && !TextUtils.isEmpty(mGroupId)) {
            String sql = "select * from " + TABLE_NAME +
                    " where 1= 1" + " and " + COLUMN_GROUP_ID + " = ?;";
            // The id is bound rather than written into the SQL. The result only depends on whether
            // any row comes back, so duplicate ids still give true.
            Cursor cursor = mdb.rawQuery(sql, new String[]{mGroupId});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    ret = true;
                }
                cursor.close();
            }
        }
        return ret;
    }
}
