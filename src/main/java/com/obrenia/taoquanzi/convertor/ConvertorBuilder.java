/*
 * Collects a convert strategy, a copyer strategy and exclusion strategies, defaulting to the
 * DEFAULT policies, and builds a Convertor from them.
 */
package com.obrenia.taoquanzi.convertor;

import java.util.ArrayList;
import java.util.List;

public class ConvertorBuilder {
    ConvertStrategy convertStrategy = ConvertPolicy.DEFAULT;
    CopyerStrategy copyerStrategy = CopyerPolicy.DEFAULT;
    List<TPYExclusionStrategy> list = new ArrayList<>();

    public ConvertorBuilder setConvertStrategy(ConvertStrategy convertStrategy) {
        this.convertStrategy = convertStrategy;
        return this;
    }

    public ConvertorBuilder setCopyerStrategy(CopyerStrategy copyerStrategy) {
        this.copyerStrategy = copyerStrategy;
        return this;
    }

    /**
     * Adds an exclusion strategy, ignoring null and any one already in the list by equals.
     */
    public ConvertorBuilder setCopyerStrategy(TPYExclusionStrategy tpyExclusionStrategy) {
        if (tpyExclusionStrategy != null && !list.contains(tpyExclusionStrategy)) {
            list.add(tpyExclusionStrategy);
        }

        return this;
    }

    /**
     * The Convertor receives this list itself, so exclusions added afterwards also apply to it.
     */
    public Convertor build() {
        return new Convertor()
                .setConvertStrategy(convertStrategy)
                .setCopyerStrategy(copyerStrategy)
                .setExclusionStrategy(list);
    }
}
