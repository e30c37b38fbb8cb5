/*
 * Matches URLs against path templates whose segments may hold placeholders written {name} or
 * <name>, and extracts their values. Both methods strip everything through the third slash (scheme
 * and host), drop a trailing slash and the query, then compare the remaining paths segment by
 * segment and require equal segment counts. match also requires each literal segment to be equal;
 * parse does not, so a template that fits only in length still yields values. parse returns
 * placeholder values, query parameters and the scheme in one map.
 */
package com.obrenia.taoquanzi.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URIParse {
	public static final String CLASS_TYPE = "type";
	public static final String CLASS_NAME = "className";
	public static final String SCHEME_TYPE = "scheme";
	/**
	 * 根据模板链接地址，解析真实地址，返回相应的类名，和相关参数
	 * @param templateUrl
	 * @param realUrl
     * @return
     */
	public static HashMap<String,Object> parse(String templateUrl,String realUrl){
		// Stays empty, without even the scheme, when the segment counts differ.
		HashMap<String,Object> params = new HashMap<>();
		/** 获取URI的scheme*/
		String scheme = null;
		Uri uri = Uri.parse(realUrl);
		if(uri != null){
			// Only http and https are recorded; any other scheme adds no entry.
			if("https".equals(uri.getScheme())||"http".equals(uri.getScheme())){
				scheme = uri.getScheme();
			}
		}
		Pattern hostPattern = Pattern.compile("^(.*?\\/){3}");//截取模板中的url地址，转换成带参数（如<id>）的地址
		Matcher matcher = hostPattern.matcher(templateUrl);
		String template;
		if (matcher.find()) {
			template = matcher.replaceAll("");
		} else {
			template = templateUrl;
		}
		if (template.endsWith("/")) {
			template = template.substring(0, template.length() - 1);
		}
		matcher = hostPattern.matcher(realUrl);//截取真实的url地址
		String realRequestUrl;
		if (matcher.find()) {
			realRequestUrl = matcher.replaceAll("");
		} else {
			realRequestUrl = realUrl;
		}
		if (realRequestUrl.endsWith("/")) {
			realRequestUrl = realRequestUrl.substring(0,realRequestUrl.length() - 1);
		}
		// Matches from the first '?' to the end; the query is cut from the path and kept without
		// the '?', e.g. "goods/12?x=1" gives path "goods/12" and query "x=1".
		Pattern pm = Pattern.compile("\\?.*$");//解析最后面参数的URL对象
		matcher = pm.matcher(realRequestUrl);
		String params_str = null;
		if(matcher.find()){
			params_str = matcher.group(0);
			realRequestUrl = realRequestUrl.replace(params_str, "");
			if(params_str.startsWith("?")){
				params_str = params_str.substring(1,params_str.length());
			}
		}
		//找到占位符
		String[] array_template = template.split("\\/");
		String[] array_str = realRequestUrl.split("\\/");//111/cn_this
		if(array_template.length == array_str.length){//模板URI与真实的URI长度相同
			if(array_template.length >= 1){
				// 判断url中的占位符号
				Pattern p = Pattern.compile("\\{(\\w+)\\}|\\<(\\w+)\\>");
				// A segment counts as a placeholder if it contains {name} or <name>; its value is
				// the real segment at the same index, e.g. "goods/<id>" against "goods/12" gives
				// id=12.
				for (int i = 0; i < array_template.length; i++) {
					Matcher m = p.matcher(array_template[i]);
					if (m.find()) {
						//找到占位符
						String name = m.group(1) != null ? m.group(1) : m.group(2);
						// A placeholder named type also copies its raw, undecoded segment under
						// className.
						if(CLASS_TYPE.equals(name)){//此位置为搜索类型
							params.put(CLASS_NAME, array_str[i]);
						}
						try {
							// Values are URL-decoded with the platform default charset; a
							// malformed percent escape throws IllegalArgumentException and the raw
							// segment is stored instead.
							params.put(name, URLDecoder.decode(array_str[i]));
						} catch (IllegalArgumentException e) {
							params.put(name, array_str[i]);
						}
					}
				}
				if(params_str!=null){//如果参数不为空
					// Pairs without a value ("a" or "a=") are skipped, "a=b=c" keeps only "b", and
					// a later duplicate key overwrites an earlier one.
					String[] array_params = params_str.split("\\&");
					if(array_params!=null)
					for (String str : array_params) {
						String[] par_str = str.split("\\=");
						if(par_str!=null&&par_str.length>1){
							try {
								// image and images values are decoded, then read as a JSON array
								// through UriParseHelper.gson; a failure here, or in decoding any
								// other value, is printed and that parameter is skipped.
								if("image".equals(par_str[0])||"images".equals(par_str[0])){
									par_str[1] = URLDecoder.decode(par_str[1]);
									ArrayList<String> images = UriParseHelper.gson.fromJson(par_str[1], ArrayList.class);
									params.put(par_str[0], images);
								}else{
									if(!TextUtils.isEmpty(par_str[1])&&!TextUtils.isEmpty(par_str[0])){
										params.put(par_str[0], URLDecoder
												.decode(par_str[1]));
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				if(scheme != null){
					params.put(SCHEME_TYPE, scheme);
				}
			}
		}
		return params;
	}
	/**
	 * 判断模板是否可以对应上
	 * @param templateUrl
	 * @param realUrl
	 */
	public static boolean match(String templateUrl, String realUrl) {
		// Null or empty arguments never match.
		if(TextUtils.isEmpty(realUrl)||TextUtils.isEmpty(templateUrl)){
			return false;
		}
		Pattern hostPattern = Pattern.compile("^(.*?\\/){3}");//截取模板中的url地址，转换成带参数（如<id>）的地址
		Matcher matcher = hostPattern.matcher(templateUrl);
		String template;
		if (matcher.find()) {
			template = matcher.replaceAll("");
		} else {
			template = templateUrl;
		}
		if (template.endsWith("/")) {
			template = template.substring(0, template.length() - 1);
		}
		matcher = hostPattern.matcher(realUrl);
		String realRequestUrl;
		if (matcher.find()) {
			realRequestUrl = matcher.replaceAll("");
		} else {
			realRequestUrl = realUrl;
		}
		if (realRequestUrl.endsWith("/")) {
			realRequestUrl = realRequestUrl.substring(0,
					realRequestUrl.length() - 1);
		}

		Pattern pm = Pattern.compile("\\?.*$");//解析最后面参数的URL对象
		matcher = pm.matcher(realRequestUrl);
		if(matcher.find()){
			String params = matcher.group(0);
			realRequestUrl = realRequestUrl.replace(params, "");
		}
		//找到占位符
		String[] array_template = template.split("\\/");
		String[] array_str = realRequestUrl.split("\\/");//111/cn_this
		if(array_template.length == array_str.length){//模板URI与真实的URI长度相同
			if(array_template.length >= 1){
				// 判断url中的占位符号
				Pattern p = Pattern.compile("\\{(\\w+)\\}|\\<(\\w+)\\>");
				// Placeholder segments match anything, and every other segment must equal the real
				// one exactly: "goods/<id>" matches "goods/12" but not "shop/12" or "goods/12/x".
				for (int i = 0; i < array_template.length; i++) {
					Matcher m = p.matcher(array_template[i]);
					if (m.find()) {
						continue;
					}
					if (!array_template[i].equals(array_str[i])) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}
}
