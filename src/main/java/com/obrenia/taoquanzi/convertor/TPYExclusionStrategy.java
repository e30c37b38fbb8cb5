/*
 * ConvertPolicy.DEFAULT asks shouldSkipField for each container field; true skips it.
 */
package com.obrenia.taoquanzi.convertor;

public interface TPYExclusionStrategy {
    boolean shouldSkipField(TPYFieldAttributes fieldAttributes);

    boolean shouldSkipClass(Class<?> clazz);
}
