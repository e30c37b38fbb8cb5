package com.obrenia.taoquanzi.convertor;

import java.lang.reflect.Field;

/**
 * Pluggable rule for moving one field's value between two objects.
 */
public interface CopyerStrategy {

    /**
     * Copy the value from <b>Field src</b> to <b>Field container</b>.
     *
     * @param src          the field from which value copy
     * @param srcObj       object from which field copy
     * @param container    field which receives value
     * @param containerObj object which has field
     * @return true if the value was copied
     */
    boolean copy(Field src, Object srcObj, Field container, Object containerObj);
}
