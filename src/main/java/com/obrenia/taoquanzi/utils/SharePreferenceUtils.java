/*
 * Persists app settings, login state and timestamps in one private SharedPreferences file named
 * "iminfo", behind a lazily created single instance. init must run before the first getInstance,
 * because the preferences field initializer reads the static context when that instance is
 * constructed. Most save methods use commit, which writes synchronously and reports success. The
 * click flags, account, open id, splash and visitor methods use apply and return nothing. The
 * token methods split an AccessToken across three kinds of entry (validity times, an encoded
 * type/refresh-token pair and the plain access token) and rebuild it from them on read, while
 * getters fall back to per-key defaults when nothing is stored.
 */
package com.obrenia.taoquanzi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obrenia.taoquanzi.http.mode.common.AccessToken;
import com.gallalia.im.utils.LogUtils;

@SuppressWarnings("deprecation")
public class SharePreferenceUtils {
	// 公共控制信息
	@SuppressWarnings("unused")
	private long count = 0;
	/**
	 * Created on the first getInstance call and never replaced afterwards.
	 */
	private static SharePreferenceUtils Instance = null;
	/**
	 * Set by init and read only when the single instance is built, so a later init call does not
	 * rebind the preferences already opened.
	 */
	private static Context mContext;
	private static final String PREF_APP_NEW_VERSION_MESSAGE = "new_version_message";
	private static final String PREF_APP_NEW_VERSION_MD5 = "new_version_md5";
	private static final String PREF_APP_NEW_VERSION = "new_version";
	private static final String USER_TOKEN_EFFECT_TIME_START = "user_token_effect_time_start";
	private static final String USER_TOKEN_EFFECT_TIME_END = "user_token_effect_time_end";
	private static final String USER_ACCESS_TOKEN = "user_access_token";
	private static final String USER_REFLESH_TOKEN = "user_token";
	private static final String USER_ACCOUNT = "user_account";
	private static final String USER_REFLESH_TIME = "user_reflesh_time";
	private static final String GROUP_REFLESH_TIME = "group_reflesh_time";
	private static final String CONSTATS_REFLESH_TIME = "constat_reflesh_time";
	// 消息提醒设置
	private static final String PREF_PUSH_MESSAGE_NOTIFY = "push_message_notify";
	private static final String PREF_SYSTEM_MESSAGE_NOTIFY = "system_message_notify";
	private static final String PREF_GROUP_MESSAGE_NOTIFY = "group_message_notify";
	private static final String PREF_CHAT_MESSAGE_NOTIFY = "chat_message_notify";
	private static final String PREF_VOICE_NOTIFY = "voice_notify";
	private static final String PREF_VIBRATE_NOTIFY = "vibrate_notify";
	private static final String PREF_UNBORDER = "unborder_mode";
	private static final String PREF_APP_VERSION = "app_version";
	/**
	 * 未读数量
	 */
	private static final String UNREAD_COUNT = "unread_count";
	private static final String CID = "CID";
	/**
	 * 是否第一次安装
	 */
	private static final String ISFIRSTINSTALL = "is_first_install";
	/**
	 * 是否静默安装
	 */
	private static final String ISSTATICINSTALL = "is_static_install";
	/**
	 * 询价最后一次发布时间
	 */
	private static final String PUBLISH_TIME_INQUIRY = "publish_time_inquiry";
	/**
	 * 商品最后一次发布时间
	 */
	private static final String PUBLISH_TIME_PRODUCT = "publish_time_product";
	/**
	 * 供求最后一次发布时间
	 */
	private static final String PUBLISH_TIME_RECRUIT = "publish_time_recruit";
	/**
	 * 点击事件
	 */
	public static final String KEY_COMPANY_CLICK = "KEY_COMPANY_CLICK";
	public static final String KEY_ACCOUNT_CLICK = "KEY_ACCOUNT_CLICK";
	public static final String KEY_ACCOUNT_MANAGER_CLICK = "KEY_ACCOUNT_MANAGER_CLICK";
	/**
	 * 简历最后一次发布时间
	 */
	private static final String PUBLISH_TIME_RESUME = "publish_time_resume";
	/**
	 * Evaluated once, when the private constructor runs inside getInstance; if init has not run
	 * yet, mContext is null and this call throws, so getInstance fails.
	 */
	private SharedPreferences preferences = mContext.getSharedPreferences(
			"iminfo", Context.MODE_PRIVATE);
	public static void init(Context cxt) {
		mContext = cxt;
	}
	/** 获取单实例 */
	public static SharePreferenceUtils getInstance() {
		if (Instance == null) {
			// The outer check skips locking once the instance exists; the inner check stops two
			// threads that both saw null from each creating an instance.
			synchronized (SharePreferenceUtils.class) {
				if (Instance == null) {
					Instance = new SharePreferenceUtils();
				}
			}
		}
		return Instance;
	}

