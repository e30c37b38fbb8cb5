/*
 * Shrinks local images on a background thread and reports the new paths through EventBus, and
 * saves images into a public pictures folder and the media store. compress keeps null and "http"
 * entries unchanged. For every other entry it halves the decode size until the longest side is at
 * most MAX_SIDE, then lowers JPEG quality in steps of 10 until the byte count fits, and writes the
 * result under the cache directory. Any exception posts the failure event carrying the original
 * list, so the caller receives either all the new paths or all the old ones, tagged with its id.
 */
package com.obrenia.taoquanzi.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.http.mode.common.EventPhotos;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 图片压缩与保存到相册
 */
public class ImageUtil {
    /**
     * 压缩后图片的最长边
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 在后台线程压缩本地图片（网络图片原样保留），完成后通过EventBus发出
     * IMAGE_COMPRESS_SUCCESS_NOTIFICATION（或失败时IMAGE_COMPRESS_FAILURE_NOTIFICATION），数据为EventPhotos(id, 路径列表)
     *
     * @param fileSize 每张图片压缩后的最大大小（KB）
     * @param id       调用方的标识，原样带回
     */
    public static void compress(final Context context, final List<String> urls, final int fileSize, final int id) {
        // Copied so that changes the caller makes to its list after this call do not reach the
        // worker thread.
        final List<String> source = new ArrayList<String>(urls);
        final File dir = new File(context.getCacheDir(), "compress");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    dir.mkdirs();
                    List<String> result = new ArrayList<String>();
                    for (String url : source) {
                        // Passing these entries through keeps the result list the same length and
                        // order as the input.
                        if (url == null || url.startsWith("http")) {
                            result.add(url);
                        } else {
                            result.add(compressFile(url, fileSize, dir));
                        }
                    }
                    EventBus.getDefault().post(new BaseEvent(EventUtils.IMAGE_COMPRESS_SUCCESS_NOTIFICATION, new EventPhotos(id, result)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Files already compressed before the exception stay in the cache directory
                    // but are not reported.
                    EventBus.getDefault().post(new BaseEvent(EventUtils.IMAGE_COMPRESS_FAILURE_NOTIFICATION, new EventPhotos(id, source)));
                }
            }
        }).start();
    }

    private static String compressFile(String path, int fileSize, File dir) throws Exception {
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: for 4000x3000, 4000/1 and 4000/2 are both above 1280, but 4000/4 = 1000 is not,
        // so sample is 4 and the decode is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A null bitmap means the file is missing or unreadable as an image, and throwing makes
        // the whole batch report failure.
        if (bitmap == null) {
            throw new IllegalStateException("can not decode " + path);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Size is compared in whole KB. Quality stops at 10 even if the output is still larger
        // than fileSize, so the limit is not guaranteed.
        while (baos.size() / 1024 > fileSize && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();
        // The millisecond prefix keeps repeated compressions of one source apart. ".jpg" is
        // appended to the full name, so "a.png" becomes "<millis>_a.png.jpg".
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            baos.writeTo(fos);
        } finally {
            fos.close();
        }
        return out.getAbsolutePath();
    }

    /**
     * 把网络或本地图片保存到相册（在后台线程调用）
     */
    public static void saveImageToGallery(Context context, String url) {
        if (!url.startsWith("http") && !url.contains("://")) {
            url = "file://" + url;
        }
        // loadImageSync blocks until the image is loaded, which is why this must run off the main
        // thread. A null result saves nothing.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
        if (bitmap != null) {
            saveImageToGallery(context, bitmap, System.currentTimeMillis() + ".jpg");
        }
    }

    /**
     * 把图片保存到相册（在后台线程调用）
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String fileName) {
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "taopengyou");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // A file with the same name in this folder is overwritten.
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Also inserts the written file into the media store, with fileName as its title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when writing failed, asking the media scanner to index the file path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
