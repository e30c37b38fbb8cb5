/*
 * Holds an object together with one of its reflected fields, both public and mutable.
 */
package com.obrenia.taoquanzi.convertor;

import java.lang.reflect.Field;

public class FieldObject {
    public Object obj;
    public Field field;

    public FieldObject(Object obj, Field field) {
        this.obj = obj;
        this.field = field;
    }
}