	private SharePreferenceUtils() {
	}
	
	public boolean saveBorderMode(boolean isborder) {
		return preferences.edit().putBoolean(PREF_UNBORDER, isborder).commit();
	}

	public boolean getBorderMode() {
		return preferences.getBoolean(PREF_UNBORDER, false);
	}

	public boolean saveChatMessageNotify(boolean isNotify) {
		return preferences.edit()
				.putBoolean(PREF_CHAT_MESSAGE_NOTIFY, isNotify).commit();
	}

	/**
	 * Chat, system, push, voice and vibrate alerts default to on until a value is saved.
	 */
	public boolean getChatMessageNotify() {
		return preferences.getBoolean(PREF_CHAT_MESSAGE_NOTIFY, true);
	}

	public boolean saveGroupMessageNotify(boolean isNotify) {
		return preferences.edit()
				.putBoolean(PREF_GROUP_MESSAGE_NOTIFY, isNotify).commit();
	}

	public boolean getGroupMessageNotify() {
		// Unlike the other alert toggles, group messages default to off.
		return preferences.getBoolean(PREF_GROUP_MESSAGE_NOTIFY, false);
	}

	public boolean saveSystemMessageNotify(boolean isNotify) {
		return preferences.edit()
				.putBoolean(PREF_SYSTEM_MESSAGE_NOTIFY, isNotify).commit();
	}

	public boolean getSystemMessageNotify() {
		return preferences.getBoolean(PREF_SYSTEM_MESSAGE_NOTIFY, true);
	}

	public boolean savePushMessageNotify(boolean isNotify) {
		return preferences.edit()
				.putBoolean(PREF_PUSH_MESSAGE_NOTIFY, isNotify).commit();
	}

	public boolean getPushMessageNotify() {
		return preferences.getBoolean(PREF_PUSH_MESSAGE_NOTIFY, true);
	}

	public boolean saveVoiceNotify(boolean isNotify) {
		return preferences.edit().putBoolean(PREF_VOICE_NOTIFY, isNotify)
				.commit();
	}

	public boolean getVoiceNotify() {
		return preferences.getBoolean(PREF_VOICE_NOTIFY, true);
	}

	public boolean saveVibrateNotify(boolean isNotify) {
		return preferences.edit().putBoolean(PREF_VIBRATE_NOTIFY, isNotify)
				.commit();
	}

	public boolean getVibrateNotify() {
		return preferences.getBoolean(PREF_VIBRATE_NOTIFY, true);
	}

	/**
	 * 保存app版本信息
	 *
	 * @param version
	 * @return
	 */
	public boolean saveAPPVersion(int version) {
		return preferences.edit().putInt(PREF_APP_VERSION, version).commit();
	}

	/**
	 * 获取应用的版本信息
	 *
	 * @return
	 */
	public int getAPPVersion() {
		// Returns 1 when no version has been saved.
		return preferences.getInt(PREF_APP_VERSION, 1);
	}

	/**
	 * 保存用户账号信息
	 *
	 * @param passrodEncrip
	 */
	public void saveUserAccount(String account, String passrodEncrip) {
		// Only a complete pair is stored, encoded together by KeyValueDigest.encrypt; if either
		// part is null, a null value is written, which SharedPreferences treats as removing the
		// key, so getUserAccount then returns null.
		if (account != null && passrodEncrip != null) {
			preferences.edit()
					.putString(USER_ACCOUNT,
							KeyValueDigest.encrypt(account, passrodEncrip))
					.apply();
		}else{
			preferences.edit()
					.putString(USER_ACCOUNT, null)
					.apply();
		}
		
	}

	/**
	 * 获取账号与密码
	 * 
	 * @return
	 */
	public KeyValueDigest.KeyValue getUserAccount() {
		// Null means no account was saved or it was cleared; otherwise the stored string goes to
		// KeyValueDigest.decrypt and its result is returned as is.
		String detail = preferences.getString(USER_ACCOUNT, null);
		if(detail != null){
			return KeyValueDigest.decrypt(detail);
		}
		return null;
	}

