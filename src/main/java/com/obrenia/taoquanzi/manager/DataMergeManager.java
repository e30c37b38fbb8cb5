/*
 * Copies selected fields from newly loaded objects onto cached objects that share the same
 * primary-key value, using reflection.
 */
package com.obrenia.taoquanzi.manager;

import com.obrenia.taoquanzi.utils.ReflectUtil;

import java.util.Collection;
import java.util.HashMap;

/**
 * 将现有的缓存数据中的字段用新加载的数据替换
 */
public class DataMergeManager {
    public static void mergeCache(HashMap<String, Object> oldData, Collection newData, String primary_key_name, String... fields) {
        // Does nothing when the cache is empty; the first new object whose key is null ends the
        // whole merge, so later objects stay unmerged.
        if (oldData != null && !oldData.isEmpty() && fields != null) {
            for (Object data : newData) {
                String id = (String) ReflectUtil.getField(data, primary_key_name);
                if (id != null) {
                    Object cache = oldData.get(id);
                    if (cache != null) {
                        for (String field : fields) {
                            ReflectUtil.setValue(cache, data, field);
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }


}
