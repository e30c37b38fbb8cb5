package com.obrenia.taoquanzi.convertor;

import java.util.List;

/**
 * Pluggable algorithm that decides which container fields receive which source values.
 */
public interface ConvertStrategy {
    /**
     * Make a conversion between two objects
     *
     * @param src           source object which has data
     * @param container     object need to convert
     * @param copyerPolicy  specific copyer
     * @param listExcl      filters which skip fields matching some rules
     */
    void convert(Object src, Object container, CopyerStrategy copyerPolicy, List<TPYExclusionStrategy> listExcl);
}