	/**
	 * 保存包含accesstoken 和refesh token的信息
	 *
	 * @param token
	 */
	public boolean saveUserEffectToken(AccessToken token) {
		// Writes the validity window, then the type/refresh-token pair, then the access token; all
		// three run on every call, but only the access-token commit decides the result, so a
		// failed time or refresh write is not reported.
		saveUserTokenEffectTime(token);
		saveUserRefleshToken(token);
		return saveUserAccessToken(token);
	}

	/**
	 * 获取auth_token
	 *
	 * @return
	 */
	public AccessToken getUserEffectToken() {
		// The refresh-token entry is the base of the rebuilt token: if it is missing or cannot be
		// decoded, null is returned even when an access token and times are stored; absent access
		// token or times come back as null and 0.
		AccessToken token = getUserRefleshToken();
		if (token != null) {
			token.setAccessToken(getUserAccessToken());
			token.setEffectTimeEnd(getUserTokenEffectTimeEnd());
			token.setEffectTimeStart(getUserTokenEffectTimeStart());
		}
		return token;
	}

	private boolean saveUserTokenEffectTimeEnd(long time) {
		return preferences.edit().putLong(USER_TOKEN_EFFECT_TIME_END, time)
				.commit();
	}

	private boolean saveUserTokenEffectTimeStart(long time) {
		return preferences.edit().putLong(USER_TOKEN_EFFECT_TIME_START, time)
				.commit();
	}
	
