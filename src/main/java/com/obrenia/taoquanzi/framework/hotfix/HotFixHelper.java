/*
 * Manages hot-fix patches for one app version in a private folder. Each patch has a .apatch file
 * and a .info JSON copy of its PatchInfo, which records download and load flags. checkPatch
 * compares target versions, file presence, MD5 and the saved flags to choose a PatchState. The
 * download methods fetch and verify the file and write the .info. loadPatch calls checkPatch,
 * which copies the saved flags onto the passed PatchInfo, then hands the file to HotFix and
 * records load=true. getExistPatchInfos reads back the records marked loaded.
 */
package com.obrenia.taoquanzi.framework.hotfix;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.util.File.FileUtils;
import com.google.gson.Gson;
import com.obrenia.taopengyou.httpclient.callback.UIProgressResponseListener;
import com.obrenia.taopengyou.httpclient.service.HttpUtil;
import com.obrenia.taoquanzi.framework.util.LogUtils;
import com.obrenia.taoquanzi.framework.util.digest.MessageHashDigest;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class HotFixHelper {
    public static final String TAG = "HotFixHelper";
    public final String PATCH_FOLDER;
    public final String version;
    private static final String EXTEND_NAME_PATCH = ".apatch";
    private static final String EXTEND_NAME_INFO = ".info";
    private static final String SEPARATOR = ";";
    Gson gson = new Gson();
    private HotFix hotFix;
    private Context mContext;
    private boolean init = false;

    public HotFixHelper(Context context, @NonNull String version) {
        this.version = version;
        mContext = context;
        // The path ends in TPY_PATCH/<version>, so each app version keeps its patches in a
        // separate folder.
        PATCH_FOLDER = mContext.getDir("patch", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "TPY_PATCH" + File.separator + version;
        hotFix = HotFix.getInstance(mContext, version);
        File file = new File(PATCH_FOLDER);
        // init stays false only when the folder is missing and cannot be created. In that case
        // checkPatch returns TO_INIT_HOT_FIX_HELPER and both loadPatch overloads do nothing.
        if (!file.exists() && !file.mkdirs()) {
            init = false;
        } else {
            init = true;
        }
    }

    /**
     * loadPatch treats only values above zero as loadable. LOADED (0) is therefore not loaded
     * again, and the negative states are skipped.
     */
    public enum PatchState {
        TO_DOWNLOAD_AND_LOAD(1),
        TO_LOAD(2),
        LOADED(0),
        UNAVAILABLE(-2),
        TO_INIT_HOT_FIX_HELPER(-3),;

        PatchState(int v) {
            this.value = v;
        }

        public int value;
    }

    public PatchState checkPatch(@NonNull PatchInfo patchInfo) {
        if(!init){
            LogUtils.e(TAG,"HotFixHelper does not init!");
            return PatchState.TO_INIT_HOT_FIX_HELPER;
        }
        String[] availableVersions = null;
        // availableVersion is a list separated by ';'. For example, "1.0;1.1" matches version
        // "1.1", and a value with no ';' is compared as a whole.
        if (patchInfo.availableVersion.contains(SEPARATOR)) {
            availableVersions = patchInfo.availableVersion.split(SEPARATOR);
        } else {
            availableVersions = new String[]{patchInfo.availableVersion};
        }
        boolean available = false;
        for (String v : availableVersions) {
            if (v.equals(version)) {
                available = true;
            }
        }
        if (!available) {
            return PatchState.UNAVAILABLE;
        }
        File infoFile = new File(PATCH_FOLDER + File.separator + patchInfo.getPatchName() + EXTEND_NAME_INFO);
        File patchFile = new File(PATCH_FOLDER + File.separator + patchInfo.getPatchName() + EXTEND_NAME_PATCH);
        if (!infoFile.exists() || !patchFile.exists()) {
            return PatchState.TO_DOWNLOAD_AND_LOAD;
        }
        // A stored file whose MD5, compared without regard to case, differs from hashCode is
        // treated as if it were missing.
        if (!patchInfo.hashCode.toUpperCase().equals(MessageHashDigest.getInstance("MD5").digest(patchFile).toUpperCase())) {
            return PatchState.TO_DOWNLOAD_AND_LOAD;
        }
        try {
            // The saved flags decide the state, and load takes priority over download. Each flag
            // found is copied onto patchInfo so loadPatch can see it. An info with neither flag
            // set falls through to TO_DOWNLOAD_AND_LOAD.
            PatchInfo savedInfo = gson.fromJson(new FileReader(infoFile), PatchInfo.class);
            if (savedInfo.load) {
                patchInfo.load = true;
                return PatchState.LOADED;
            } else if (savedInfo.download) {
                patchInfo.download = true;
                return PatchState.TO_LOAD;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return PatchState.TO_DOWNLOAD_AND_LOAD;
    }

    /**
     * Starts one asynchronous download per patch and returns without waiting for any of them.
     */
    public void downloadPatchAsync(@NonNull List<PatchInfo> patchInfos) {
        for (final PatchInfo patchInfo : patchInfos) {
            downloadPatchAsync(patchInfo);
        }
    }

    private static final String KEY_PATCH_INFO_TREE = "KEY_PATCH_INFO_TREE";

    /**
     * An existing file whose MD5 equals hashCode exactly is only marked as downloaded, and no
     * .info is written. Otherwise the file is deleted and fetched again.
     */
    private void downloadPatchAsync(final PatchInfo patchInfo) {
        final HttpUtil.DigestMode mode = new HttpUtil.DigestMode();
        File patch = new File(PATCH_FOLDER + File.separator + patchInfo.getPatchName() + EXTEND_NAME_PATCH);
        if (patch.exists()) {
            String md5 = MessageHashDigest.getInstance("MD5").digest(patch);
            if (md5.equals(patchInfo.hashCode)) {
                patchInfo.download = true;
                return;
            } else {
                patch.delete();
            }
        }
        HttpUtil.downloadAsync(patchInfo.url, patch.getAbsolutePath(), new UIProgressResponseListener() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                try {
                    if (done) {
                        // mode is passed to downloadAsync. When the download is done, download is
                        // set only if its md5 equals hashCode. The .info is written either way,
                        // with download left false on a mismatch.
                        if (patchInfo.hashCode.equals(mode.md5)) {
                            patchInfo.download = true;
                        }
                        String json = gson.toJson(patchInfo);
                        FileUtils.saveFile(PATCH_FOLDER + File.separator + patchInfo.getPatchName() + EXTEND_NAME_INFO, json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mode);
    }


    /**
     * Returns 1 after a fresh download passes the MD5 check, and -2 when a valid file is present
     * and its .info says loaded. In every other case it returns -1: already downloaded but not
     * loaded, or the download missing or failing the check.
     */
    public int downloadPatchSync(PatchInfo patchInfo) {
        Log.e("hotfix","downloadPatchSync");
        int result = -1;
        File patch = new File(PATCH_FOLDER + File.separator + patchInfo.getPatchName() + EXTEND_NAME_PATCH);
        if (patch.exists()) {
            String md5 = MessageHashDigest.getInstance("MD5").digest(patch);
            if (md5.toUpperCase().equals(patchInfo.hashCode.toUpperCase())) {
                Log.e("hotfix", "already download md5"+md5);
                //存在文件，并且MD5相同，表示已经下载完成
                File info = new File(PATCH_FOLDER + File.separator + patchInfo.getPatchName() + EXTEND_NAME_INFO);
                patchInfo.download = true;
                if (info.exists()) {
                    try {
                        // An existing .info is not rewritten, so its saved flags stay as they
                        // were.
                        PatchInfo patchInfoOld = gson.fromJson(new FileReader(info), PatchInfo.class);
                        if (patchInfoOld.load) {
                            result = -2;
                        }
                        return result;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                //将下载更新info文件
                String json = gson.toJson(patchInfo);
                FileUtils.saveFile(PATCH_FOLDER + File.separator + patchInfo.getPatchName() + EXTEND_NAME_INFO, json);
                return result;
            } else {
                patch.delete();
            }
        }
        //开始下载补丁
        HttpUtil.downloadSync(patchInfo.url, patch.getAbsolutePath());
        // The file is checked right after downloadSync returns. On a missing file or a hash
        // mismatch, no .info is written and -1 is returned.
        String md5 = null;
        if (patch.exists()) {
            md5 = MessageHashDigest.getInstance("MD5").digest(patch);
        }
        if (md5 != null && md5.toUpperCase().equals(patchInfo.hashCode.toUpperCase())) {
            Log.e("hotfix", "download md5"+md5);
            //下载后md5相同
            patchInfo.download = true;
            //将下载更新info文件
            String json = gson.toJson(patchInfo);
            FileUtils.saveFile(PATCH_FOLDER + File.separator + patchInfo.getPatchName() + EXTEND_NAME_INFO, json);
            result = 1;
        }
        return result;
    }

    public boolean loadPatch(@NonNull PatchInfo patchInfo) {
        boolean loaded = false;
        if(!init){
            LogUtils.e(TAG,"HotFixHelper does not init!");
        }else{
            // TO_DOWNLOAD_AND_LOAD (1) also passes this check. Loading then depends on download
            // already being true on patchInfo, for example after downloadPatchSync.
            boolean available = checkPatch(patchInfo).value>0;
            if(available){
                if(patchInfo.download){
                    File patch = new File(PATCH_FOLDER + File.separator + patchInfo.getPatchName() + EXTEND_NAME_PATCH);
                    if(!patch.exists()){
                        //补丁文件已不存在，将info里的download改为false，下次checkPatch时会重新下载
                        patchInfo.download = false;
                        String json = gson.toJson(patchInfo);
                        FileUtils.saveFile(PATCH_FOLDER + File.separator + patchInfo.getPatchName() + EXTEND_NAME_INFO, json);
                    }else{
                        // Saving load=true means the next checkPatch returns LOADED, so this patch
                        // is not handed to HotFix again.
                        hotFix.loadPatch(patch);
                        patchInfo.load = true;
                        loaded = true;
                        String json = gson.toJson(patchInfo);
                        FileUtils.saveFile(PATCH_FOLDER + File.separator + patchInfo.getPatchName() + EXTEND_NAME_INFO, json);
                    }
                }
            }
        }
        return loaded;
    }

    public void loadPatch(@NonNull List<PatchInfo> patchInfos) {
        if(!init){
            LogUtils.e(TAG,"HotFixHelper does not init!");
        }else{
            // Each patch is checked and loaded on its own, so one that is unavailable does not
            // stop the rest.
            for (PatchInfo patchInfo : patchInfos) {
                loadPatch(patchInfo);
            }
        }
    }

    /**
     * 获取已经加载好的补丁
     */
    public List<PatchInfo> getExistPatchInfos(){
        // Reads every file whose name contains .info and keeps those whose saved load flag is
        // true.
        List<PatchInfo> list = new ArrayList<>();
        File file = new File(PATCH_FOLDER);
        if(file.exists()&&file.isDirectory()){
            File []files = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().contains(EXTEND_NAME_INFO);
                }
            });
            if(files!=null){
                for(File f : files){
                    if(f.exists()){
                        String json = FileUtils.readFileString(f);
                        PatchInfo patchInfo = gson.fromJson(json,PatchInfo.class);
                        if(patchInfo!=null&&patchInfo.load){
                            list.add(patchInfo);
                        }
                    }
                }
            }
        }
        return list;
    }

    public void loadPatch() {
        hotFix.loadPatch();
    }

    /**
     * Only clears PatchManager. The .apatch and .info files stay, so getExistPatchInfos still
     * lists them as loaded.
     */
    public void removePatch() {
        hotFix.removeAllPatch();
    }
}
