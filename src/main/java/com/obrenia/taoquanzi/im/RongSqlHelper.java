/*
 * Wraps one SQLite file at a path, opening it lazily through getDatabase and reading or updating
 * conversation rows by target id. Callers must call getDatabase first; otherwise the query methods
 * do nothing or return null. resetPath closes the handle so the next getDatabase opens the new
 * file.
 */
package com.obrenia.taoquanzi.im;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RongSqlHelper {

	private final String TABLE_CONVERSATION = "RCT_CONVERSATION";
	private final String TABLE_GROUP = "RCT_GROUP";
	private String path;
	private SQLiteDatabase mdb;

	public RongSqlHelper() {
	}

	public RongSqlHelper(String path) {
		this.path = path;
	}

	/**
	 * Returns this so calls can be chained; reopens only when there is no open handle.
	 */
	public RongSqlHelper getDatabase() {
		if (mdb == null || !mdb.isOpen()) {
			mdb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
		return this;
	}

	public void updataConversation(String target_id, String category_id, String conversation_title, String avatar) {
		if (mdb == null || !mdb.isOpen() || TextUtils.isEmpty(target_id)) {
			return;
		}
		// The SET clause lists only non-empty fields; with just a title it becomes
		// "conversation_title =?" and args are [title, target_id].
		String setting = "";
		List<Object> args = new ArrayList<Object>();
		if (!TextUtils.isEmpty(conversation_title)) {
			setting = setting + "conversation_title =?,";
			args.add(conversation_title);
		}

		if (!TextUtils.isEmpty(avatar)) {
			setting = setting + "extra_column4 =?,";
			args.add(avatar);
		}
		// With neither field given no statement runs.
		if (setting.length() > 0) {
			setting = setting.substring(0, setting.length() - 1);
			String sql = "update " + TABLE_CONVERSATION + " set ";
			sql = sql + setting + " where target_id = ?  ;";
			args.add(target_id);
			mdb.execSQL(sql, args.toArray());

		}

	}
	
	/**
	 * 根据id获取会话标题
	 */
	public String getConversationTitle(String targetid,String category_id){
		String temp = null ;
		if (mdb == null || !mdb.isOpen() || TextUtils.isEmpty(targetid)) {
			return temp;
		}
		String sql = "select * from " + TABLE_CONVERSATION + " where target_id = ? ;";
		Cursor cursor = mdb.rawQuery(sql, new String[] { targetid });
		if (cursor != null) {
			int count = cursor.getCount();
			if(count>0){
				int idxTitle = cursor.getColumnIndex("conversation_title");
				// Only the first matching row's title is read; no match leaves null.
				while (cursor.moveToNext()) {
					temp = cursor.getString(idxTitle);
					break;
				}
			}
			cursor.close();
		}
		
		return temp;
	}
	
	

	/**
	 * 重新设置db
	 */
	public void resetPath(String path) {
		this.path = path;
		closeDatabase();
	}

	public void closeDatabase() {
		if (mdb != null && mdb.isOpen()) {
			mdb.close();
			// Nulling the handle makes getDatabase open a fresh one.
			mdb = null;
		}
	}

}
