/*
 * File-backed cache base that opens an ACache for the given context and path at construction,
 * exposes it through getACache and clears it in clearCache.
 */
package com.gallalia.im.cache;

import android.content.Context;

import com.gallalia.im.utils.ACache;

public abstract class IMFileCacheManager extends IMCacheManager {
    private ACache aCache;

    public IMFileCacheManager(Context mContext, String cachePath) {
        aCache = ACache.get(mContext, cachePath);
    }


    public ACache getACache() {
        return aCache;
    }

    public void clearCache() {
        aCache.clear();
    }
}
