/*
 * Date helpers built on the default Calendar, time zone and locale: format and parse, compare by
 * day, week-day names, get, set or add a field, month bounds, and day differences. Each helper
 * that changes a date works on a fresh Calendar and returns a new Date. A null date gives null
 * from formatDate and the week-day getters; the Calendar-based helpers pass it to setTime.
 */
package com.android.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EasyDateUtils {

	/**
	 * yyyyMMdd strings sort the same way as the dates, which compareDate relies on.
	 */
	private static final String format = "yyyyMMdd";
	/**
	 * Indexed by DAY_OF_WEEK minus 1; Calendar.SUNDAY is 1, so Sunday comes first.
	 */
	private static final String[] long_days = { "星期日", "星期一" , "星期二", "星期三" , "星期四", "星期五", "星期六" };
	private static final String[] short_days = { "周日", "周一" , "周二", "周三" , "周四", "周五", "周六" };
	private static final String[] mini_days = { "日", "一" , "二", "三" , "四", "五", "六" };

	/**
	 * 返回格式化后的日期字符串
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String formatDate(Date date, String format) {
		String sDate = null;
		if (date != null) {
			// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
			SimpleDateFormat sdFormat = new SimpleDateFormat(format,Locale.getDefault());
			sDate = sdFormat.format(date);
		}
		return sDate;
	}

	/**
	 * 返回Date类型的日期
	 * 
	 * @param sDate
	 * @param format
	 * @return
	 */
	public static Date parseDateString(String sDate, String format) {
		Date date = null;
		if (!TextUtils.isEmpty(sDate)) {
			SimpleDateFormat sdFormat = new SimpleDateFormat(format,Locale.getDefault());
			try {
				// Text that does not start with a date in this format is logged and gives null;
				// text left over after a valid date is ignored.
				date = sdFormat.parse(sDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}
	
	/**
	 * 比较两个日期大小
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int compareDate(Date date1, Date date2) {
		// Only the calendar day counts, so two times on the same day return 0. A null date makes
		// sd1 or sd2 null, and compareTo then throws NullPointerException.
		String sd1 = formatDate(date1, format);
		String sd2 = formatDate(date2, format);
		return sd1.compareTo(sd2);
	}

	/**
	 * 返回星期(星期日)
	 * 
	 * @param date
	 * @return
	 */
	public static String getLongWeekDay(Date date) {
		// Example: a Sunday has DAY_OF_WEEK 1, which gives index 0, the first name.
		return (date != null) ? long_days[getDayOfWeek(date) - 1] : null;
	}

	/**
	 * 返回星期(周日)
	 * 
	 * @param date
	 * @return
	 */
	public static String getShortWeekDay(Date date) {
		return (date != null) ? short_days[getDayOfWeek(date) - 1] : null;
	}

	/**
	 * 返回星期 (日)
	 * 
	 * @param date
	 * @return
	 */
	public static String getMiniWeekDay(Date date) {
		return (date != null) ? mini_days[getDayOfWeek(date) - 1] : null;
	}


	/**
	 * 添加Calendar指定字段日期
	 * @param date
	 * @param f
	 * @param n
	 * @return
	 */
	private static Date addDate(Date date, int f, int n) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// add carries into larger fields; adding one month to the 31st lands on the last day of
		// the shorter month.
		c.add(f, n);
		return c.getTime();
	}
	/**
	 * 添加n天
	 * @param date
	 * @param n
	 * @return
	 */
	public static Date addDayOfYear(Date date,int n){
		return addDate(date,Calendar.DAY_OF_YEAR,n);
	}

	/**
	 * @param date
	 * @param n
	 * @return
	 */
	public static Date addMonth(Date date,int n){
		return addDate(date,Calendar.MONTH,n);
	}
	
	/**
	 * @param date
	 * @param n
	 * @return
	 */
	public static Date addYear(Date date,int n){
		return addDate(date,Calendar.YEAR,n);
	}
	/**
	 * 设置Calendar指定字段日期
	 * @param date
	 * @param f
	 * @param n
	 * @return
	 */
	public static Date setDate(Date date, int f, int n) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar is lenient by default, so an out-of-range value rolls over; for example, day 32
		// of a 31-day month becomes the 1st of the next month.
		c.set(f, n);
		return c.getTime();
	}
	/**
	 * 设置指定天
	 * @param date
	 * @param n
	 * @return
	 */
	public static Date setDayOfYear(Date date,int n){
		return setDate(date,Calendar.DAY_OF_YEAR,n);
	}

	/**
	 * 设置指定月
	 * @param date
	 * @param n
	 * @return
	 */
	public static Date setMonth(Date date,int n){
		return setDate(date,Calendar.MONTH,n);
	}
	
	/**
	 * 设置指定月份的第几天
	 * @param date
	 * @param n
	 * @return
	 */
	public static Date setDayOfMonth(Date date,int n){
		return setDate(date,Calendar.DAY_OF_MONTH,n);
	}
	
	/**
	 * 设置指定周的指定天
	 * @param date
	 * @param n
	 * @return
	 */
	public static Date setDayOfWeek(Date date,int n){
		return setDate(date,Calendar.DAY_OF_WEEK,n);
	}
	
	/**
	 * 设置指定年
	 * @param date
	 * @param n
	 * @return
	 */
	public static Date setYear(Date date,int n){
		return setDate(date,Calendar.YEAR,n);
	}
	
	/**
	 * 返回Calendar指定字段值
	 * @param date
	 * @param f
	 * @return
	 */
	public static int getDateField(Date date, int f) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(f);
	}
	
	/**
	 * 返回月份
	 * @param date
	 * @return
	 */
	public static int getMonth(Date date) {
		// MONTH is zero-based: January is 0.
		return getDateField(date, Calendar.MONTH);
	}
	/**
	 * 返回一个月中的第几天
	 * @param date
	 * @return
	 */
	public static int getDayOfMonth(Date date) {
		return getDateField(date, Calendar.DAY_OF_MONTH);
	}
	/**
	 * 返回一周的第几天
	 * @param date
	 * @return
	 */
	public static int getDayOfWeek(Date date) {
		return getDateField(date, Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * 返回年份
	 * @param date
	 * @return
	 */
	public static int getYear(Date date){
		return getDateField(date, Calendar.YEAR);
	}
	
	/**
	 * 返回一年中的第几天
	 * @param date
	 * @return
	 */
	public static int getDayOfYear(Date date){
		return getDateField(date, Calendar.DAY_OF_YEAR);
	}
	
	/**
	 * 返回一个月的第一天日期
	 * 
	 * @param date
	 * @return
	 */
	public static Date getFirstDayOfMonth(Date date) {
		// addDayOfYear with 0 only copies the date; the time of day is kept.
		return setDayOfMonth(addDayOfYear(date,0),1);
	}
	
	/**
	 * 返回一个月的最后一天日期
	 * 
	 * @param date
	 * @return
	 */
	public static Date getLastDayOfMonth(Date date) {
		// Example: from the 31st of a month before a 28-day month, the next month clamps to its
		// 28th, day 1 of that month follows, and stepping back one day gives the 31st again.
		Date nextMonth=addMonth(date,1);
		Date firstDayOfNextMonth = setDayOfMonth(nextMonth,1);
		return addDayOfYear(firstDayOfNextMonth,-1);
	}
	
	/**
	 * 一个月的天数
	 * @param date
	 * @return
	 */
	public static int getDaysOfMonth(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Uses the month's real length, so February gives 29 in a leap year.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 获取指定月份的日期
	 * @param date
	 * @param day
	 * @return
	 */
	public static Date getDateOfMonth(Date date,int day) {
		Calendar c = Calendar.getInstance();//获得一个日历的实例
		c.setTime(date);
		// DATE is the same field as DAY_OF_MONTH, with the same lenient roll-over.
		c.set(Calendar.DATE, day);
		return  c.getTime();
	}
	
	/**
	 * Unlike the other helpers, this one is an instance method and needs an object.
	 */
	public long differ(Date date, Date nowDate) {
		
		long day=0;
		
		// Each instant is shifted by the zone offset in force at that instant, so whole-day
		// division counts local midnights crossed. For example, 23:00 to 01:00 the next day gives
		// 1. The result is negative when date is after nowDate.
		long nowLocal = nowDate.getTime() + TimeZone.getDefault().getOffset(nowDate.getTime());
		long dateLocal = date.getTime() + TimeZone.getDefault().getOffset(date.getTime());
		// 1000*60*60*24 = 86,400,000, which fits in an int.
		day= (nowLocal/(1000*60*60*24))-(dateLocal/(1000*60*60*24));//获得两个时间相差的天数
		
		return day;
		
		
	}
}
