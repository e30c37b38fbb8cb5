/*
 * Shows a timestamp as relative text and re-renders it once a minute while the view is attached to
 * a window. The time is stored as epoch milliseconds, either given directly or parsed from a
 * string with a pattern. updateText turns it into text through getRelatvieString, and a Handler
 * repost loop started on attach and cancelled on detach drives the refresh.
 */
package com.obrenia.taopengyou.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obrenia.taopengyou.common.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 显示相对时间的textview，每分钟刷新一次
 * 
 */
public class RelativeTimeTextView extends TextView {

	/**
	 * Epoch milliseconds to show; 0 means unset, and updateText leaves the text alone while it
	 * holds 0.
	 */
	private long relativeTime = 0;

	private Handler mHandler = new Handler();
	private String patterm = "yyyy-MM-dd";

	public RelativeTimeTextView(Context context) {
		super(context);
	}

	public RelativeTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeTimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null pattern keeps the previous one; the text is refreshed at once instead of waiting for
	 * the next timer tick.
	 */
	public void setRelativeTime(long relativeTime, String patterm) {
		if (patterm != null) {
			this.patterm = patterm;
		}
		this.relativeTime = relativeTime;
		updateText();
	}

	/**
	 * @param TimeString
	 *            时间类型的字符串
	 * @param Repatterm
	 *            TimeString字符串的格式
	 * @param Topatterm
	 *            要显示的格式
	 */
	@SuppressLint("SimpleDateFormat")
	public void setRelativeTime(String TimeString, String Repatterm, String Topatterm) {
		if (TimeString == null || Repatterm == null) {
			return;
		}
		if (Topatterm != null) {
			patterm = Topatterm;
		}
		SimpleDateFormat sdp = new SimpleDateFormat(Repatterm, Locale.getDefault());
		Date date = null;
		// If parsing fails, the stack trace is printed and date stays null, so the stored time and
		// the text are left as they were. Topatterm has already been applied above.
		try {
			date = sdp.parse(TimeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date != null) {
			this.relativeTime = date.getTime();
			updateText();
		}

	}

	private void updateText() {
		if (0 != relativeTime) {
			setText(getRelatvieString());
		}
	}

	private CharSequence getRelatvieString() {
		final long now = System.currentTimeMillis();
		// Taking the absolute value makes a future time render the same as a past time the same
		// distance away.
		long difference = Math.abs(now - relativeTime);

		// Example: 30 seconds away gives the just_now string. 20 minutes or 5 hours away both fall
		// through to the abbreviated DateUtils span in minute resolution. 2 days away is formatted
		// with patterm.
		if (difference >= DateUtils.DAY_IN_MILLIS) {
			return formatDate(new Date(relativeTime), patterm);
		} else if (difference >= DateUtils.HOUR_IN_MILLIS) {
		} else if (difference <= DateUtils.MINUTE_IN_MILLIS) {
			if (difference <= DateUtils.MINUTE_IN_MILLIS) {
				return getResources().getString(R.string.just_now);
			}
			return null;
		}
		return DateUtils.getRelativeTimeSpanString(relativeTime, now, DateUtils.MINUTE_IN_MILLIS,
				DateUtils.FORMAT_ABBREV_RELATIVE);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		mHandler.post(Timer);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		mHandler.removeCallbacks(Timer);
	}

	/**
	 * Reposts itself one minute after each run, so the text keeps advancing until
	 * onDetachedFromWindow removes the callback.
	 */
	Runnable Timer = new Runnable() {
		@Override
		public void run() {
			updateText();
			long delayMillis = DateUtils.MINUTE_IN_MILLIS;

			mHandler.postDelayed(Timer, delayMillis);
		}
	};

	private String formatDate(Date d, String format) {
		String sDate = null;
		if (d != null) {
			SimpleDateFormat sdFormat = new SimpleDateFormat(format, Locale.getDefault());
			sDate = sdFormat.format(d);
		}
		return sDate;
	}
}
