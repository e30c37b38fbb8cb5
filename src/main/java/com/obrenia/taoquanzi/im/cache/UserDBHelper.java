/*
 * Stores IMUser records in an SQLite table named IMUSER and reads them back, keeping user profiles
 * locally for the IM layer. The database handle arrives through setSqliteDatabase and is kept in
 * mdb; every public method works on that shared handle, and the guarded ones do nothing once it is
 * null or closed. The public add, update and delete methods flatten an IMUser into one string per
 * column and pass them to three private builders. Those builders assemble SQL text, adding a
 * clause only for each non-empty value and quoting each value with DatabaseUtils.sqlEscapeString.
 * The two readers map cursor rows back into IMUser objects and turn the 0/1 flag columns into
 * booleans.
 */
package com.obrenia.taoquanzi.im.cache;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.gallalia.im.cache.IMDatabase;
import com.gallalia.im.mode.IMUser;
import com.gallalia.im.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the IMDatabase callbacks (create, upgrade, close and handle injection) alongside its
 * own read and write methods; setSqliteDatabase has to run before any query, write or upgrade,
 * since they all read mdb.
 */
public class UserDBHelper implements IMDatabase {

    /**
     * Table name used in the create statement, the upgrade statements and every query built below.
     */
    public static final String TABLE_NAME = "IMUSER";

    /**
     * Column holding the user id; it is the only key that lookups, updates and single deletes
     * match on, yet nothing in the schema makes it unique or a primary key.
     */
    public static final String COLUMN_USER_ID = "mUserid";
    public static final String COLUMN_USER_NAME = "mUserName";
    public static final String COLUMN_TYPE = "mType";
    public static final String COLUMN_AVATAR = "mAvatar";
    public static final String COLUMN_GENDER = "mGender";
    public static final String COLUMN_MOBILE = "mMobile";
    public static final String COLUMN_EMAIL = "mEmail";
    public static final String COLUMN_TRUE_NAME = "mTrueName";
    public static final String COLUMN_REMARK_NAME = "mRemarkName";
    public static final String COLUMN_JOB = "mJob";
    public static final String COLUMN_IDENTIFY = "mIdentify";
    public static final String COLUMN_COMPANY = "mCompany";
    public static final String COLUMN_VERIFIED = "mVerified";
    public static final String COLUMN_BLOCK = "mBlock";
    public static final String COLUMN_REGION_CODE = "mRegionCode";
    public static final String COLUMN_PROVINCE = "mprovince";
    public static final String COLUMN_CITY = "mCity";
    public static final String COLUMN_DISTRICE = "mDistrict";
    public static final String COLUMN_ADDRESS = "mAddress";
    public static final String COLUMN_BAIL = "mBail";
    public static final String COLUMN_POINTS = "mPoints";
    public static final String COLUMN_GRADE = "mGrade";
    public static final String COLUMN_CREATE_TIME = "mCreateTime";
    public static final String COLUMN_UPDATA_TIME = "mUpdataTime";
    public static final String COLUMN_HEAD = "mHead";

    /**
     * These three columns appear in the create statement and are also added by the version 1
     * upgrade in onUpdataTable, so a fresh table and an upgraded one end up with the same set of
     * columns.
     */
    public static final String COLUMN_ISCOMPANY = "isCompany";
    public static final String COLUMN_COMPANYID = "companyId";
    public static final String COLUMN_COMPANYVERIFY = "companyVerify";

    /**
     * Full schema for a fresh install; CREATE TABLE IF NOT EXISTS makes running it against an
     * existing table a no-op. Flag columns are declared BOOLEAN DEFAULT 0 and hold 0 or 1, which
     * the writers produce as "1"/"0" and the readers turn back with 1 == getInt. The INTEGER
     * columns default to 0, so a row inserted without type, grade or points still reads back as 0.
     */
    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + COLUMN_USER_ID + " TEXT, " + COLUMN_USER_NAME + " TEXT ," + COLUMN_TYPE + " INTEGER default 0 ,"
                    + COLUMN_AVATAR + " TEXT ," + COLUMN_TRUE_NAME + " TEXT," + COLUMN_REMARK_NAME + " TEXT ,"
                    + COLUMN_GENDER + " BOOLEAN DEFAULT 0 ," + COLUMN_EMAIL + " TEXT ," + COLUMN_MOBILE + " TEXT ,"
                    + COLUMN_JOB + " TEXT ," + COLUMN_IDENTIFY + " TEXT ," + COLUMN_COMPANY + " TEXT ,"
                    + COLUMN_GRADE + " INTEGER default 0, "
                    + COLUMN_REGION_CODE + " TEXT, "
                    + COLUMN_PROVINCE + " TEXT, "
                    + COLUMN_CITY + " TEXT, "
                    + COLUMN_DISTRICE + " TEXT, "
                    + COLUMN_ADDRESS + " TEXT, "
                    + COLUMN_BAIL + " DOUBLE ,"
                    + COLUMN_POINTS + " INTEGER default 0, "
                    + COLUMN_VERIFIED + " BOOLEAN DEFAULT 0 ,"
                    + COLUMN_BLOCK + " BOOLEAN DEFAULT 0 ,"
                    + COLUMN_UPDATA_TIME + " TEXT ,"
                    + COLUMN_CREATE_TIME + " TEXT ,"
                    + COLUMN_HEAD + " TEXT ,"
                    + COLUMN_ISCOMPANY + " BOOLEAN DEFAULT 0,"
                    + COLUMN_COMPANYID + " TEXT, "
                    + COLUMN_COMPANYVERIFY + " BOOLEAN DEFAULT 0"
                    + " );";
    /**
     * Shared handle for all statements; set by setSqliteDatabase and reset to null by closeDB,
     * after which the guarded methods skip their work without error.
     */
    private SQLiteDatabase mdb;

