/*
 * Requests the hot-fix patch list for an app version, and HotFixParams builds its query map.
 * Because getPatch sets encodeValues = false, HotFixParams URL-encodes exist_patch itself, while
 * version_code is sent exactly as given.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.framework.hotfix.PatchInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.QueryMap;

public interface PatchService {
    /**
     * 获取补丁列表
     */
    @Headers("hotfix-version:1")
    @GET("/androidhotfix")
    void getPatch(@QueryMap(encodeValues = false) @NonNull HotFixParams request, ICallBack<List<PatchInfo>> call);

    /**
     * 补丁查询参数
     */
    public static class HotFixParams extends HashMap<String, String> {

        String KEY_VERSION_CODE = "version_code", KEY_EXIST_PATCH = "exist_patch";

        public HotFixParams setVersionCode(@NonNull String versionCode) {
            this.put(KEY_VERSION_CODE, versionCode);
            return this;
        }

        public HotFixParams setExistPatch(@NonNull String existPatch) {
            String patchCode = URLEncoder.encode(existPatch);
            this.put(KEY_EXIST_PATCH, patchCode);
            return this;
        }

        /**
         * Keeps exist_patch as one encoded list separated by semicolons: decode, append,
         * re-encode. For example, adding "a" and then "b" stores encode("a;b"), which is "a%3Bb".
         */
        public HotFixParams addExistPatch(@NonNull String existPatch) {
            if (!this.containsKey(KEY_EXIST_PATCH)) {
                setExistPatch(existPatch);
            } else {
                String patch = get(KEY_EXIST_PATCH);
                // Decoding first avoids double encoding; re-encoding the stored form would turn
                // %3B into %253B.
                patch = URLDecoder.decode(patch);
                patch += ";" + existPatch;
                patch = URLEncoder.encode(patch);
                this.put(KEY_EXIST_PATCH, patch);
            }
            return this;
        }
    }

}
