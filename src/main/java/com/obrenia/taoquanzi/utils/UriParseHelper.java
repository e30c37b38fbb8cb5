/*
 * Turns reference URIs into model objects and builds such URIs from objects. getData checks a URI
 * against a template and lets URIParse split it into a map. It then pushes that map through the
 * shared Gson instance, from map to JSON and from JSON to a class, so map keys land on fields of
 * the same name. The target class is either passed in or looked up by type name in classHashMap.
 * generateItemUri goes the other way: it reflects over an object's fields to build a path and
 * query string, formatting dates with the same pattern Gson uses. URLType maps type-name strings
 * to enum constants.
 */
package com.obrenia.taoquanzi.utils;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.viewmode.VInquiry;
import com.obrenia.taoquanzi.viewmode.VOrder;
import com.obrenia.taoquanzi.viewmode.VProduct;
import com.obrenia.taoquanzi.viewmode.VPurchase;
import com.obrenia.taoquanzi.viewmode.VQuotation;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UriParseHelper {
    public final static Gson gson = new GsonBuilder()
            .enableComplexMapKeySerialization()
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                    Expose pro = fieldAttributes.getAnnotation(Expose.class);
                    if (pro != null){
                        return (!pro.serialize())  ;//如果设置序列化false那么就不进行序列化。
                    }
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .addDeserializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                    Expose pro = fieldAttributes.getAnnotation(Expose.class);
                    if (pro != null)
                        return (!pro.deserialize()) ;//是否反序列化
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> aClass) {
                    return false;
                }
            })
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();

    /**
     * Returns null in three cases: the URI does not fit the template, no class is given and the
     * type name has no entry in classHashMap, or the JSON round trip throws (the exception is only
     * printed).
     */
    public static <T> T getData(String schame, String uri, Class<T> clazz) {
        T obj = null;
        if (match(schame, uri)) {
            HashMap<String, Object> data = URIParse.parse(schame, uri);
            String name = (String) data.get(URIParse.CLASS_NAME);
            // An explicit clazz wins, and only a null clazz falls back to the type-name lookup;
            // for example, name "orders" gives VOrder.
            Class ntype = clazz;
            if (null == ntype)
                ntype = classHashMap.get(name);
            if (null != ntype)
                try {
                    String json = gson.toJson(data);
                    // The cast to T is unchecked, so when the class comes from classHashMap a
                    // caller expecting a different type gets a ClassCastException at its own
                    // assignment.
                    obj = (T) gson.fromJson(json, ntype);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return obj;
    }

    public static <T> T getData(String uri, Class<T> clazz) {
        return getData("https://www.taopengyou.net/ref/<type>/<id>", uri, clazz);
    }

    public static Object getData(String uri) {
        // With a null class the result type depends only on the URI's type name.
        return getData("https://www.taopengyou.net/ref/<type>/<id>", uri,null);
    }

    /**
     * The name becomes "web", and so WEB, whenever the parsed scheme entry is http or https.
     * Otherwise the type name goes through URLType.value, which throws IllegalStateException for
     * names it does not list.
     */
    public static URLType getClassType(String uri) {
        HashMap<String, Object> data = URIParse.parse("https://www.taopengyou.net/ref/<type>/<id>", uri);
        String name = (String) data.get(URIParse.CLASS_NAME);
        if ("https".equals(data.get(URIParse.SCHEME_TYPE)) || "http".equals(data.get(URIParse.SCHEME_TYPE)))
            name = "web";
        return URLType.value(name);
    }

    public static boolean match(String uri) {
        return URIParse.match("https://www.taopengyou.net/ref/<type>/<id>", uri);
    }

    public static boolean match(String schame, String uri) {
        return URIParse.match(schame, uri);
    }

    /**
     * Public and mutable; getData reads it only when no class is passed. payments, companies,
     * topics, articles and friends have no entry here, so getData(uri) returns null for those
     * types.
     */
    public static HashMap<String, Class> classHashMap = new HashMap<>();

    static {
        classHashMap.put("quotations", VQuotation.class);
        classHashMap.put("products", VProduct.class);
        classHashMap.put("orders", VOrder.class);
        classHashMap.put("inquiries", VInquiry.class);
        classHashMap.put("purchases", VPurchase.class);
        classHashMap.put("resumes", Resumes.class);
        classHashMap.put("recruitments", Recruitment.class);
        classHashMap.put("company_products",Company.class);
        classHashMap.put("recruitments",Recruitment.class);
    }

    /**
     * Each constant carries the type-name string used in URIs. value() returns that string and
     * value(String) maps a name back to a constant.
     */
    public static enum URLType {
        WEB("web"), COMMON("common"),
        PRODUCT("products"), ORDER("orders"),
        INQUIRY("inquiries"), RESUME("resumes"),
        PURCHASE("purchases"), QUOTATION("quotations"),
        PAYMENT("payments"), RECRUITMENT("recruitments"),
        COMPANY_PRODUCT("company_product"),
        COMPANY("companies"),
        TOPIC("topics"),
        ARTICLE("articles"),
        FRIEND("friends");

        private URLType(String s) {
            this.value = s;
        }

        /**
         * The "common" initializer runs before the constructor body, which overwrites it, so every
         * constant reports its constructor argument.
         */
        private String value = "common";

        public String value() {
            return value;
        }

        /**
         * Starts from COMMON, but any unlisted string reaches default and throws, so COMMON comes
         * back only for "common". Both "users" and "friends" give FRIEND, and a null argument
         * makes the switch throw NullPointerException.
         */
        public static URLType value(String value) {
            URLType t = COMMON;
            switch (value) {
                case "web":
                    t = WEB;
                    break;
                case "common":
                    t = COMMON;
                    break;
                case "products":
                    t = PRODUCT;
                    break;
                case "orders":
                    t = ORDER;
                    break;
                case "inquiries":
                    t = INQUIRY;
                    break;
                case "resumes":
                    t = RESUME;
                    break;
                case "purchases":
                    t = PURCHASE;
                    break;
                case "quotations":
                    t = QUOTATION;
                    break;
                case "payments":
                    t = PAYMENT;
                    break;
                case "company_products":
                    t = COMPANY_PRODUCT;
                    break;
                case "recruitments":
                    t = RECRUITMENT;
                    break;
                case "companies":
                    t = COMPANY;
                    break;
                case "topics":
                    t = TOPIC;
                    break;
                case "articles":
                    t = ARTICLE;
                    break;
                case "users":
                case "friends":
                    t = FRIEND;
                    break;
                default:
                    throw new IllegalStateException("Illegal ViewType value = " + value + ",please check again");
            }
            return t;
        }
    }

    /**
     * Builds the base path from type.value(), then reads each field declared by obj's runtime
     * class, private and static ones included but not inherited ones. A null obj throws
     * NullPointerException from getClass before the try block. Example: type PRODUCT with id 5 and
     * name "a b" gives the base path plus "products/5?name=a+b".
     */
    public static String generateItemUri(URLType type,Object obj) {
        Class<?> clz = obj.getClass();
        String url = "https://www.taopengyou.net/ref/" + type.value();
        // Overrides toString to render the query string. An empty map gives "", otherwise the
        // result is '?' followed by key=URL-encoded value pairs joined by '&', in HashMap
        // iteration order rather than field order. The 28 characters per entry only sets the
        // starting capacity.
        HashMap<String,String> params = new HashMap<String,String>(){
            @Override public String toString() {
                if (isEmpty()) return "";
                StringBuilder buffer = new StringBuilder(size() * 28);
                buffer.append('?');
                Iterator<Map.Entry<String, String>> it = entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    Object key = entry.getKey();
                    if (key != this) buffer.append(key);
                    else buffer.append("(this Map)");
                    buffer.append('=');
                    Object value = entry.getValue();
                    // URLEncoder.encode turns spaces into '+' and escapes '&' and '=', so a value
                    // cannot split or break a pair.
                    if (value != this && value.getClass() != Date.class) buffer.append(URLEncoder.encode(""+value));
                    else buffer.append("(this Map)");
                    if (it.hasNext()) buffer.append("&");
                }
                return buffer.toString();
            }
        };
        try {
            Field[] fields = clz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // A NullPointerException while handling one field is swallowed, so the loop moves
                // on to the next field.
                try {
                    Object value =  field.get(obj);
                    // Null fields are skipped entirely, so a null id leaves the URI without an id
                    // segment.
                    if (null != value){
                        if ("id".equals(field.getName())) url+="/"+value;
                        else if (("image".equals(field.getName()) || "images".equals(field.getName())) && List.class.isInstance(value)){
                            if (!((List) value).isEmpty()) {
                                String val = gson.toJson(value);
                                params.put(field.getName(),val);
                            }
                        }
                        else if (value.getClass() != Date.class){
                            String val=""+value;
                            if(!TextUtils.isEmpty(val)) params.put(field.getName(),val);
                        }
                        else if (value.getClass() == Date.class){
                            Date date = (Date)value;
                            // A new SimpleDateFormat is made per field, in the default time zone,
                            // with the same pattern as the Gson date format.
                            SimpleDateFormat  dateFormat  =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            params.put(field.getName(),dateFormat.format(date));
                        }
                    }
                } catch (NullPointerException e) {
                }
            }
        } catch (Exception e) {
            // Any exception other than NullPointerException ends the field loop here, and the URI
            // is still returned with the path and parameters gathered so far.
            e.printStackTrace();
        }
        return url+params.toString();
    }
}
