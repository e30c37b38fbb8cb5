/*
 * Turns incoming IM messages into a system notification plus optional vibration and ringtone,
 * according to user preferences. onNewMsg filters by do-not-disturb and per-conversation-type
 * settings, then calls sendNotification with a foreground flag taken from the app's background
 * state, and finally viberateAndPlayTone. sendNotification builds a notification that relaunches
 * the app, with ticker text built by getConversationContent and getSenderName. Per-instance
 * timestamps limit posting to once per second and sound to once per two seconds; only onNewMsg is
 * synchronized.
 */
package com.obrenia.taoquanzi.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.util.SystemUtils;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.IMImageMessage;
import com.gallalia.im.mode.IMLocationMessage;
import com.gallalia.im.mode.IMMessage;
import com.gallalia.im.mode.IMMessageContent;
import com.gallalia.im.mode.IMQuotationMessage;
import com.gallalia.im.mode.IMRichTextMessage;
import com.gallalia.im.mode.IMTextMessage;
import com.gallalia.im.mode.IMUser;
import com.gallalia.im.mode.IMVoiceMessage;
import com.gallalia.im.mode.Userinfo;
import com.gallalia.im.utils.IMNotifier;
import com.gallalia.im.utils.LogUtils;

import java.util.HashSet;

public class Notifier implements IMNotifier {

	protected Context appContext;
	protected NotificationManager notificationManager = null;
	protected HashSet<String> fromUsers = new HashSet<String>();
	/**
	 * Static id shared by every instance for background notifications; cancelNotificaton and the
	 * PendingIntent request code use the same value, so each new background notification replaces
	 * the previous one.
	 */
	protected static int notifyID = 341; // start notification id
	/**
	 * Id for foreground posts, which sendNotification cancels right after posting, so no
	 * foreground notification stays in the shade.
	 */
	protected static int foregroundNotifyID = 365;
	/**
	 * Counts background notifications since the last resetNotificationCount; the count is not
	 * written into the notification.
	 */
	protected int notificationNum = 0;
	protected String packageName;
	/**
	 * Set before the silent-mode check, so a message arriving in silent mode still starts the
	 * two-second quiet window.
	 */
	protected long lastNotifiyTime;
	protected AudioManager audioManager;
	protected Vibrator vibrator;
	/**
	 * Updated only when a notification is actually posted; throttled calls leave it unchanged.
	 */
	protected long lastPushTime;
	/**
	 * Created lazily on the first sound and reused, so isPlaying can detect a tone still playing
	 * from an earlier message.
	 */
	Ringtone ringtone = null;

	/**
	 * Builds a new instance on every call, so timestamps, counters and the cached ringtone are not
	 * shared between callers; only the two ids are static.
	 */
	public static Notifier getInstance(Context context) {
		Notifier instance = new Notifier();
		instance.init(context);
		return instance;
	}

