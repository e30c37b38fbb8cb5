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
		boolean mob=false;
		if(TextUtils.isEmpty(color)){
			return false;
		}else{
			String telRegex="^#[0-9a-fA-F]{6}$"; 
			Pattern p = Pattern.compile(telRegex);
			Matcher m = p.matcher(color);
			mob=m.find();
		}
		return mob;
	}
	/**
	 * 判断手机号码
	 * @param mobile
	 * @return
	 */
	public static boolean isMobilePhoneNo(String mobile){
		boolean mob=false;
		if(TextUtils.isEmpty(mobile)){
			return false;
		}else{
			String telRegex="^1[34578]{1}[0-9]{9}$"; 
			Pattern p = Pattern.compile(telRegex);
			Matcher m = p.matcher(mobile);
			mob=m.find();
		}
		return mob;
	}
	
	public static boolean isEmail(String strEmail){
		boolean mob=false;
		if(TextUtils.isEmpty(strEmail)){
			return false;
		}else{
			String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";   
			Pattern p = Pattern.compile(strPattern);   
			Matcher m = p.matcher(strEmail);
			mob=m.matches();
		}
		return mob;
	}
	/**
	 * 是否存在中文
	 * @param mnemonic
	 * @return
	 */
	public static boolean isChineseText(String mnemonic){
		boolean mob=false;
		if(TextUtils.isEmpty(mnemonic)){
			return false;
		}else{
			String strPattern = "(?s).*[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+.*";
			Pattern p = Pattern.compile(strPattern);   
			Matcher m = p.matcher(mnemonic);   
			mob=m.matches(); 
		}
		return mob;
	}
	
	/**
	 * 昵称
	 * @param mnemonic
	 * @return
	 */
	public static boolean isNickName(String mnemonic){
		boolean mob=false;
		if(TextUtils.isEmpty(mnemonic)){
			return false;
		}else{
			String strPattern = "[0-9a-zA-Z_\\u4E00-\\u9FA5\\uF900-\\uFA2D]+";
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(mnemonic);
			mob = m.matches();
		}
		return mob;
	}
	
	/**
	 * 数字
	 * @param text
	 * @return
	 */
	public static boolean isNumember(String text){
		boolean mob=false;
		if(TextUtils.isEmpty(text)){
			return false;
		}else{
			String strPattern = "[0-9]+";
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(text);
			mob=m.matches(); 
		}
		return mob;
	}
	
	/**
	 * 用户名
	 * @param text
	 * @return
	 */
	public static boolean isAccountText(String text){
		boolean mob=false;
		if(TextUtils.isEmpty(text)){
			return false;
		}else{
			String strPattern = "^([0-9a-z]{1}[0-9a-z-_]+[0-9a-z]{1})$";
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(text);
			mob=m.matches(); 
		}
		return mob;
	}
	/**
	 * 判断有空格
	 * @param mnemonic
	 * @return true为存在空格
	 */
	public static boolean isBlankSpace(String mnemonic){
		boolean mob=false;
		if(TextUtils.isEmpty(mnemonic)){
			return false;
		}else{
			String temp = mnemonic.replace(" ", "");
			if(temp.equals(mnemonic)){
				return false;
			}
			mob=true;
		}
		return mob;
	}
}
