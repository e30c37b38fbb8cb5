/*
 * Converts one object into another by handing both, plus the configured copyer and exclusion list,
 * to a ConvertStrategy. Both public translate overloads reject null arguments and meet in a
 * private translate that either creates the target from its class or fills a given instance. A
 * Convertor needs its convert strategy set before translating, as ConvertorBuilder.build does.
 */
package com.obrenia.taoquanzi.convertor;

import java.util.List;

public class Convertor {

    /**
     * used to generate field name
     */
    TPYFieldNamingStrategy fieldNamingStrategy;
    ConvertStrategy convertStrategy;
    /**
     * Used to filter field if match some rules
     */
    List<TPYExclusionStrategy> list;
    /**
     * Used to copy field data
     */
    CopyerStrategy copyerStrategy;

    public <T> T translate(Object src, Class<T> clz) {
        if (clz == null || src == null) {
            throw new NullPointerException();
        }

        return translate(src, clz, null);
    }

    public <T> T translate(Object src, T obj) {
        if (obj == null || src == null) {
            throw new NullPointerException();
        }

        return translate(src, null, obj);
    }

    /**
     * Either clz or obj is non-null here; a missing class is taken from obj, a missing instance is
     * made with the no-argument constructor, and a failure there only prints a stack trace.
     */
    private <T> T translate(Object src, Class<T> clz, T obj) {
        src.getClass();

        if (clz == null) {
            clz = (Class<T>) obj.getClass();
        }

        if (obj == null) {
            try {
                obj = clz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        convertStrategy.convert(src, obj, copyerStrategy, list);

        return obj;
    }

    public Convertor setFieldNamingStrategy(TPYFieldNamingStrategy fieldNamingStrategy) {
        this.fieldNamingStrategy = fieldNamingStrategy;
        return this;
    }

    Convertor setExclusionStrategy(List<TPYExclusionStrategy> list) {
        this.list = list;
        return this;
    }

    /**
     * Convert policy
     */
    Convertor setConvertStrategy(ConvertStrategy convertStrategy) {
        this.convertStrategy = convertStrategy;
        return this;
    }

    Convertor setCopyerStrategy(CopyerStrategy copyerStrategy) {
        this.copyerStrategy = copyerStrategy;
        return this;
    }
}
