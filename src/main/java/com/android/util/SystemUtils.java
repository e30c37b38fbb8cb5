/*
 * Collects helpers that an activity or context calls directly: runtime permission checks and
 * requests, placing a call, reading phone numbers from contacts, version lookups, APK install,
 * foreground detection and soft-keyboard control. Request methods only ask. The answer arrives
 * later in the activity's onRequestPermissionsResult under the matching request code, so the
 * caller must repeat the action from there. No state is kept between calls; each method queries
 * the system services when it runs.
 */
package com.android.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemUtils {

	/** 电话权限请求码，各页面的 onRequestPermissionsResult 以 129 接收 */
	private static final int REQUEST_CALL_PHONE = 129;
	/** 通讯录权限请求码 */
	private static final int REQUEST_CONTACTS = 131;
	/** 存储权限请求码 */
	private static final int REQUEST_STORAGE = 132;
	/** 录音权限请求码 */
	private static final int REQUEST_RECORD_AUDIO = 133;

	/**
	 * 直接拨打电话
	 * @param phone 电话号码
	 * @param context
	 */
	public static void call(String phone, Context context) {
		// ACTION_CALL dials without asking the user and needs CALL_PHONE granted, which callPhone
		// checks first. The new-task flag lets a context that is not an activity start the call
		// screen.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 拨打电话，没有电话权限时先申请权限（请求码 129）
	 * @param phone 电话号码
	 * @param activity
	 */
	public static void callPhone(String phone, Activity activity) {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			call(phone, activity);
		} else {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
		}
	}

	/**
	 * Checks write access only; getStoragePermission asks for read and write together under code
	 * 132.
	 */
	public static boolean checkStoragePermission(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	public static void getStoragePermission(Activity activity) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
	}

	/**
	 * Checks read access only, which is what getPhoneList needs; the request below asks for read
	 * and write together under code 131.
	 */
	public static boolean checkContactsPermission(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
	}

	public static void getContactsReadAndWritePermission(Activity activity) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS,
				Manifest.permission.WRITE_CONTACTS}, REQUEST_CONTACTS);
	}

	/**
	 * 录音权限
	 */
	public static boolean checkLuYinPermission(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	public static void getLuYinPermission(Activity activity) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
	}

	/**
	 * 读取通讯录里的电话号码
	 * @param context
	 * @param people 填入 号码 -> 联系人名称
	 * @return 去掉空格、横线和 +86 前缀后的号码列表（不重复）
	 */
	public static List<String> getPhoneList(Context context, HashMap<String, String> people) {
		List<String> phones = new ArrayList<String>();
		// The projection lists name first and number second, so column 0 is the name and column 1
		// the number in the loop below.
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
				null, null, null);
		if (cursor == null) {
			return phones;
		}
		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String number = cursor.getString(1);
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				// The +86 test runs after stripping, so "+86 138-0000-0000" becomes
				// "+8613800000000" and then "13800000000".
				number = number.replace(" ", "").replace("-", "");
				if (number.startsWith("+86")) {
					number = number.substring(3);
				}
				// contains is a linear scan, so de-duplication costs time in proportion to the
				// list for each row; the list keeps the order in which numbers were first seen.
				if (!phones.contains(number)) {
					phones.add(number);
				}
				// The map is written for every row, duplicates included, so when one number
				// belongs to several contacts the last name read wins.
				if (people != null) {
					people.put(number, name);
				}
			}
		} finally {
			// The finally block closes the cursor even when a row throws.
			cursor.close();
		}
		return phones;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 here and "" in getVersionName mean the lookup failed, which getPackageInfo reports as
		// null.
		return info != null ? info.versionCode : 0;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionName : "";
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 ask for basic package info only, which is all versionCode and versionName
			// need.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 安装apk
	 * @param context
	 * @param apkPath apk文件路径
	 */
	public static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type sends the intent to the system installer. The new-task
		// flag lets a context that is not an activity start it.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 应用是否不在前台
	 */
	public static boolean isBackGround(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// When the list is null, or this package's process is not in it, the loop falls through to
		// true, so the app counts as in the background.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					// The process is matched by its name equalling the package name. Only
					// IMPORTANCE_FOREGROUND counts as foreground, so a visible importance still
					// reads as background.
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}

	/**
	 * 隐藏当前页面的软键盘
	 */
	public static void hideKeybord(Activity activity) {
		if (activity == null) {
			return;
		}
		// The keyboard is hidden through a window token. When no view has focus, the decor view
		// supplies the token of the same window.
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		hideKeybord(activity, view);
	}

	public static void hideKeybord(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// Focus is requested first, because showSoftInput acts on the view that has input
			// focus. SHOW_IMPLICIT marks the request as not explicitly made by the user.
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
