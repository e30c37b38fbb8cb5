/*
 * Lists names under which ConvertPolicy.DEFAULT indexes a field, then descends into that field's
 * value to find them.
 */
package com.obrenia.taoquanzi.convertor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface TPYRecursionName {
    String[] values() default {};
}
