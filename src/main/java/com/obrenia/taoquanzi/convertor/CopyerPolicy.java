/*
 * Copies one reflected field value into another field, converting between simple value types
 * through their string form. copy reads the source, skips null, assigns directly when both field
 * types are equal, and otherwise converts only when isPrimitive accepts both types. Every failure
 * is logged under the tag "convert" and reported as false rather than thrown.
 */
package com.obrenia.taoquanzi.convertor;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;

public enum CopyerPolicy implements CopyerStrategy {
    DEFAULT {
        @Override
        public boolean copy(Field src, Object srcObj, Field container, Object containerObj) {
            boolean cp = false;
            try {
                boolean srcPrimitive = isPrimitive(src.getType());
                boolean containerPrimitive = isPrimitive(container.getType());
                src.setAccessible(true);
                Object srcFieldObj = src.get(srcObj);

                // A null source never clears the container field.
                if (srcFieldObj == null) {
                    return cp;
                }

                if (src.getType() != container.getType()) {
                    if (srcPrimitive && containerPrimitive && src.getType() != Void.class && container.getType() !=
                            Void.class) {
                        Method valueOf;
                        // Values pass through String.valueOf, e.g. float 1 -> "1.0"
                        if (container.getType() != String.class) {
                            // For a primitive container the boxed class comes from the default
                            // element of a one-element array, for example int to Integer.
                            // valueOf(String) then parses the text, so an int 5 copied into a long
                            // field becomes Long.valueOf("5"), while text like "1.0" going into an
                            // int field throws and is logged.
                            Class<?> target = container.getType().isPrimitive()
                                    ? Array.get(Array.newInstance(container.getType(), 1), 0).getClass()
                                    : container.getType();
                            valueOf = target.getDeclaredMethod("valueOf", String.class);

                            container.setAccessible(true);
                            container.set(containerObj, valueOf.invoke(null, String.valueOf(srcFieldObj)));
                        } else {
                            container.setAccessible(true);
                            container.set(containerObj, String.valueOf(srcFieldObj));
                        }

                        cp = true;
                    }
                } else {
                    container.setAccessible(true);
                    container.set(containerObj, srcFieldObj);
                    cp = true;
                }
            } catch (Exception e) {
                Log.e("convert", String.valueOf(e.getMessage()));
            }

            return cp;
        }

        // Accepts primitives, String, the wrapper classes and the two big-number classes.
        public boolean isPrimitive(Class clz) {
            boolean result = false;

            try {
                if (clz.equals(String.class) || clz.equals(Integer.class) || clz.equals(Byte.class) || clz.equals
                        (Long.class) || clz.equals(Double.class) || clz.equals(Float.class) || clz.equals(Character
                        .class) || clz.equals(Short.class) || clz.equals(BigDecimal.class) || clz.equals(BigInteger
                        .class) || clz.equals(Boolean.class) || clz.isPrimitive()) {
                    result = true;
                }
            } catch (Exception e) {

            }

            return result;
        }
    }

}
