/*
 * Reads and copies fields by reflection on the runtime class. getDeclaredField(s) only sees fields
 * declared by that class itself, not inherited ones. Failures are printed and swallowed rather
 * than thrown.
 */
package com.obrenia.taoquanzi.utils;

import java.lang.reflect.Field;

public class ReflectUtil {
    public static Object getField(Object object, String name) {
        Class clazz = object.getClass();
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            // Yields null both when the field is missing and when its value is null, so the two
            // cases look the same to the caller.
            return field.get(object);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 反射赋值，把源对象中同名属性的值复制给目标对象，只复制不为空的属性
     *
     * @param fieldNmae 属性的名字，比如 age
     */
    public static void setValue(Object srcObject, Object dstObject, String fieldNmae) {
        try {
            Field fieldSrc = srcObject.getClass().getDeclaredField(fieldNmae);
            fieldSrc.setAccessible(true);
            Field fieldDst = dstObject.getClass().getDeclaredField(fieldNmae);
            fieldDst.setAccessible(true);
            // A null source value leaves the destination unchanged. Both classes must declare the
            // field themselves, or nothing is copied.
            if (fieldSrc.get(srcObject) != null) {
                fieldDst.set(dstObject, fieldSrc.get(srcObject));
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    //只拷贝类型相同的对象
    public static boolean copy(Object src, Object desc) {
        boolean canCopy = false;

        Class srcClass = src.getClass();
        Class descClass = desc.getClass();

        // Only an identical runtime class qualifies, so a subclass is rejected. Fields, static
        // ones included, are copied by reference. true is returned even if some fields fail to
        // set.
        if (srcClass == descClass) {
            canCopy = true;
            Field fields[] = srcClass.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    field.set(desc, field.get(src));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return canCopy;
    }
}