	private boolean saveUserTokenEffectTime(AccessToken token) {
		// A null token or an empty expiry resets both times to 0 and returns false.
		if (token == null
				|| TextUtils.isEmpty(token.getExpiresIn())) {
			LogUtils.showLog(true,"**** save token time = 0");
			saveUserTokenEffectTimeStart(0);
			saveUserTokenEffectTimeEnd(0);
			return false;
		} else {
			try {
				// expiresIn is read as seconds (it is multiplied by 1000 below); a non-numeric
				// value is caught below and returns false without touching the stored times.
				long offsetTime = Long.parseLong(token.getExpiresIn());
				// 计算出有效时间
				if (offsetTime > 0) {
					long startTime = System.currentTimeMillis();
					// Lifetimes of two days (172800 seconds) or more are shortened by one day:
					// 604800 becomes 518400, so a start of 1000000 ms gives an end of 1000000 +
					// 518400000 = 519400000 ms, while 7200 gives end = start + 7200000.
					if (offsetTime >= 24 * 60 * 60 * 2) {
						offsetTime = offsetTime - 24 * 60 * 60;
					}
					long endTime = startTime + offsetTime * 1000;
					LogUtils.showLog(true," save token time: startTime = "+startTime+", endTime = "+endTime);
					saveUserTokenEffectTimeStart(startTime);
					saveUserTokenEffectTimeEnd(endTime);
					return true;
				} else {// 超过有效期
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}
	}

	/***
	 * 获取token生成的开始时间
	 *
	 * @return
	 */
	private long getUserTokenEffectTimeStart() {
		return preferences.getLong(USER_TOKEN_EFFECT_TIME_START, 0);
	}

	/***
	 * 获取Token失效的结束时间
	 *
	 * @return
	 */
	private long getUserTokenEffectTimeEnd() {
		return preferences.getLong(USER_TOKEN_EFFECT_TIME_END, 0);
	}

	private boolean saveUserAccessToken(AccessToken token) {
		// A null token or empty access token writes null, which removes the key, so
		// getUserAccessToken then returns null.
		if(token != null && !TextUtils.isEmpty(token.getAccessToken())){
			return preferences.edit().putString(USER_ACCESS_TOKEN, token.getAccessToken()).commit();
		}else{
			return preferences.edit().putString(USER_ACCESS_TOKEN, null).commit();
		}
	}

	private String getUserAccessToken() {
		return preferences.getString(USER_ACCESS_TOKEN, null);
	}

	private boolean saveUserRefleshToken(AccessToken token) {
		if (token == null) {
			return preferences.edit().putString(USER_REFLESH_TOKEN, null).commit();
		} else {
			// Token type and refresh token are encoded as one KeyValueDigest pair;
			// getUserRefleshToken reads them back as the pair's key and value.
			return preferences
					.edit()
					.putString(
							USER_REFLESH_TOKEN,
							KeyValueDigest.encrypt(token.getTokenType(),
									token.getRefreshToken())).commit();
		}
	}

	private AccessToken getUserRefleshToken() {
		String token = preferences.getString(USER_REFLESH_TOKEN, null);
		if (token != null) {
			// A null decode result is treated like a missing entry.
			KeyValueDigest.KeyValue refreshToken = KeyValueDigest.decrypt(token);
			if(refreshToken != null){
				AccessToken tokens = new AccessToken();
				tokens.setTokenType(refreshToken.key);
				tokens.setRefreshToken(refreshToken.value);
				return tokens;
			}
		}
		return null;
	}

	/**
	 * 获取与设置未读数量
	 *
	 * @param count
	 * @return
	 */
	public synchronized Boolean saveUnreadCount(long count) {
		// Keeps the count in the field as well as on disk so getUnreadCount can answer without
		// reading preferences.
		this.count = count;
		return preferences.edit().putLong(UNREAD_COUNT, this.count).commit();
	}

	public long getUnreadCount() {
		// Zero doubles as "not loaded yet", so while the count is 0 each call reads preferences
		// again; once nonzero, the field is returned directly.
		if (0 == count) {
			count = preferences.getLong(UNREAD_COUNT, 0);
		}
		return count;
	}

	/**
	 * 保存上一次关系的刷新时间
	 * @param time
	 * @return
	 */
	public Boolean saveConstatRefleshTime(long time) {
		return preferences.edit().putLong(CONSTATS_REFLESH_TIME, time).commit();
	}

	/**
	 * 上一次刷新关系列表的时间
	 *
	 * @return
	 */
	public long getConstatRefleshTime() {
		// Returns 0 when no time has been saved; the group, user and publish times below use the
		// same default.
		return preferences.getLong(CONSTATS_REFLESH_TIME, 0);
	}

	/**
	 * 保存上一次刷新群组的时间
	 * @param time
	 * @return
	 */
	public Boolean saveGroupRefleshTime(long time) {
		return preferences.edit().putLong(GROUP_REFLESH_TIME, time).commit();
	}

	/**
	 * 获取上一次刷新群组时间
	 *
	 * @return
	 */
	public long getGroupRefleshTime() {
		return preferences.getLong(GROUP_REFLESH_TIME, 0);
	}
	
	/**
	 * 保存上一次刷新员工信息的时间
	 * @param time
	 * @return
	 */
	public Boolean saveUserRefleshTime(long time) {
		return preferences.edit().putLong(USER_REFLESH_TIME,time).commit();
	}

	/**
	 * 获取上一次刷新员工信息时间
	 *
	 * @return
	 */
	public long getUserRefleshTime() {
		return preferences.getLong(USER_REFLESH_TIME,0);
	}

	/**
	 * 保存CID数据
	 * @param cid
	 * @return
	 */
	public boolean saveCid(String cid) {
		return preferences.edit().putString(CID, cid).commit();
	}
	
	/**
	 * 获取CID数据
	 * @return
	 */
	public String getCid() {
		return preferences.getString(CID,null);
	}
	
	
	/**
	 * 保存是否是第一次安装
	 * @param isFirst
	 * @return
	 */
	public boolean saveisFirstInstall(boolean isFirst) {
		return preferences.edit().putBoolean(ISFIRSTINSTALL, isFirst).commit();
	}

	/**
	 * 获取是否是第一次安装
	 * @return
	 */
	public boolean getisFirstInstall() {
		// Defaults to true, so it reports a first install until saveisFirstInstall(false) has been
		// stored.
		return preferences.getBoolean(ISFIRSTINSTALL,true);
	}
	
	
	/**
	 * 保存是否是静默安装
	 * @param isStatic
	 * @return
	 */
	public boolean saveInstallStatic(boolean isStatic) {
		return preferences.edit().putBoolean(ISSTATICINSTALL, isStatic).commit();
	}

	/**
	 * 获取是否是静默安装
	 * @return
	 */
	public boolean getInstallStatic() {
		return preferences.getBoolean(ISSTATICINSTALL,false);
	}

	/**
	 * 保存最后一次询价发布时间
	 * @param time
	 * @return
	 */
	public Boolean savePublishTimeInquiry(long time) {
		return preferences.edit().putLong(PUBLISH_TIME_INQUIRY,time).commit();
	}

	/**
	 * 获取询价发布时间
	 *
	 * @return
	 */
	public long getPublishTimeInquiry() {
		return preferences.getLong(PUBLISH_TIME_INQUIRY,0);
	}


	/**
	 * 保存最后一次商品发布时间
	 * @param time
	 * @return
	 */
	public Boolean savePublishTimeProduct(long time) {
		return preferences.edit().putLong(PUBLISH_TIME_PRODUCT,time).commit();
	}

	/**
	 * 获取商品的发布时间
	 *
	 * @return
	 */
	public long getPublishTimeProduct() {
		return preferences.getLong(PUBLISH_TIME_PRODUCT,0);
	}

	/**
	 * 保存最后一次供求发布时间
	 * @param time
	 * @return
	 */
	public Boolean savePublishTimeRecruit(long time) {
		return preferences.edit().putLong(PUBLISH_TIME_RECRUIT,time).commit();
	}

	/**
	 * 获取供求的发布时间
	 * @return
	 */
	public long getPublishTimeRecruit() {
		return preferences.getLong(PUBLISH_TIME_RECRUIT,0);
	}


	/**
	 * 保存最后一次简历发布时间
	 * @param time
	 * @return
	 */
	public Boolean savePublishTimeResume(long time) {
		return preferences.edit().putLong(PUBLISH_TIME_RESUME,time).commit();
	}

	/**
	 * 获取简历的发布时间
	 * @return
	 */
	public long getPublishTimeResume() {
		return preferences.getLong(PUBLISH_TIME_RESUME,0);
	}
	
	/**
	 * 重置
	 */
	public void resetPublish(){
		// Writes 0 to each of the four publish times with separate commits, the same value their
		// getters return when nothing is stored.
		savePublishTimeProduct(0);
		savePublishTimeRecruit(0);
		savePublishTimeInquiry(0);
		savePublishTimeResume(0);
	}
	/**
	 * 判断是否已经点击过账号
	 * @return
	 */
	public boolean isAccountClick(){
		return preferences.getBoolean(KEY_ACCOUNT_CLICK, false);
	}
	/**
	 * 判断是否已经点击过公司
	 * @return
	 */
	public boolean isCompanyClick(){
		return preferences.getBoolean(KEY_COMPANY_CLICK, false);
	}
	public void setCompanyClicked(boolean isClick){
		// apply writes in the background and returns nothing, so unlike the commit-based setters
		// these give no success result.
		preferences.edit().putBoolean(KEY_COMPANY_CLICK, isClick).apply();
	}
	public void setAccountClicked(boolean isClick){
		preferences.edit().putBoolean(KEY_ACCOUNT_CLICK, isClick).apply();
	}

	public boolean isAccountManagerClick() {
		return preferences.getBoolean(KEY_ACCOUNT_MANAGER_CLICK, false);
	}
	public void setAccountManagerClicked(boolean isClick){
		preferences.edit().putBoolean(KEY_ACCOUNT_MANAGER_CLICK, isClick).apply();
	}

	private static final String USERCACHE = "userCache";

	/**
	 * 获取用户缓存信息
	 * @return
     */
	public String getUserCache() {
		return preferences.getString(USERCACHE, null);
	}

	public Boolean saveUserCache(String cache) {
		return preferences.edit().putString(USERCACHE, cache).commit();
	}

	private static final String KEY_OPEN_ID = "KEY_OPEN_ID";
	private static final String KEY_OPEN_TYPE = "KEY_OPEN_TYPE";
	public void saveOpenIdAndType(String openId, String openType){
		// Both values share one editor and one apply; clearOpendId removes the same two keys,
		// after which getOpenId and getOpenType return empty strings.
		preferences.edit()
				.putString(KEY_OPEN_ID,openId)
				.putString(KEY_OPEN_TYPE,openType)
				.apply();
	}
	public void clearOpendId(){
		preferences.edit()
				.remove(KEY_OPEN_ID)
				.remove(KEY_OPEN_TYPE)
				.apply();
	}

	private static final String KEY_SPLASH_IMAGE = "KEY_SPLASH_IMAGE";
	public void saveSplash(String splash){
		preferences.edit()
				.putString(KEY_SPLASH_IMAGE,splash)
				.apply();
	}
	public String getSplash(){
		// Returns an empty string, not null, when nothing is saved; the open id, open type and
		// visitor getters follow the same rule.
		return preferences.getString(KEY_SPLASH_IMAGE,"");
	}

	public String getOpenId(){
		return preferences.getString(KEY_OPEN_ID,"");
	}
	public String getOpenType(){
		return preferences.getString(KEY_OPEN_TYPE, "");
	}

	private static final String KEY_VISTOR_LOGIN_DETAIL = "KEY_VISTOR_LOGIN_DETAIL";

	public void saveVistorLogin(String vistor){
		preferences.edit()
				.putString(KEY_VISTOR_LOGIN_DETAIL,vistor)
				.apply();
	}
	public String getVistorLogin(){
		return preferences.getString(KEY_VISTOR_LOGIN_DETAIL,"");
	}

}