    /**
     * Only returns the statement text; running it is left to the caller.
     */
    @Override
    public String onCreateTable() {
        return USERNAME_TABLE_CREATE;
    }

    /**
     * Runs ALTER TABLE on mdb directly, so mdb must already be set when this is called. Only an
     * old version of 1 is handled: the three company columns are added one statement at a time,
     * because SQLite's ALTER TABLE adds a single column per statement. Any other old version, for
     * example 2 going to 3, runs nothing.
     */
    @Override
    public String onUpdataTable(int odlVersion,int newVersion) {
        int updataVersion = odlVersion;
        if(updataVersion == 1){
            // Rows that already exist take the default 0 for the new column, so after the upgrade
            // they read back as not a company.
            mdb.execSQL("alter TABLE "+TABLE_NAME + " add "+COLUMN_ISCOMPANY+" BOOLEAN DEFAULT 0;");
            // companyId has no default, so rows that already exist hold NULL in it.
            mdb.execSQL("alter TABLE "+TABLE_NAME + " add "+COLUMN_COMPANYID+" TEXT;");
            mdb.execSQL("alter TABLE "+TABLE_NAME + " add "+COLUMN_COMPANYVERIFY+" BOOLEAN DEFAULT 0;");
            // newVersion is used only in this log line and does not affect which statements run.
            LogUtils.showLog(true,"db:"+odlVersion+"-->"+newVersion);
        }
        // The upgrade statements have already been executed on mdb above, and no SQL string is
        // handed back for the caller to run.
        return null;
    }

    /**
     * Closes the handle only if it is still open, then drops the reference so later calls see null
     * and skip. A new handle must be injected through setSqliteDatabase before the helper works
     * again.
     */
    @Override
    public void closeDB() {
        if (mdb != null && mdb.isOpen()) {
            mdb.close();
            mdb = null;
        }
    }

    /**
     * Passes null for every filter, so deleteItem builds "delete from IMUSER where 1=1;" and every
     * row is removed.
     */
    public void clearAll() {
        deleteItem(mdb, null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null,null,
                null, null, null);
    }

    /**
     * The empty check matters: an empty id passed on would leave deleteItem with no conditions at
     * all, and it would wipe the whole table instead of deleting nothing. Every row sharing the id
     * is removed, not just one.
     */
    public void deleteUser(String userid) {
        if (!TextUtils.isEmpty(userid)) {
            deleteItem(mdb, userid, null, null, null, null,
                    null, null, null, null, null,
                    null, null, null, null, null,
                    null, null, null, null, null,
                    null, null, null, null,null,
                    null, null, null);
        }
    }

    /**
     * Skips null users and users without an id, then deletes by id alone; the other fields of the
     * IMUser play no part in the match.
     */
    public void deleteUser(IMUser user) {
        if (user != null && !TextUtils.isEmpty(user.getUserid())) {
            deleteUser(user.getUserid());
        }
    }

    /**
     * Runs the single deletes inside one transaction, so the batch is committed once rather than
     * once per statement. Null or empty ids in the array are skipped one by one by
     * deleteUser(String). A null or empty array does nothing and opens no transaction.
     */
    public void deleteUser(String[] ids) {
        if (ids != null && ids.length > 0) {
            mdb.beginTransaction();
            for (String id : ids) {
                deleteUser(id);
            }
            mdb.setTransactionSuccessful();
            mdb.endTransaction();
        }

    }

    /**
     * Batches the same way as the array form but delegates each element to deleteUser(IMUser), so
     * null entries and entries without an id are skipped inside the transaction.
     */
    public void deleteUser(List<IMUser> users) {
        if (users != null && users.size() > 0) {
            mdb.beginTransaction();
            for (IMUser imUser : users) {
                deleteUser(imUser);
            }
            mdb.setTransactionSuccessful();
            mdb.endTransaction();
        }
    }

    /**
     * Flattens the user into the string arguments insertFriend expects, in the same order as its
     * parameters. Numbers go through String.valueOf and booleans become "1" or "0", so type,
     * grade, bail, points and the three flags are never empty and are always written. Null or
     * empty text fields are left out and keep their column default. Each call inserts a new row
     * even when a row with that id already exists; isExist reports whether one does.
     */
    public void addUser(IMUser user) {
        if (user != null) {
            insertFriend(mdb, user.getUserid(), user.getUserName(), String.valueOf(user.getType()),
                    user.getAvatar(), user.getTrueName(), user.getRemarkName(),
                    user.getGender(), user.getEmail(), user.getMobile(),
                    user.getJob(), user.getIdentify(), user.getCompany(),
                    String.valueOf(user.getGrade()), user.getRegion_code(), user.getProvince(),
                    user.getCity(), user.getDistrict(), user.getAddress(),
                    String.valueOf(user.getBail()), String.valueOf(user.getPoints()), user.getVerified() ? "1" : "0",
                    user.getBlock() ? "1" : "0", user.getUpdataTime(), user.getCreateTime(),user.getHead(),
                    (user.getIsCompany() ? "1" : "0"), user.getCompanyId(),
                    (user.getCompanyVerify() ? "1" : "0"));
        }
    }

    /**
     * Wraps the inserts in one transaction; a null or empty list does nothing, and null elements
     * are skipped by addUser(IMUser).
     */
    public void addUser(List<IMUser> users){
        if(users!=null && users.size()>0){
            mdb.beginTransaction();
            for (IMUser imUser : users) {
                addUser(imUser);
            }
            mdb.setTransactionSuccessful();
            mdb.endTransaction();
        }
    }

