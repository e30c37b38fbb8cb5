// Stand-in for the hot-fix library's patch manager (com.alipay.euler.andfix.patch.PatchManager): there is
// no engine here that swaps methods at run time. It keeps the patch files it is given in the app's files
// directory (dropping them when the app version changes) and loading them applies nothing.
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PatchManager {
    private static final String TAG = "PatchManager";
    private final Context context;
    private final File patchDir;

    public PatchManager(Context context) {
        this.context = context;
        this.patchDir = new File(context.getFilesDir(), "apatch");
    }

    public void init(String appVersion) {
        if (!patchDir.exists()) {
            patchDir.mkdirs();
        }
        SharedPreferences prefs = context.getSharedPreferences("_andfix_", Context.MODE_PRIVATE);
        String stored = prefs.getString("version", null);
        if (stored == null || !stored.equals(appVersion)) {
            removeAllPatch();
            prefs.edit().putString("version", appVersion).apply();
        }
    }

    public void loadPatch() {
        File[] patches = patchDir.listFiles();
        int count = patches == null ? 0 : patches.length;
        Log.i(TAG, count + " patch file(s) kept; no hot-fix engine here, none applied");
    }

    public void addPatch(String path) throws IOException {
        File src = new File(path);
        if (!patchDir.exists()) {
            patchDir.mkdirs();
        }
        File dest = new File(patchDir, src.getName());
        if (dest.exists()) {
            return;
        }
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        loadPatch();
    }

    public void removeAllPatch() {
        File[] patches = patchDir.listFiles();
        if (patches != null) {
            for (File patch : patches) {
                patch.delete();
            }
        }
    }
}
