/*
 * Holds a single java.lang.reflect.Field so conversion code can query its annotations and read its
 * value.
 */
package com.obrenia.taoquanzi.convertor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * A field under conversion: gives its annotations and reads its value on an object, private
 * fields included.
 */
public class TPYFieldAttributes {
    private final Field field;

    public TPYFieldAttributes(Field field) {
        this.field = field;
    }

    public Field getField() {
        return field;
    }

    public <T extends Annotation> T getAnnotation(Class<T> annotation) {
        return field.getAnnotation(annotation);
    }

    /**
     * Accessibility is switched on at every read. For a static field obj may be null; for an
     * instance field a null obj throws NullPointerException.
     */
    public Object get(Object obj) throws IllegalAccessException {
        field.setAccessible(true);
        return field.get(obj);
    }
}