    /**
     * Uses the same flattening as addUser. Numbers and flags always convert to non-empty strings,
     * so they always overwrite the stored values. A null or empty text field leaves the stored
     * text as it was, so this method cannot set a text column back to empty. Every row carrying
     * the user's id is updated.
     */
    public void updataUser(IMUser user){
        if(user!=null){
            updateFriend(mdb, user.getUserid(), user.getUserName(), String.valueOf(user.getType()),
                    user.getAvatar(), user.getTrueName(), user.getRemarkName(),
                    user.getGender(), user.getEmail(), user.getMobile(),
                    user.getJob(), user.getIdentify(), user.getCompany(),
                    String.valueOf(user.getGrade()), user.getRegion_code(), user.getProvince(),
                    user.getCity(), user.getDistrict(), user.getAddress(),
                    String.valueOf(user.getBail()), String.valueOf(user.getPoints()), user.getVerified() ? "1" : "0",
                    user.getBlock() ? "1" : "0", user.getUpdataTime(), user.getCreateTime(),user.getHead(),
                    (user.getIsCompany() ? "1" : "0"), user.getCompanyId(),
                    (user.getCompanyVerify() ? "1" : "0"));
        }
    }

    /**
     * Batches updataUser calls in one transaction; a null element is skipped by updataUser's own
     * null check.
     */
    public void updataUsers(List<IMUser> users){
        if(users!=null && users.size()>0){
            mdb.beginTransaction();
            for (IMUser imUser : users) {
                updataUser(imUser);
            }
            mdb.setTransactionSuccessful();
            mdb.endTransaction();
        }

    }

    // Every non-empty argument narrows the delete; all empty clears the table.
    private void deleteItem(SQLiteDatabase db, String userid, String userName,
                            String type, String avatar, String trueName,
                            String remarkName, String gender, String email,
                            String mobile, String job, String identify,
                            String company, String grade, String regionCode,
                            String province, String city, String district,
                            String address, String bail, String points,
                            String verified, String block, String updataTime,
                            String createTime,String head,String isCompany,
                            String companyId,String companyVerify) {
        // Does nothing if the handle is missing or closed. The "where 1=1" start lets each later
        // condition be appended the same way, as " and column=value", whether or not an earlier
        // one was added.
        if (db != null && db.isOpen()) {
            String sql = "delete from " + TABLE_NAME + " where 1=1";
            if (!TextUtils.isEmpty(userid)) {
                // sqlEscapeString wraps the value in single quotes and doubles any quote inside
                // it, so a value such as O'Neil is matched literally. Example: userid "u7" with
                // every other argument empty gives delete from IMUSER where 1=1 and mUserid='u7';
                sql += " and " + COLUMN_USER_ID + "=" + DatabaseUtils.sqlEscapeString(userid);
            }
            if (!TextUtils.isEmpty(userName)) {
                sql += " and " + COLUMN_USER_NAME + "=" + DatabaseUtils.sqlEscapeString(userName);
            }
            if (!TextUtils.isEmpty(type)) {
                // Numeric columns are also compared against quoted text, for example mType='2'.
                // SQLite applies the column's numeric affinity to the literal before comparing, so
                // '2' matches a stored 2.
                sql += " and " + COLUMN_TYPE + "=" + DatabaseUtils.sqlEscapeString(type);
            }
            if (!TextUtils.isEmpty(avatar)) {
                sql += " and " + COLUMN_AVATAR + "=" + DatabaseUtils.sqlEscapeString(avatar);
            }
            if (!TextUtils.isEmpty(trueName)) {
                sql += " and " + COLUMN_TRUE_NAME + "=" + DatabaseUtils.sqlEscapeString(trueName);
            }
            if (!TextUtils.isEmpty(remarkName)) {
                sql += " and " + COLUMN_REMARK_NAME + "=" + DatabaseUtils.sqlEscapeString(remarkName);
            }
            if (!TextUtils.isEmpty(gender)) {
                sql += " and " + COLUMN_GENDER + "=" + DatabaseUtils.sqlEscapeString(gender);
            }
            if (!TextUtils.isEmpty(email)) {
                sql += " and " + COLUMN_EMAIL + "=" + DatabaseUtils.sqlEscapeString(email);
            }
            if (!TextUtils.isEmpty(mobile)) {
                sql += " and " + COLUMN_MOBILE + "=" + DatabaseUtils.sqlEscapeString(mobile);
            }
            if (!TextUtils.isEmpty(job)) {
                sql += " and " + COLUMN_JOB + "=" + DatabaseUtils.sqlEscapeString(job);
            }
            if (!TextUtils.isEmpty(identify)) {
                sql += " and " + COLUMN_IDENTIFY + "=" + DatabaseUtils.sqlEscapeString(identify);
            }
            if (!TextUtils.isEmpty(company)) {
                sql += " and " + COLUMN_COMPANY + "=" + DatabaseUtils.sqlEscapeString(company);
            }
            if (!TextUtils.isEmpty(grade)) {
                sql += " and " + COLUMN_GRADE + "=" + DatabaseUtils.sqlEscapeString(grade);
            }
            if (!TextUtils.isEmpty(regionCode)) {
                sql += " and " + COLUMN_REGION_CODE + "=" + DatabaseUtils.sqlEscapeString(regionCode);
            }
            if (!TextUtils.isEmpty(province)) {
                sql += " and " + COLUMN_PROVINCE + "=" + DatabaseUtils.sqlEscapeString(province);
            }
            if (!TextUtils.isEmpty(city)) {
                sql += " and " + COLUMN_CITY + "=" + DatabaseUtils.sqlEscapeString(city);
            }
            if (!TextUtils.isEmpty(district)) {
                sql += " and " + COLUMN_DISTRICE + "=" + DatabaseUtils.sqlEscapeString(district);
            }
            if (!TextUtils.isEmpty(address)) {
                sql += " and " + COLUMN_ADDRESS + "=" + DatabaseUtils.sqlEscapeString(address);
            }
            if (!TextUtils.isEmpty(bail)) {
                sql += " and " + COLUMN_BAIL + "=" + DatabaseUtils.sqlEscapeString(bail);
            }
            if (!TextUtils.isEmpty(points)) {
                sql += " and " + COLUMN_POINTS + "=" + DatabaseUtils.sqlEscapeString(points);
            }
            if (!TextUtils.isEmpty(verified)) {
                sql += " and " + COLUMN_VERIFIED + "=" + DatabaseUtils.sqlEscapeString(verified);
            }
            if (!TextUtils.isEmpty(block)) {
                sql += " and " + COLUMN_BLOCK + "=" + DatabaseUtils.sqlEscapeString(block);
            }
            if (!TextUtils.isEmpty(updataTime)) {
                sql += " and " + COLUMN_UPDATA_TIME + "=" + DatabaseUtils.sqlEscapeString(updataTime);
            }
            if (!TextUtils.isEmpty(createTime)) {
                sql += " and " + COLUMN_CREATE_TIME + "=" + DatabaseUtils.sqlEscapeString(createTime);
            }
            if(!TextUtils.isEmpty(head)){
                sql+=" and "+COLUMN_HEAD + "="+DatabaseUtils.sqlEscapeString(head);
            }

            if(!TextUtils.isEmpty(isCompany)){
                sql+=" and "+COLUMN_ISCOMPANY + "="+DatabaseUtils.sqlEscapeString(isCompany);
            }
            if(!TextUtils.isEmpty(companyId)){
                sql+=" and "+COLUMN_COMPANYID + "="+DatabaseUtils.sqlEscapeString(companyId);
            }
            if(!TextUtils.isEmpty(companyVerify)){
                sql+=" and "+COLUMN_COMPANYVERIFY + "="+DatabaseUtils.sqlEscapeString(companyVerify);
            }
            // The semicolon ends the single statement; execSQL returns nothing, so how many rows
            // were deleted is not known here.
            sql += ";";
            db.execSQL(sql);
        }
    }

