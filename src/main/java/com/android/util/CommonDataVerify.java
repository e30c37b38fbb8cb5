/*
 * Static regex checks for form input. Each method returns false for null or empty text before
 * compiling its pattern, and the pattern is compiled again on every call.
 */
package com.android.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonDataVerify {
	/**
	 * 判断颜色代码
	 * @param color
	 * @return
	 */
	public static boolean isColor(String color){
		boolean matched=false;
		if(TextUtils.isEmpty(color)){
			return false;
		}else{
			// With ^ and $, find behaves as a full match: "#1a2B3c" passes, while "#fff" and
			// "1a2b3c" fail.
			String colorRegex="^#[0-9a-fA-F]{6}$"; 
			Pattern p = Pattern.compile(colorRegex);
			Matcher m = p.matcher(color);
			matched=m.find();
		}
		return matched;
	}
	/**
	 * 判断手机号码
	 * @param mobile
	 * @return
	 */
	public static boolean isMobilePhoneNo(String mobile){
		boolean matched=false;
		if(TextUtils.isEmpty(mobile)){
			return false;
		}else{
			// Needs exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine digits.
			// "13800000000" passes and "12800000000" fails.
			String telRegex="^1[34578]{1}[0-9]{9}$"; 
			Pattern p = Pattern.compile(telRegex);
			Matcher m = p.matcher(mobile);
			matched=m.find();
		}
		return matched;
	}
	
	public static boolean isEmail(String strEmail){
		boolean matched=false;
		if(TextUtils.isEmpty(strEmail)){
			return false;
		}else{
			String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";   
			Pattern p = Pattern.compile(strPattern);   
			Matcher m = p.matcher(strEmail);
			matched=m.matches();
		}
		return matched;
	}
	/**
	 * 是否存在中文
	 * @param text
	 * @return
	 */
	public static boolean isChineseText(String text){
		boolean matched=false;
		if(TextUtils.isEmpty(text)){
			return false;
		}else{
			// (?s) lets the dots cross line breaks, so one CJK character anywhere in multi-line
			// text is enough.
			String strPattern = "(?s).*[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+.*";
			Pattern p = Pattern.compile(strPattern);   
			Matcher m = p.matcher(text);   
			matched=m.matches(); 
		}
		return matched;
	}
	
	/**
	 * 昵称
	 * @param text
	 * @return
	 */
	public static boolean isNickName(String text){
		boolean matched=false;
		if(TextUtils.isEmpty(text)){
			return false;
		}else{
			// Only ASCII letters, digits, underscore and the CJK ranges are allowed; a space makes
			// it fail.
			String strPattern = "[0-9a-zA-Z_\\u4E00-\\u9FA5\\uF900-\\uFA2D]+";
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(text);
			matched = m.matches();
		}
		return matched;
	}
	
	/**
	 * 数字
	 * @param text
	 * @return
	 */
	public static boolean isNumember(String text){
		boolean matched=false;
		if(TextUtils.isEmpty(text)){
			return false;
		}else{
			// ASCII digits only, with no length limit; "-1" and "1.5" fail.
			String strPattern = "[0-9]+";
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(text);
			matched=m.matches(); 
		}
		return matched;
	}
	
	/**
	 * 用户名
	 * @param text
	 * @return
	 */
	public static boolean isAccountText(String text){
		boolean matched=false;
		if(TextUtils.isEmpty(text)){
			return false;
		}else{
			// At least three characters, and uppercase never matches: "abc" passes, while "ab" and
			// "Abc" fail.
			String strPattern = "^([0-9a-z]{1}[0-9a-z-_]+[0-9a-z]{1})$";
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(text);
			matched=m.matches(); 
		}
		return matched;
	}
	/**
	 * 判断有空格
	 * @param text
	 * @return true为存在空格
	 */
	public static boolean isBlankSpace(String text){
		boolean hasSpace=false;
		if(TextUtils.isEmpty(text)){
			return false;
		}else{
			// Only the ASCII space counts; tabs and other whitespace return false.
			String temp = text.replace(" ", "");
			if(temp.equals(text)){
				return false;
			}
			hasSpace=true;
		}
		return hasSpace;
	}
}
