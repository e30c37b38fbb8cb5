/*
 * Offers an app update to the user and installs a downloaded APK only after its MD5 matches the
 * expected one. showTip opens a dialog whose confirm button reuses an APK already stored under the
 * version's name when its digest matches; otherwise it clears the APK folder and calls
 * downloadVersion. downloadVersion streams the file into the same path and updates a progress
 * dialog. On completion it checks the digest again before notifying the listener and starting the
 * install. Both paths run resolveApkPath first and stop with a failure toast when it returns null.
 */
package com.obrenia.taoquanzi.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.util.File.FileUtils;
import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.UIProgressResponseListener;
import com.obrenia.taopengyou.httpclient.service.HttpUtil;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.framework.util.constraint.IMessageHashDigest;
import com.obrenia.taoquanzi.framework.util.digest.MessageHashDigest;
import com.obrenia.taoquanzi.widget.NotificationDialog;
import com.obrenia.taoquanzi.widget.ProgressbarDialog;
import com.gallalia.im.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

public class VersionUpdataUtils {
    private Context context;
    public VersionUpdataUtils(Context context){
        this.context = context;
    }

    public void checkVersion(String newVersion, String newMd5){

    }

    /**
     * True when the server's update code is above the installed version code; a non-numeric
     * update code counts as already up to date.
     */
    public static boolean isNewerUpdate(Context context, String update) {
        try {
            return SystemUtils.getVersionCode(context) < Integer.parseInt(update);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Called just before the install starts, with the version and update values given to showTip
     * or downloadVersion.
     */
    public interface onDownAPkListener{
        void onDownAPK(String version, String updata);
    }

    /**
     * md5 is the expected digest and must not be null, since the click handler calls md5.equals on
     * it.
     */
    public void showTip(final String url, String title, String msg, boolean forceck, final String md5, final String version, final String updata, final onDownAPkListener listener) {
        NotificationDialog notifyDialog = new NotificationDialog(context);
        notifyDialog.setParams(
                TextUtils.isEmpty(title) ? "发现新版本" : title,
                 TextUtils.isEmpty(msg) ? "新版本功能更加大啦，亲，赶紧升级试试吧！" : msg,
                "立马\n升级",
                forceck ? null : "下次再说",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //立马升级
                        String apkPath = resolveApkPath(version);
                        if (null == apkPath) {
                            ToastUtils.show(context, "更新失败，请重试");
                            return;
                        }
                        // A stored file with the right digest is installed directly. A mismatch
                        // deletes everything in the APK folder, not only this file, before
                        // downloading again.
                        if (FileUtils.isExist(apkPath)){
                            IMessageHashDigest digest = MessageHashDigest.getInstance("MD5", false);
                            String nmd5 = digest.digest(new File(apkPath));
                            if(md5.equals(nmd5)) {
                                if (null != listener) listener.onDownAPK(version, updata);
                                SystemUtils.installApk(context, apkPath);
                            }else {
                                FileUtils.deleteAllFiles(CacheManagerHelper.getInstance().getApkFolder());
                                downloadVersion(url, version, md5, updata, listener);
                            }
                        } else {
                            downloadVersion(url, version, md5, updata, listener);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        notifyDialog.showView();
    }



    /**
     * Returns the APK folder plus a fixed name prefix plus the version, or null when that path's
     * canonical parent is not the APK folder. Example: version "2.1" stays in the folder and is
     * returned, while "2/x" would put the file in a subfolder and gives null. Null also comes back
     * when canonicalisation throws IOException.
     */
    private static String resolveApkPath(String version) {
        String prefix = CacheManagerHelper.getInstance().getApkFolder() + File.separator + "taopengyou_";
        String apkPath = prefix + version;
        try {
            File folder = new File(prefix).getCanonicalFile().getParentFile();
            File apk = new File(apkPath).getCanonicalFile();
            if (null != folder && folder.equals(apk.getParentFile())) return apkPath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared by downloadVersion calls: each call replaces it with a new dialog, and the download
     * callback dismisses whichever dialog the field holds at that moment.
     */
    private ProgressbarDialog progress;
    /**
     * Without a network it only shows a toast. mode is handed to downloadAsync, and its md5 field
     * is compared with the expected digest once done is true. On a mismatch the downloaded file is
     * deleted, so a later showTip click finds no file and downloads again.
     */
    public void downloadVersion(final String url, final String version, final String md5, final String updata, final onDownAPkListener listener) {
        if(NetUtils.isNetworkAvailable(context)) {
            final String apkPath = resolveApkPath(version);
            if (null == apkPath) {
                ToastUtils.show(context, "更新失败，请重试");
                return;
            }
            progress = new ProgressbarDialog(context, "正在下载");
            progress.showView();
            final HttpUtil.DigestMode mode = new HttpUtil.DigestMode();
            HttpUtil.downloadAsync(url, apkPath, new UIProgressResponseListener() {
                @Override public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                    if(done) {
                        if (md5.equals(mode.md5)){
                            progress.dismiss();
                            if (null != listener) listener.onDownAPK(version, updata);
                            SystemUtils.installApk(context, apkPath);
                        } else {
                            FileUtils.deleteFile(apkPath);
                            progress.dismiss();
                            ToastUtils.show(context, "更新失败，请重试");
                        }
                    }else {
                        // A content length of -1 is treated as unknown, so that update shows no
                        // progress.
                        if (-1 != contentLength){
                            double pecent = bytesRead*1.0/contentLength;
                            // This two-decimal percent string only goes to the log; the dialog
                            // uses the whole number computed below.
                            NumberFormat nt = NumberFormat.getPercentInstance();
                            nt.setMinimumFractionDigits(2);
                            String temp = nt.format(pecent);
                            LogUtils.showLog(true, "百分数：" + temp);
                            // Takes the whole percent straight from the ratio. For example
                            // 0.4567 gives 45, whatever the locale's percent format.
                            int value = (int) (pecent * 100);
                            progress.setProgressBar(value);
                            progress.setTitle("正在下载:" + value + "%");
                        }
                    }
                }
            }, mode);
        } else {
            ToastUtils.show(context,"网络不可用，请检查网络");
        }
    }
}