    // Only non-empty values are written; the rest keep the column defaults.
    private void insertFriend(SQLiteDatabase db, String userid, String userName,
                              String type, String avatar, String trueName,
                              String remarkName, String gender, String email,
                              String mobile, String job, String identiy,
                              String company, String grade, String regionCode,
                              String province, String city, String district,
                              String address, String bail, String points,
                              String verified, String block, String updataTime,
                              String createTime, String head,String isCompany,
                              String companyId,String companyVerify) {
        // Without a non-empty id nothing is inserted, so every row written through this helper has
        // an id. The column list in seting and the value list in value grow in step, one entry
        // each per non-empty argument, which keeps each value lined up with its column.
        if (db != null && db.isOpen() && !TextUtils.isEmpty(userid)) {
            // The id is always the first column and the first value, which is why each later entry
            // begins with a comma.
            String value = DatabaseUtils.sqlEscapeString(userid);
            String seting = " (" + COLUMN_USER_ID;

            // Example: userid "u7", userName "Ann" and every other argument empty give insert into
            // IMUSER (mUserid,mUserName) values('u7', 'Ann');
            if (!TextUtils.isEmpty(userName)) {
                seting += "," + COLUMN_USER_NAME;
                value += ", " + DatabaseUtils.sqlEscapeString(userName);
            }
            if (!TextUtils.isEmpty(type)) {
                seting += "," + COLUMN_TYPE;
                value += ", " + DatabaseUtils.sqlEscapeString(type);
            }
            if (!TextUtils.isEmpty(avatar)) {
                seting += "," + COLUMN_AVATAR;
                value += ", " + DatabaseUtils.sqlEscapeString(avatar);
            }
            if (!TextUtils.isEmpty(trueName)) {
                seting += "," + COLUMN_TRUE_NAME;
                value += ", " + DatabaseUtils.sqlEscapeString(trueName);
            }
            if (!TextUtils.isEmpty(remarkName)) {
                seting += "," + COLUMN_REMARK_NAME;
                value += ", " + DatabaseUtils.sqlEscapeString(remarkName);
            }
            if (!TextUtils.isEmpty(gender)) {
                seting += "," + COLUMN_GENDER;
                value += ", " + DatabaseUtils.sqlEscapeString(gender);
            }
            if (!TextUtils.isEmpty(email)) {
                seting += "," + COLUMN_EMAIL;
                value += ", " + DatabaseUtils.sqlEscapeString(email);
            }
            if (!TextUtils.isEmpty(mobile)) {
                seting += "," + COLUMN_MOBILE;
                value += ", " + DatabaseUtils.sqlEscapeString(mobile);
            }
            if (!TextUtils.isEmpty(job)) {
                seting += "," + COLUMN_JOB;
                value += ", " + DatabaseUtils.sqlEscapeString(job);
            }
            if (!TextUtils.isEmpty(identiy)) {
                seting += "," + COLUMN_IDENTIFY;
                value += ", " + DatabaseUtils.sqlEscapeString(identiy);
            }
            if (!TextUtils.isEmpty(company)) {
                seting += "," + COLUMN_COMPANY;
                value += ", " + DatabaseUtils.sqlEscapeString(company);
            }
            // From addUser, grade, bail and points arrive as String.valueOf output such as "0" or
            // "0.0", so they are never empty there and are always written.
            if (!TextUtils.isEmpty(grade)) {
                seting += "," + COLUMN_GRADE;
                value += ", " + DatabaseUtils.sqlEscapeString(grade);
            }
            if (!TextUtils.isEmpty(regionCode)) {
                seting += "," + COLUMN_REGION_CODE;
                value += ", " + DatabaseUtils.sqlEscapeString(regionCode);
            }
            if (!TextUtils.isEmpty(province)) {
                seting += "," + COLUMN_PROVINCE;
                value += ", " + DatabaseUtils.sqlEscapeString(province);
            }
            if (!TextUtils.isEmpty(city)) {
                seting += "," + COLUMN_CITY;
                value += ", " + DatabaseUtils.sqlEscapeString(city);
            }
            if (!TextUtils.isEmpty(district)) {
                seting += "," + COLUMN_DISTRICE;
                value += ", " + DatabaseUtils.sqlEscapeString(district);
            }
            if (!TextUtils.isEmpty(address)) {
                seting += "," + COLUMN_ADDRESS;
                value += ", " + DatabaseUtils.sqlEscapeString(address);
            }
            // bail is quoted text, but the DOUBLE declaration gives the column REAL affinity in
            // SQLite, so a value such as '12.5' is stored as a number.
            if (!TextUtils.isEmpty(bail)) {
                seting += "," + COLUMN_BAIL;
                value += ", " + DatabaseUtils.sqlEscapeString(bail);
            }
            if (!TextUtils.isEmpty(points)) {
                seting += "," + COLUMN_POINTS;
                value += ", " + DatabaseUtils.sqlEscapeString(points);
            }
            // The flags arrive as "1" or "0". A BOOLEAN declaration gives NUMERIC affinity in
            // SQLite, so the quoted '1' is stored as the integer 1 that the readers test with
            // getInt.
            if (!TextUtils.isEmpty(verified)) {
                seting += "," + COLUMN_VERIFIED;
                value += ", " + DatabaseUtils.sqlEscapeString(verified);
            }
            if (!TextUtils.isEmpty(block)) {
                seting += "," + COLUMN_BLOCK;
                value += ", " + DatabaseUtils.sqlEscapeString(block);
            }
            if (!TextUtils.isEmpty(updataTime)) {
                seting += "," + COLUMN_UPDATA_TIME;
                value += ", " + DatabaseUtils.sqlEscapeString(updataTime);
            }
            if (!TextUtils.isEmpty(createTime)) {
                seting += "," + COLUMN_CREATE_TIME;
                value += ", " + DatabaseUtils.sqlEscapeString(createTime);
            }

            if(!TextUtils.isEmpty(head)){
                seting+="," + COLUMN_HEAD;
                value+=", "+DatabaseUtils.sqlEscapeString(head);
            }

            if(!TextUtils.isEmpty(isCompany)){
                seting+="," + COLUMN_ISCOMPANY;
                value+=", "+DatabaseUtils.sqlEscapeString(isCompany);
            }
            if(!TextUtils.isEmpty(companyId)){
                seting+="," + COLUMN_COMPANYID;
                value+=", "+DatabaseUtils.sqlEscapeString(companyId);
            }
            if(!TextUtils.isEmpty(companyVerify)){
                seting+="," + COLUMN_COMPANYVERIFY;
                value+=", "+DatabaseUtils.sqlEscapeString(companyVerify);
            }

            // Closes the column list; the finished text has the form insert into IMUSER (columns)
            // values(values);
            seting += ")";
            String sql = "insert into " + TABLE_NAME + seting + " values(" + value + ");";
            // No conflict clause is used and the schema has no unique key, so this adds a new row
            // rather than replacing an existing one.
            db.execSQL(sql);
        }
    }

