/*
 * Copies values between two objects by matching annotated field names through reflection. mapField
 * indexes each object's declared fields by their TPYSerializedName value or by each
 * TPYRecursionName value. convert walks the container's index, drops fields that an exclusion
 * strategy rejects, and for each key also found in the source either hands the field pair to the
 * CopyerStrategy or, for a recursion field, descends into its value with recurse. Only fields
 * declared directly on each class are seen, since getDeclaredFields skips inherited ones.
 */
package com.obrenia.taoquanzi.convertor;

import android.text.TextUtils;

import com.obrenia.taoquanzi.convertor.annotation.TPYRecursionName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum ConvertPolicy implements ConvertStrategy {
    DEFAULT {
        @Override
        public void convert(Object src, Object container, CopyerStrategy copyer, List<TPYExclusionStrategy> listExcl) {
            Field[] srcFields = src.getClass().getDeclaredFields();
            Field[] containerFields = container.getClass().getDeclaredFields();

            // Source fields holding null are left out so they never overwrite the container, while
            // every annotated container field is indexed whatever its current value.
            HashMap<String, TPYFieldAttributes> srcMap = mapField(src, srcFields, false);
            HashMap<String, TPYFieldAttributes> conMap = mapField(container, containerFields, true);

            Set<Map.Entry<String, TPYFieldAttributes>> entries = conMap.entrySet();
            for (Map.Entry<String, TPYFieldAttributes> conEntry : entries) {
                boolean skip = false;
                // Strategies are asked in list order and the first true result skips the field; a
                // null or empty list skips nothing.
                if (listExcl != null && !listExcl.isEmpty()) {
                    for (TPYExclusionStrategy str : listExcl) {
                        skip = str.shouldSkipField(conEntry.getValue());
                        if (skip) {
                            break;
                        }
                    }
                }

                if (skip) {
                    continue;
                }

                String key = conEntry.getKey();
                if (srcMap.containsKey(key)) {
                    TPYFieldAttributes srcValue = srcMap.get(key);
                    TPYSerializedName annotation = srcValue.getAnnotation(TPYSerializedName.class);
                    // A named source field is copied directly, whether the container field is
                    // named or only a recursion field.
                    if (annotation != null) {
                        copyer.copy(srcValue.getField(), src, conEntry.getValue().getField(), container);
                    } else if (srcValue.getAnnotation(TPYRecursionName.class) != null
                            && conEntry.getValue().getAnnotation(TPYSerializedName.class) != null) {
                        try {
                            // Example: source field @TPYRecursionName(values = {"city"}) address
                            // and container field @TPYSerializedName("city") city share the key
                            // "city", so the address object is searched for its own "city" field.
                            recurse(srcValue.get(src), container, conEntry.getValue(), copyer);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Looks up the container field's serialized name among the nested object's own fields,
        // copying a match or descending again when the match is another recursion field; a missing
        // key copies nothing. src is never null here because source maps omit fields whose value
        // is null.
        private void recurse(Object src, Object container, TPYFieldAttributes conFieldAttr, CopyerStrategy copyer) {
            Field[] srcFields = src.getClass().getDeclaredFields();
            HashMap<String, TPYFieldAttributes> srcMap = mapField(src, srcFields, false);

            // The container field reached here carries the serialized annotation; fields that
            // only have a recursion name are not passed in.
            String key = conFieldAttr.getAnnotation(TPYSerializedName.class).value();

            if (srcMap.containsKey(key)) {
                TPYFieldAttributes srcAttr = srcMap.get(key);
                TPYSerializedName name = srcAttr.getAnnotation(TPYSerializedName.class);
                if (name != null) {
                    copyer.copy(srcAttr.getField(), src, conFieldAttr.getField(), container);
                } else if (srcAttr.getAnnotation(TPYRecursionName.class) != null) {
                    try {
                        recurse(srcAttr.get(src), container, conFieldAttr, copyer);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Map fields which carry a naming annotation.
         *
         * @param obj       object owning the fields
         * @param fields    fields to map
         * @param storeNull whether fields with a null value are mapped too
         * @return Key: annotation value
         */
        private HashMap<String, TPYFieldAttributes> mapField(Object obj, Field[] fields, boolean storeNull) {
            HashMap<String, TPYFieldAttributes> map = new HashMap<>();
            for (Field field : fields) {
                TPYFieldAttributes attributes = new TPYFieldAttributes(field);
                TPYSerializedName tpySerializedName = attributes.getAnnotation(TPYSerializedName.class);
                TPYRecursionName tpyRecursionName = attributes.getAnnotation(TPYRecursionName.class);

                // check tpySerializedName first
                try {
                    // An empty serialized name falls through to the recursion check, so such a
                    // field is indexed only if it also has recursion names.
                    if (tpySerializedName != null && !TextUtils.isEmpty(tpySerializedName.value()) && (attributes.get(
                            obj) != null || storeNull)) {
                        map.put(tpySerializedName.value(), attributes);
                    } else if (tpyRecursionName != null && tpyRecursionName.values() != null && tpyRecursionName.values
                            ().length > 0 && (attributes.get(obj) != null || storeNull)) {

                        // Each recursion name maps to the same attributes; a later field with the
                        // same key replaces an earlier one, as HashMap.put does.
                        for (String string : tpyRecursionName.values()) {
                            map.put(string, attributes);
                        }
                    }
                } catch (IllegalAccessException e) {
                    // A field whose value cannot be read is left out of the map.
                    e.printStackTrace();
                }

            }

            return map;
        }
    }

}
