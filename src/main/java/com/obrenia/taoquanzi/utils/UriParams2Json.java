/*
 * Turns a query string such as "a=1&b=2" into a map of raw, undecoded strings and serializes it
 * with Gson, either to a JSON string or on into an object of a given class.
 */
package com.obrenia.taoquanzi.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

public class UriParams2Json {
    public static String uriParams2Json(String params_str){
        HashMap<String,String> params = new HashMap<>();
        if(params_str!=null){//如果参数不为空
            String[] array_params = params_str.split("\\&");
            if(array_params!=null)
                for (String str : array_params) {
                    String[] par_str = str.split("\\=");
                    // Pairs without a value are dropped, "a=b=c" keeps only "b", and a later
                    // duplicate key overwrites an earlier one.
                    if(par_str!=null&&par_str.length>1){
                       params.put(par_str[0], par_str[1]);
                    }
                }
        }

        // Returns null, not "{}", when no pair survived.
        if(params.isEmpty()){
            return null;
        }else{
            Gson gson = new GsonBuilder().create();
            return gson.toJson(params);
        }
    }

    public static <T> T uriParams2Json(String params_str,Class<T> clz){
        HashMap<String,String> params = new HashMap<>();
        if(params_str!=null){//如果参数不为空
            String[] array_params = params_str.split("\\&");
            if(array_params!=null)
                for (String str : array_params) {
                    String[] par_str = str.split("\\=");
                    if(par_str!=null&&par_str.length>1){
                        params.put(par_str[0], par_str[1]);
                    }
                }
        }
        Gson gson = new GsonBuilder().create();
        if(params.isEmpty()){
            return null;
        }else{
            // Round-trips through a JSON string so Gson maps each key onto the matching field of
            // clz; keys with no matching field are ignored.
            return gson.fromJson(gson.toJson(params),clz);
        }
    }
}