    // Only non-empty values overwrite the stored row.
    private void updateFriend(SQLiteDatabase db, String userid, String userName,
                              String type, String avatar, String trueName,
                              String remarkName, String gender, String email,
                              String mobile, String job, String identify,
                              String company, String grade, String regionCode,
                              String province, String city, String district,
                              String address, String bail, String points,
                              String verified, String block, String updataTime,
                              String createTime, String head, String isCompany,
                              String companyId,String companyVerify) {
        // Needs an open handle and a non-empty id, because the id is the only thing the where
        // clause matches on. Each non-empty argument adds "column='value'," to setting, which
        // leaves a trailing comma to be trimmed below.
        if (db != null && db.isOpen() && !TextUtils.isEmpty(userid)) {
            String setting = "";
            // The id column is never part of the set list, so an update cannot change which id a
            // row has.
            if (!TextUtils.isEmpty(userName)) {
                setting += COLUMN_USER_NAME + "=" + DatabaseUtils.sqlEscapeString(userName) + ",";
            }
            if (!TextUtils.isEmpty(type)) {
                setting += COLUMN_TYPE + "=" + DatabaseUtils.sqlEscapeString(type) + ",";
            }
            if (!TextUtils.isEmpty(avatar)) {
                setting += COLUMN_AVATAR + "=" + DatabaseUtils.sqlEscapeString(avatar) + ",";
            }
            if (!TextUtils.isEmpty(trueName)) {
                setting += COLUMN_TRUE_NAME + "=" + DatabaseUtils.sqlEscapeString(trueName) + ",";
            }
            if (!TextUtils.isEmpty(remarkName)) {
                setting += COLUMN_REMARK_NAME + "=" + DatabaseUtils.sqlEscapeString(remarkName) + ",";
            }
            if (!TextUtils.isEmpty(gender)) {
                setting += COLUMN_GENDER + "=" + DatabaseUtils.sqlEscapeString(gender) + ",";
            }
            if (!TextUtils.isEmpty(email)) {
                setting += COLUMN_EMAIL + "=" + DatabaseUtils.sqlEscapeString(email) + ",";
            }
            if (!TextUtils.isEmpty(mobile)) {
                setting += COLUMN_MOBILE + "=" + DatabaseUtils.sqlEscapeString(mobile) + ",";
            }
            if (!TextUtils.isEmpty(job)) {
                setting += COLUMN_JOB + "=" + DatabaseUtils.sqlEscapeString(job) + ",";
            }
            if (!TextUtils.isEmpty(identify)) {
                setting += COLUMN_IDENTIFY + "=" + DatabaseUtils.sqlEscapeString(identify) + ",";
            }
            if (!TextUtils.isEmpty(company)) {
                setting += COLUMN_COMPANY + "=" + DatabaseUtils.sqlEscapeString(company) + ",";
            }
            if (!TextUtils.isEmpty(grade)) {
                setting += COLUMN_GRADE + "=" + DatabaseUtils.sqlEscapeString(grade) + ",";
            }
            if (!TextUtils.isEmpty(regionCode)) {
                setting += COLUMN_REGION_CODE + "=" + DatabaseUtils.sqlEscapeString(regionCode) + ",";
            }
            if (!TextUtils.isEmpty(province)) {
                setting += COLUMN_PROVINCE + "=" + DatabaseUtils.sqlEscapeString(province) + ",";
            }
            if (!TextUtils.isEmpty(city)) {
                setting += COLUMN_CITY + "=" + DatabaseUtils.sqlEscapeString(city) + ",";
            }
            if (!TextUtils.isEmpty(district)) {
                setting += COLUMN_DISTRICE + "=" + DatabaseUtils.sqlEscapeString(district) + ",";
            }
            if (!TextUtils.isEmpty(address)) {
                setting += COLUMN_ADDRESS + "=" + DatabaseUtils.sqlEscapeString(address) + ",";
            }
            if (!TextUtils.isEmpty(bail)) {
                setting += COLUMN_BAIL + "=" + DatabaseUtils.sqlEscapeString(bail) + ",";
            }
            if (!TextUtils.isEmpty(points)) {
                setting += COLUMN_POINTS + "=" + DatabaseUtils.sqlEscapeString(points) + ",";
            }
            if (!TextUtils.isEmpty(verified)) {
                setting += COLUMN_VERIFIED + "=" + DatabaseUtils.sqlEscapeString(verified) + ",";
            }
            if (!TextUtils.isEmpty(block)) {
                setting += COLUMN_BLOCK + "=" + DatabaseUtils.sqlEscapeString(block) + ",";
            }
            if (!TextUtils.isEmpty(updataTime)) {
                setting += COLUMN_UPDATA_TIME + "=" + DatabaseUtils.sqlEscapeString(updataTime) + ",";
            }
            if(!TextUtils.isEmpty(createTime)){
                setting+=COLUMN_CREATE_TIME+"="+DatabaseUtils.sqlEscapeString(createTime)+",";
            }

            if(!TextUtils.isEmpty(head)){
                setting+=COLUMN_HEAD + "="+DatabaseUtils.sqlEscapeString(head)+",";
            }

            if(!TextUtils.isEmpty(isCompany)){
                setting+=COLUMN_ISCOMPANY + "="+DatabaseUtils.sqlEscapeString(isCompany)+",";
            }
            if(!TextUtils.isEmpty(companyId)){
                setting+=COLUMN_COMPANYID + "="+DatabaseUtils.sqlEscapeString(companyId)+",";
            }
            if(!TextUtils.isEmpty(companyVerify)){
                setting+=COLUMN_COMPANYVERIFY + "="+DatabaseUtils.sqlEscapeString(companyVerify)+",";
            }


            // When every argument is empty, setting stays empty and no statement runs, which
            // avoids executing "update IMUSER set  where ...", a statement that is not valid SQL.
            if (setting.length() > 0) {
                // drop the trailing comma
                setting = setting.substring(0, setting.length() - 1);
                // Example: userName "Ann" and grade "3" give setting "mUserName='Ann',mGrade='3'"
                // after trimming, and the statement update IMUSER set mUserName='Ann',mGrade='3'
                // where mUserid = 'u7'  ; which changes every row with that id.
                String sql = "update " + TABLE_NAME + " set ";
                sql += setting + " where " + COLUMN_USER_ID + " = " + DatabaseUtils.sqlEscapeString(userid)
                        + "  ;";
                // execSQL does not report how many rows changed, so an id that matches no row
                // passes without any sign.
                db.execSQL(sql);
            }
        }
    }

