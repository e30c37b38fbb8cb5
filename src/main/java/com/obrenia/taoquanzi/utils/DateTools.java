/*
 * Turns timestamps into display strings. Most methods take text holding seconds since the epoch,
 * multiply it by 1000 and format it with a fixed pattern in the default time zone. diffTime and
 * diffTimeMonth render a Date as a relative age, changeChatTime chooses between a time-only and a
 * date-plus-time form by local day, and readedCountFormat shortens counts with K and W suffixes.
 */
package com.obrenia.taoquanzi.utils;

import android.text.TextUtils;

import com.android.util.EasyDateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTools {

	public static String longTime2ymdHm(String cc_time) {
		String re_StrTime = "";
		// Empty input or the literal text "null" gives an empty string; the sibling methods below
		// pass their text straight to Long.valueOf.
		if (TextUtils.isEmpty(cc_time) || "null".equals(cc_time))
			return re_StrTime;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The input is in seconds, so "1500000000" becomes 1500000000000 ms before formatting.
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		return re_StrTime;
	}
	//格式化时间格式
	public static String longTime2ymdhmsTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000L));
	}
	//格式化时间格式
	public static String longTime2ymdTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000L));
	}
	public static String longTime2yTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000L));
	}
	public static String longStrTime2mdTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000L));
	}
	public static String longTime2hmTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000L));
	}
	public static String longTime2hmsTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000L));
	}

	public static String getNewsDetailsDate(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000L));
	}

	/**
	 * Returns the current time in whole seconds as text by keeping the first 10 digits of the
	 * millisecond count, which equals dividing by 1000 while that count has 13 digits.
	 */
	public static String getLongTime() {
		long currentTime = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		Date d = new Date(currentTime);
		long l = d.getTime();
		return String.valueOf(l).substring(0, 10);
	}

	public static String getSectionTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  EEEE");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000L));
	}


	/**
	 * Days are truncated, so 3 days and 23 hours gives 3 and still shows "3天前". Only 4 or more
	 * days switch to a calendar date, and the year is left out when it matches the current year.
	 * Under one day the method falls through to hours, then minutes, and under one minute it
	 * returns "刚刚".
	 */
	public static String diffTime(Date date) {
		String s = "";

		long diff = System.currentTimeMillis() - date.getTime();
		
		// A date in the future makes diff negative, so every count is at most zero and the result
		// is "刚刚".
		int time = (int) (diff / (24 * 60 * 60 * 1000L));
		
		if (time > 3) { //超过三天
			String formate = "yyyy年MM月dd日";
			if (EasyDateUtils.getYear(date) == EasyDateUtils.getYear(new Date())) {
				formate = "MM月dd日";
			}
			
			SimpleDateFormat sdFormat = new SimpleDateFormat(formate, Locale.getDefault());
			s = sdFormat.format(date);
		} else if (time > 0) { //一天前
			s = time + "天前";
		} else {
			time = (int) (diff / (60 * 60 * 1000));
			if (time > 0) {  //4个小时前
				s = time + "小时前";
			} else { //2分钟前
				time = (int) (diff / (60 * 1000));
				if(time > 0){
					s = time + "分钟前";
				}
				else{
					s = "刚刚";
				}
			}
		}

		return s;
	}

	/**
	 * Uses the same thresholds as diffTime, but a date older than three days always shows month
	 * and day without a year.
	 */
	public static String diffTimeMonth(Date date) {
		String s = "";

		long diff = System.currentTimeMillis() - date.getTime();
		int time = (int) (diff / (24 * 60 * 60 * 1000L));
		if (time > 3) { //超过三天
			SimpleDateFormat sdFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
			s = sdFormat.format(date);
		} else if (time > 0) { //一天前
			s = time + "天前";
		} else {
			time = (int) (diff / (60 * 60 * 1000));
			if (time > 0) {  //4个小时前
				s = time + "小时前";
			} else { //2分钟前
				time = (int) (diff / (60 * 1000));
				if(time > 0){
					s = time + "分钟前";
				}
				else{
					s = "刚刚";
				}
			}
		}

		return s;
	}

	public static String changeChatTime(Date date) {
		String s = "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		String AMPM;

		// The half-day marker comes from the given date and goes between the month-day text and
		// the 24-hour HH:mm time.
		if (cal.get(Calendar.AM_PM)==Calendar.AM) {
			AMPM = " 上午";
		} else {
			AMPM = " 下午";
		}

		Date date1 = new Date(System.currentTimeMillis());

		//天模式
		if ((date1.getTime() + TimeZone.getDefault().getOffset(date1.getTime())) / (24 * 3600 * 1000) - (date.getTime() + TimeZone.getDefault().getOffset(date.getTime())) / (24 * 3600 * 1000) > 0) {
			SimpleDateFormat sdFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
			String temp = sdFormat.format(date) + AMPM;
			SimpleDateFormat sdFormat1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
			s = temp + sdFormat1.format(date);
		} else {
			SimpleDateFormat sdFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
			s = sdFormat.format(date);
		}
		return s;
	}

	/**
	 * Empty text, non-numeric text and values outside int range all give "0".
	 */
	public static String readedCountFormat(String count){
		String s = "0";
		if(!TextUtils.isEmpty(count)){
			try{
				int i = Integer.parseInt(count);
				s = readedCountFormat(i);
			}catch (Exception e){

			}
		}

        return s;

	}
	 /**
	  * Negative counts give "0", and counts below 1000 are shown as they are. Below 10000 the
	  * count is divided by 1000 and shown with one decimal and "K", so 1500 gives "1.5K" and 9999
	  * rounds to "10.0K". From 10000 up it is divided by 10000 and gets "W", so 25000 gives
	  * "2.5W".
	  */
	 public static String readedCountFormat(int count){

	                String result="0";

	                 if(count<0)

	                     return result;

	               if (count>=0 && count<1000)

	                      result= String.valueOf(count);

	                 else if(count<10000){

	                 double  temp = count/1000.0;

                  DecimalFormat    decimalFormat=new DecimalFormat("0.0");

	                 result=decimalFormat.format(temp) + "K";

	                }

	               else if(count>=10000){

	                            double  temp = count/10000.0;

	                            DecimalFormat    decimalFormat=new DecimalFormat("0.0");

	           result=decimalFormat.format(temp) + "W";

	               }

	                return result;

	        }
}
