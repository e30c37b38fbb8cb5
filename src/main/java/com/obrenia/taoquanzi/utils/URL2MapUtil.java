/*
 * Extracts <name> path placeholders from a URL against a template, and tests whether a URL fits a
 * template. parseRESTUrl2Map records an http or https scheme first, then returns early unless the
 * URL contains a fixed reference prefix. Otherwise it strips the host part and query from both
 * strings and pairs template placeholders with real segments by index. Its values are not
 * URL-decoded, query parameters are not added, and only <name> counts as a placeholder, while
 * match, which repeats URIParse.match, also accepts {name}.
 */
package com.obrenia.taoquanzi.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URL2MapUtil {
    public static HashMap<String,String> parseRESTUrl2Map(String template,String url){
        HashMap<String,String> params = new HashMap<>();
        String scheme = null;
        Pattern hostPattern = Pattern.compile("^(.*?\\/){3}");//截取模板中的url地址，转换成带参数（如<id>）的地址
        Uri uri = Uri.parse(url);
        if(uri != null){
            if("https".equals(uri.getScheme())||"http".equals(uri.getScheme())){
                scheme = uri.getScheme();
            }
        }
        // The scheme is added before the prefix check, so even a URL without the prefix returns a
        // map holding it.
        if(scheme != null)
            params.put("scheme",scheme);

        // At this point the map holds at most the scheme.
        if(!url.contains("https://www.sample-host.example/ref/"))
            return params;

        Matcher matcher = hostPattern.matcher(template);
        String templateUrl;
        if (matcher.find()) {
            templateUrl = matcher.replaceAll("");
        } else {
            templateUrl = template;
        }
        if (templateUrl.endsWith("/")) {
            templateUrl = templateUrl.substring(0, templateUrl.length() - 1);
        }
        matcher = hostPattern.matcher(url);
        String realUrl;
        if (matcher.find()) {
            realUrl = matcher.replaceAll("");
        } else {
            realUrl = url;
        }
        if (realUrl.endsWith("/")) {
            realUrl =realUrl.substring(0, realUrl.length() - 1);
        }

        Pattern pm = Pattern.compile("\\?.*$");//解析最后面参数的URL对象
        matcher = pm.matcher(realUrl);
        // The query is cut off so it does not become part of the last segment; its text is not
        // added to the map.
        if(matcher.find()){
            String params_str = matcher.group(0);
            realUrl = realUrl.replace(params_str, "");
            if(params_str.startsWith("?")){
                params_str = params_str.substring(1,params_str.length());
            }
        }

        String[] array_template = templateUrl.split("\\/");
        String[] array_str = realUrl.split("\\/");//111/cn_this
        // Unequal segment counts return only the scheme, if any; literal segments are not
        // compared, so "a/<id>" against "b/7" still yields id=7.
        if(array_template.length == array_str.length){//模板URI与真实的URI长度相同
            if(array_template.length >= 1){
                // 判断url中的占位符号
                Pattern p = Pattern.compile("\\<(\\w+)\\>");
                for (int i = 0; i < array_template.length; i++) {
                    Matcher m = p.matcher(array_template[i]);
                    if (m.find()) {
                        //找到占位符
                        String key = m.group(1);
                        // Stored raw, so an encoded segment such as "a%20b" keeps its escape.
                        params.put(key, array_str[i]);
                    }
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
                // Placeholder segments match anything; every literal segment must equal the real
                // one exactly, or the URL does not fit.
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