    /**
     * Returns null when the handle is unusable, the id is empty or no row matches; otherwise
     * returns a filled IMUser. Like getAllUsers, it is synchronized on the helper, so the two
     * readers never run at the same time on one instance.
     */
    public synchronized IMUser getUser(String userid) {
        IMUser result = null;
        if (mdb != null && mdb.isOpen() && !TextUtils.isEmpty(userid)) {
            String sql = "select * from " + TABLE_NAME + " where 1= 1 and "
                    + COLUMN_USER_ID + " = " + DatabaseUtils.sqlEscapeString(userid) + ";";
            // No bind arguments are passed, because the id is already quoted into the SQL text.
            Cursor cursor = mdb.rawQuery(sql, null);
            if (cursor != null) {
                int count = cursor.getCount();
                // The count is checked before result is created, so a miss keeps the null return
                // rather than producing an empty IMUser.
                if (count > 0) {
                    result = new IMUser();
                    // Each column index is looked up once by name before the loop, so the reads do
                    // not depend on the column order that select * returns.
                    int idxUserid = cursor.getColumnIndex(COLUMN_USER_ID);
                    int idxUserName = cursor.getColumnIndex(COLUMN_USER_NAME);
                    int idxType = cursor.getColumnIndex(COLUMN_TYPE);
                    int idxAvatar = cursor.getColumnIndex(COLUMN_AVATAR);
                    int idxTrueName = cursor.getColumnIndex(COLUMN_TRUE_NAME);
                    int idxRemarkName = cursor.getColumnIndex(COLUMN_REMARK_NAME);
                    int idxGender = cursor.getColumnIndex(COLUMN_GENDER);
                    int idxEmail = cursor.getColumnIndex(COLUMN_EMAIL);
                    int idxMobile = cursor.getColumnIndex(COLUMN_MOBILE);
                    int idxJob = cursor.getColumnIndex(COLUMN_JOB);
                    int idxIdentify = cursor.getColumnIndex(COLUMN_IDENTIFY);
                    int idxCompany = cursor.getColumnIndex(COLUMN_COMPANY);
                    int idxGrade = cursor.getColumnIndex(COLUMN_GRADE);
                    int idxRegionCode = cursor.getColumnIndex(COLUMN_REGION_CODE);
                    int idxProvince = cursor.getColumnIndex(COLUMN_PROVINCE);
                    int idxCity = cursor.getColumnIndex(COLUMN_CITY);
                    int idxDistrice = cursor.getColumnIndex(COLUMN_DISTRICE);
                    int idxAddress = cursor.getColumnIndex(COLUMN_ADDRESS);
                    int idxBail = cursor.getColumnIndex(COLUMN_BAIL);
                    int idxPoints = cursor.getColumnIndex(COLUMN_POINTS);
                    int idxVerified = cursor.getColumnIndex(COLUMN_VERIFIED);
                    int idxBlock = cursor.getColumnIndex(COLUMN_BLOCK);
                    int idxUpdataTime = cursor.getColumnIndex(COLUMN_UPDATA_TIME);
                    int idxCreateTime = cursor.getColumnIndex(COLUMN_CREATE_TIME);
                    int idxHead = cursor.getColumnIndex(COLUMN_HEAD);
                    int idxIsCompany = cursor.getColumnIndex(COLUMN_ISCOMPANY);
                    int idxCompanyId = cursor.getColumnIndex(COLUMN_COMPANYID);
                    int idxCompanyVerify = cursor.getColumnIndex(COLUMN_COMPANYVERIFY);

                    // If several rows share the id, each pass overwrites the same object, so the
                    // values of the last row read are the ones returned.
                    while (cursor.moveToNext()) {
                        result.setAddress(cursor.getString(idxAddress));
                        result.setAvatar(cursor.getString(idxAvatar));
                        result.setBail(cursor.getDouble(idxBail));
                        result.setPoints(cursor.getInt(idxPoints));
                        // Flag columns hold 0 or 1; only exactly 1 maps to true, so any other
                        // stored number reads as false.
                        result.setBlock(1 == cursor.getInt(idxBlock));
                        result.setCity(cursor.getString(idxCity));
                        result.setCompany(cursor.getString(idxCompany));
                        result.setCreateTime(cursor.getString(idxCreateTime));
                        result.setDistrict(cursor.getString(idxDistrice));
                        result.setEmail(cursor.getString(idxEmail));
                        // gender is read with getString, matching the string value the writers
                        // pass for it.
                        result.setGender(cursor.getString(idxGender));
                        result.setGrade(cursor.getInt(idxGrade));
                        result.setJob(cursor.getString(idxJob));
                        result.setIdentify(cursor.getString(idxIdentify));
                        result.setMobile(cursor.getString(idxMobile));
                        result.setProvince(cursor.getString(idxProvince));
                        result.setRegion_code(cursor.getString(idxRegionCode));
                        result.setTrueName(cursor.getString(idxTrueName));
                        result.setType(cursor.getInt(idxType));
                        result.setUpdataTime(cursor.getString(idxUpdataTime));
                        result.setUserid(cursor.getString(idxUserid));
                        result.setUserName(cursor.getString(idxUserName));
                        result.setVerified(1 == cursor.getInt(idxVerified));
                        result.setRemarkName(cursor.getString(idxRemarkName));
                        result.setHead(cursor.getString(idxHead));

                        result.setIs_company(1 == cursor.getInt(idxIsCompany));
                        result.setCompanyId(cursor.getString(idxCompanyId));
                        result.setCompanyVerify(1 == cursor.getInt(idxCompanyVerify));
                    }
                }
                // The cursor is closed once its rows have been read; result does not refer to it.
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns every row as a new list of IMUser objects, never null, and also puts each user into
     * cache keyed by user id. The caller's map therefore ends up with one entry per distinct id,
     * and for duplicate ids the last row read wins. When cache is null, a local map is created
     * only so that put has a target; in that case the caller receives nothing but the list.
     */
    public synchronized ArrayList<IMUser> getAllUsers(HashMap<String, IMUser> cache) {
        ArrayList<IMUser> mAll = new ArrayList<IMUser>();
        if (cache == null)
            cache = new HashMap<String, IMUser>();
        if (mdb != null && mdb.isOpen()) {
            // "where 1= 1" adds no condition and there is no ORDER BY, so all rows come back in
            // whatever order SQLite returns them.
            String sql = "select * from " + TABLE_NAME + " where 1= 1 ;";
            Cursor cursor = mdb.rawQuery(sql, null);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    int idxUserid = cursor.getColumnIndex(COLUMN_USER_ID);
                    int idxUserName = cursor.getColumnIndex(COLUMN_USER_NAME);
                    int idxType = cursor.getColumnIndex(COLUMN_TYPE);
                    int idxAvatar = cursor.getColumnIndex(COLUMN_AVATAR);
                    int idxTrueName = cursor.getColumnIndex(COLUMN_TRUE_NAME);
                    int idxRemarkName = cursor.getColumnIndex(COLUMN_REMARK_NAME);
                    int idxGender = cursor.getColumnIndex(COLUMN_GENDER);
                    int idxEmail = cursor.getColumnIndex(COLUMN_EMAIL);
                    int idxMobile = cursor.getColumnIndex(COLUMN_MOBILE);
                    int idxJob = cursor.getColumnIndex(COLUMN_JOB);
                    int idxIdentify = cursor.getColumnIndex(COLUMN_IDENTIFY);
                    int idxCompany = cursor.getColumnIndex(COLUMN_COMPANY);
                    int idxGrade = cursor.getColumnIndex(COLUMN_GRADE);
                    int idxRegionCode = cursor.getColumnIndex(COLUMN_REGION_CODE);
                    int idxProvince = cursor.getColumnIndex(COLUMN_PROVINCE);
                    int idxCity = cursor.getColumnIndex(COLUMN_CITY);
                    int idxDistrice = cursor.getColumnIndex(COLUMN_DISTRICE);
                    int idxAddress = cursor.getColumnIndex(COLUMN_ADDRESS);
                    int idxBail = cursor.getColumnIndex(COLUMN_BAIL);
                    int idxPoints = cursor.getColumnIndex(COLUMN_POINTS);
                    int idxVerified = cursor.getColumnIndex(COLUMN_VERIFIED);
                    int idxBlock = cursor.getColumnIndex(COLUMN_BLOCK);
                    int idxUpdataTime = cursor.getColumnIndex(COLUMN_UPDATA_TIME);
                    int idxCreateTime = cursor.getColumnIndex(COLUMN_CREATE_TIME);
                    int idxHead = cursor.getColumnIndex(COLUMN_HEAD);

                    int idxIsCompany = cursor.getColumnIndex(COLUMN_ISCOMPANY);
                    int idxCompanyId = cursor.getColumnIndex(COLUMN_COMPANYID);
                    int idxCompanyVerify = cursor.getColumnIndex(COLUMN_COMPANYVERIFY);

                    // Unlike getUser, a fresh IMUser is built for each row, so each row becomes
                    // its own list entry.
                    while (cursor.moveToNext()) {
                        IMUser result = new IMUser();
                        result.setAddress(cursor.getString(idxAddress));
                        result.setAvatar(cursor.getString(idxAvatar));
                        result.setBail(cursor.getDouble(idxBail));
                        result.setPoints(cursor.getInt(idxPoints));
                        result.setBlock(1 == cursor.getInt(idxBlock));
                        result.setCity(cursor.getString(idxCity));
                        result.setCompany(cursor.getString(idxCompany));
                        result.setCreateTime(cursor.getString(idxCreateTime));
                        result.setDistrict(cursor.getString(idxDistrice));
                        result.setEmail(cursor.getString(idxEmail));
                        result.setGender(cursor.getString(idxGender));
                        result.setGrade(cursor.getInt(idxGrade));
                        result.setJob(cursor.getString(idxJob));
                        result.setIdentify(cursor.getString(idxIdentify));
                        result.setMobile(cursor.getString(idxMobile));
                        result.setProvince(cursor.getString(idxProvince));
                        result.setRegion_code(cursor.getString(idxRegionCode));
                        result.setTrueName(cursor.getString(idxTrueName));
                        result.setType(cursor.getInt(idxType));
                        result.setUpdataTime(cursor.getString(idxUpdataTime));
                        result.setUserid(cursor.getString(idxUserid));
                        result.setUserName(cursor.getString(idxUserName));
                        result.setVerified(1 == cursor.getInt(idxVerified));
                        result.setRemarkName(cursor.getString(idxRemarkName));
                        result.setHead(cursor.getString(idxHead));

                        result.setIs_company(1 == cursor.getInt(idxIsCompany));
                        result.setCompanyId(cursor.getString(idxCompanyId));
                        result.setCompanyVerify(1 == cursor.getInt(idxCompanyVerify));

                        // The same object goes into both the list and the map, so a change made
                        // through one is seen through the other.
                        mAll.add(result);
                        cache.put(result.getUserid(), result);
                    }
                }
                cursor.close();
            }
        }
        return mAll;
    }

    /**
     * Injects the handle every other method uses. closeDB later closes this same handle, so the
     * helper takes on closing it.
     */
    @Override
    public void setSqliteDatabase(SQLiteDatabase db) {
        mdb = db;
    }

    /**
     * Runs the same id query as getUser but only counts the rows. Returns true when at least one
     * row has the id, and false when the handle is unusable, the id is empty or nothing matches.
     */
    public boolean isExist(String userid) {
        boolean temp = false;
        if (mdb != null && mdb.isOpen() && !TextUtils.isEmpty(userid)) {
            String sql = "select * from " + TABLE_NAME + " where 1= 1 and "
                    + COLUMN_USER_ID + " = " + DatabaseUtils.sqlEscapeString(userid) + ";";
            Cursor cursor = mdb.rawQuery(sql, null);
            if (cursor != null) {
                // The count is read without moving to any row, and the cursor is closed right
                // after.
                int count = cursor.getCount();
                if (count > 0) {
                    temp = true;
                }
                cursor.close();
            }
        }
        return temp;
    }


}
