/*
 * Gives the key ConvertPolicy.DEFAULT matches between source and container fields; runtime
 * retention lets reflection read it, and empty values are ignored.
 */
package com.obrenia.taoquanzi.convertor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface TPYSerializedName {
    String value();
}
