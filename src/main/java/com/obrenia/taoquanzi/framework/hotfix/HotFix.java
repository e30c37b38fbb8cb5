/*
 * Process-wide wrapper around PatchManager. The first getInstance call initializes it with the app
 * version and loads patches already stored. Later calls ignore their arguments and return the same
 * instance. Patch files are added by path or File only if they exist, and IOExceptions are printed
 * rather than thrown.
 */
package com.obrenia.taoquanzi.framework.hotfix;

import android.content.Context;

import com.alipay.euler.andfix.patch.PatchManager;

import java.io.File;
import java.io.IOException;

public class HotFix {

    private PatchManager patchManager;

    private static HotFix ourInstance;

    /**
     * context and version are used only by the first call.
     */
    public static HotFix getInstance(Context context, String version) {
        if (ourInstance == null) {
            ourInstance = new HotFix(context, version);
        }
        return ourInstance;
    }

    private HotFix(Context context, String version) {
        try {
            patchManager = new PatchManager(context);
            patchManager.init(version);//current version
            patchManager.loadPatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPatch(String patch) {
        File file = new File(patch);

        if (file.exists()) {
            try {
                patchManager.addPatch(patch);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadPatch(File file) {
        if (file.exists()) {
            try {
                patchManager.addPatch(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reapplies the patches PatchManager already holds, without adding any file.
     */
    public void loadPatch() {
        patchManager.loadPatch();
    }

    /**
     * Errors while removing are printed and not passed to the caller.
     */
    public void removeAllPatch() {
        try {
            patchManager.removeAllPatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