	/**
	 * Must run before the notify, cancel and sound paths, which dereference the services cached
	 * here.
	 */
	public void init(Context context) {
		appContext = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		packageName = appContext.getApplicationInfo().packageName;
		audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);

	}

	public void reset() {
		resetNotificationCount();
		cancelNotificaton();
	}

	public void resetNotificationCount() {
		notificationNum = 0;
		fromUsers.clear();
	}

	public void cancelNotificaton() {
		// Null only when init has not run.
		if (notificationManager != null)
			notificationManager.cancel(notifyID);
	}

	public synchronized void onNewMsg(IMMessage message) {
		
		// Do-not-disturb mode suppresses the notification, the sound and the vibration.
		if (SharePreferenceUtils.getInstance().getBorderMode()) {
			return;
		}
		// Group messages stop here when group notifications are off or when isExistGroup reports
		// the target id; conversation types other than Group and Single pass unfiltered.
		if (message.getConversationType() == IMConversation.IMConversationType.Group) {// 是群消息
			if (!SharePreferenceUtils.getInstance().getGroupMessageNotify()
					|| (IMHelper.getIMClient().getFileCacheManager().isExistGroup(message.getTargetId()))) {
				// 群消息被屏蔽或者群在启动后还没有加载出来先 不提醒
				return;
			}
		} else if (message.getConversationType() == IMConversation.IMConversationType.Single) {// 是个人消息
			if (!SharePreferenceUtils.getInstance().getChatMessageNotify()) {
				// 个人消息被屏蔽不提醒
				return;
			}
		}
		// The foreground flag selects the self-cancelling id and keeps the unread count from
		// growing.
		boolean inbackground = SystemUtils.isBackGround(appContext);
		if (inbackground) {
			sendNotification(message, false);

		} else {
			sendNotification(message, true);
		}
		// 播放声音和摇动
		viberateAndPlayTone(message);
	}

	/**
	 * Always counts the message toward notificationNum when it is posted in the background.
	 */
	public void sendNotification(IMMessage message, boolean isForeground) {
		sendNotification(message, isForeground, true);
	}

	public void sendNotification(IMMessage message, boolean isForeground, boolean numIncrease) {
		// Messages without sender info get no notification, though onNewMsg still runs the sound
		// path for them.
		if (message.getMsgContent().getInfo() == null) {
			LogUtils.showLog(true,
					" -->Notification message: recevied : targeid:" + message.getTargetId());
			return;
		}
		message.getMsgContent().getInfo().getUsername();
		try {
			// Concatenating with an empty string turns the CharSequence into a String.
			String notifyText = "" + getConversationContent(message.getMsgContent());
			PackageManager packageManager = appContext.getPackageManager();
			String appname = (String) packageManager.getApplicationLabel(appContext.getApplicationInfo());
			CharSequence contentTitle = appname;
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext)
					.setSmallIcon(appContext.getApplicationInfo().icon).setWhen(System.currentTimeMillis())
					.setOngoing(false).setAutoCancel(true);

			// Tapping relaunches the app's launcher activity rather than a particular
			// conversation.
			Intent msgIntent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);

			// FLAG_UPDATE_CURRENT updates the extras of an existing pending intent with the same
			// request code instead of creating another.
			PendingIntent pendingIntent = PendingIntent.getActivity(appContext, notifyID, msgIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			if (numIncrease && !isForeground) {
				notificationNum++;
			}
			// The content text is fixed; the sender and message detail appear only in the ticker.
			CharSequence summaryBody = "收到一条消息";
			mBuilder.setContentTitle(contentTitle);
			mBuilder.setTicker(notifyText);

			mBuilder.setContentText(summaryBody);

			mBuilder.setContentIntent(pendingIntent);
			Notification notification = mBuilder.build();
			// The count was already incremented, so a background message arriving 400 ms after the
			// last post is counted but not shown.
			if (System.currentTimeMillis() - lastPushTime < 1000l) {
				// 控制提醒频率
				return;
			}
			if (isForeground) {
				notificationManager.notify(foregroundNotifyID, notification);
				notificationManager.cancel(foregroundNotifyID);
			} else {
				notificationManager.notify(notifyID, notification);
			}
			lastPushTime = System.currentTimeMillis();
		} catch (Exception e) {
			// Any failure is only printed; the caller never learns the notification was lost.
			e.printStackTrace();
		}
	}

	/**
	 * 会话内容
	 */
	private CharSequence getConversationContent(IMMessageContent item) {
		// Each known type gives sender plus a phrase when a name resolves, else a bracketed tag if
		// its payload field is set, else empty; for example a text "hi" from a contact remarked
		// "A" gives "A:hi".
		String msg = "";
		if (item == null) {
			msg = "";
		} else if (item instanceof IMTextMessage) {
			IMTextMessage temp = (IMTextMessage) item;
			String info = getSenderName(temp.getInfo());
			if (!TextUtils.isEmpty(info)) {
				msg = info + ":" + temp.getContent();
			} else if (TextUtils.isEmpty(temp.getContent())) {
				msg = "";
			} else {
				msg = temp.getContent();
			}
		} else if (item instanceof IMQuotationMessage) {
			IMQuotationMessage temp = (IMQuotationMessage) item;
			String info = getSenderName(temp.getInfo());
			// Quotations have no payload check, so a missing sender still yields the tag.
			if (TextUtils.isEmpty(info)) {
				msg = "[报价单]";
			} else {
				msg = info + "发送了一个报价单";
			}
		} else if (item instanceof IMImageMessage) {
			IMImageMessage temp = (IMImageMessage) item;
			String info = getSenderName(temp.getInfo());
			if (!TextUtils.isEmpty(info)) {
				msg = info + "分享了一张图片";
			} else if (TextUtils.isEmpty(temp.getRemoteUrl())) {
				msg = "";
			} else {
				msg = "[图片]";
			}
		} else if (item instanceof IMVoiceMessage) {
			IMVoiceMessage temp = (IMVoiceMessage) item;
			String info = getSenderName(temp.getInfo());
			if (!TextUtils.isEmpty(info)) {
				msg = info + "发送了一段语音";
			} else if (temp.getUrl() != null) {
				msg = "[语音]";
			} else {
				msg = "";
			}
		} else if (item instanceof IMRichTextMessage) {
			IMRichTextMessage temp = (IMRichTextMessage) item;
			String info = getSenderName(temp.getInfo());
			if (!TextUtils.isEmpty(info)) {
				msg = info + "分享了一条链接";
			} else if (TextUtils.isEmpty(temp.getImageUrl())) {
				msg = "";
			} else {
				msg = "[链接]";
			}
		} else if (item instanceof IMLocationMessage) {
			IMLocationMessage temp = (IMLocationMessage) item;
			String info = getSenderName(temp.getInfo());
			if (!TextUtils.isEmpty(info)) {
				msg = info + "分享了一个位置";
			} else if (0d != temp.getLatitude()) {
				msg = "[位置]";
			} else {
				msg = "";
			}
		} else {
			msg = "";
		}
		return msg;
	}

	/**
	 * 获取发送者
	 */
	private String getSenderName(Userinfo info) {
		// Prefers the cached contact's remark name, falling back to the username in the message
		// when the id is empty, the client or cache is unavailable, the user isn't cached or has
		// no remark; null info gives an empty string.
		String name = "";
		if (info != null) {
			String userId = info.getUserid();
			if (!TextUtils.isEmpty(userId) && null != TPYApplication.getApplication()
					&&IMHelper.instance!=null
					&&null != IMHelper.getIMClient().getDbCacheManager()) {
				IMUser user = IMHelper.getIMClient().getDbCacheManager().getUser(userId);
				if (null != user) {
					if (!TextUtils.isEmpty(user.getRemarkName())) {
						name = user.getRemarkName();
					} else {
						name = info.getUsername();
					}
				} else {
					name = info.getUsername();
				}
			} else {
				name = info.getUsername();
			}
		}
		return name;
	}

	
	/**
	 * 震动和铃声提醒
	 */

	public void viberateAndPlayTone(IMMessage message) {

		// A null message skips the do-not-disturb test.
		if (message != null && SharePreferenceUtils.getInstance().getBorderMode()) {
			// 免打扰模式下不会有声音
			return;
		}
		// Within two seconds of the last attempt neither vibration nor sound runs.
		if (System.currentTimeMillis() - lastNotifiyTime < 2000) {
			// received new messages within 2 seconds, skip play ringtone
			return;
		}

		try {
			lastNotifiyTime = System.currentTimeMillis();

			// 判断是否处于静音模式
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				return;
			}

			if (SharePreferenceUtils.getInstance().getVibrateNotify()) {
				// Waits 0 ms, vibrates 180 ms, pauses 80 ms, vibrates 120 ms; -1 means no repeat.
				long[] pattern = { 0, 180, 80, 120 };
				vibrator.vibrate(pattern, -1);
			}
			if (SharePreferenceUtils.getInstance().getVoiceNotify()) {
				// play sound
				if (ringtone == null) {
					Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					ringtone = RingtoneManager.getRingtone(appContext, notificationUri);
					// With no default notification sound available nothing plays, and the next
					// call tries again.
					if (ringtone == null) {
						return;
					}
				}

				// A tone already playing is left alone rather than restarted.
				if (!ringtone.isPlaying()) {
					String vendor = Build.MANUFACTURER;

					ringtone.play();
					// on Samsung devices, stop the ringtone after 3s if it
					// is still playing
					if (vendor != null && vendor.toLowerCase().contains("samsung")) {
						// Only for manufacturers whose name contains samsung, a separate thread
						// stops the tone after three seconds.
						Thread ctlThread = new Thread() {
							public void run() {
								try {
									Thread.sleep(3000);
									if (ringtone.isPlaying()) {
										ringtone.stop();
									}
								} catch (Exception e) {
								}
							}
						};
						ctlThread.start();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
