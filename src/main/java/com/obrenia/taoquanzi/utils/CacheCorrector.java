/*
 * Pairs cached items with newly fetched items that share an id, reading each item's "id" field by
 * reflection. Each pair goes to ReflectUtil.setValue together with the "read" field name. The list
 * overload indexes the new items by id and then walks the old list. The map overload walks the new
 * list and looks each id up in the map of old items. Both return the new list itself, or null when
 * either input is null or empty.
 */
package com.obrenia.taoquanzi.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CacheCorrector {
    public static final String PRIMARY_KEY_NAME = "id";
    public static final String KEY_READ = "read";
    public static final String KEY_LAST_ITEM_ID = "latest_item_id";

    public <T> List<T> correctObject(List<T> oldData,List<T> newData){
        if(oldData == null || newData == null || oldData.isEmpty() || newData.isEmpty()){
            return null;
        }
        HashMap<String,T> map = new HashMap<String,T>();
        Iterator<T> iterator = newData.iterator();
        while(iterator.hasNext()){
            T cur = iterator.next();
            // The id is cast to String, so the items must hold their id as a String.
            String key = (String) ReflectUtil.getField(cur, PRIMARY_KEY_NAME);
            map.put(key,cur);
        }
        iterator = oldData.iterator();
        while(iterator.hasNext()){
            T cur = iterator.next();
            String key = (String) ReflectUtil.getField(cur, PRIMARY_KEY_NAME);
            // Using remove rather than get pairs each new item at most once, even if the old list
            // repeats an id.
            T newT = map.remove(key);
            if(newT != null){
                ReflectUtil.setValue(cur,newT,KEY_READ);
            }
        }

        return newData;
    }

    public <T> List<T> correctObject(Map<String,T> oldData,List<T> newData){
        if(oldData == null || newData == null || oldData.isEmpty() || newData.isEmpty()){
            return null;
        }
        Iterator<T> iterator = newData.iterator();
        while(iterator.hasNext()){
            T newT = iterator.next();
            String key = (String) ReflectUtil.getField(newT, PRIMARY_KEY_NAME);
            // This removes matched entries from the caller's map, so afterwards the map holds only
            // old items with no new counterpart.
            T cur = oldData.remove(key);
            if(cur != null){
                ReflectUtil.setValue(cur,newT,KEY_READ);
            }
        }

        return newData;
    }
}
