/*
 * Runtime-retained field marker carrying one convert flag, true unless set otherwise, so
 * reflection can read it.
 */
package com.obrenia.taoquanzi.convertor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TPYExpose {
    /**
     * if it's true, field will get value
     */
    boolean convert() default true;
}
