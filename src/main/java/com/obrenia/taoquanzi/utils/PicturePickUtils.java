/*
 * Launches the camera, gallery picker or crop activity for a Fragment or an Activity, then maps
 * the request code back to a File. Camera and crop output paths are chosen and stored on this
 * object before the intent is sent. getPictureFile must therefore run on the same instance, or one
 * restored with these fields. Gallery results are resolved from the returned Uri, first as a file
 * path, then through the media store DATA column, and finally by copying the content into the
 * picture folder.
 */
package com.obrenia.taoquanzi.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * 拍照、从相册选图和裁剪。activity和fragment传一个即可（另一个传null），结果回到它的onActivityResult：
 * 101 拍照，102 相册，103 裁剪。拍照和裁剪的输出路径保存在本对象里，页面重建时要随savedInstanceState保存。
 */
public class PicturePickUtils implements Serializable {
    private static final int REQUEST_CODE_CAMERA = 101;
    private static final int REQUEST_CODE_LOCAL = 102;
    private static final int REQUEST_CODE_CROP = 103;

    /**
     * 拍照输出的文件
     */
    public String cameraPath;
    /**
     * 裁剪输出的文件
     */
    private String cropPath;

    /**
     * The folder is returned even if mkdirs fails, in which case later writes into it fail.
     */
    private static File pictureDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "taopengyou/picture");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The fragment takes priority so that the result reaches the fragment's onActivityResult. With
     * both arguments null, nothing is started.
     */
    private static void start(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Precondition: activity, or else fragment, must be non-null.
     */
    private static Activity host(Activity activity, Fragment fragment) {
        return activity != null ? activity : fragment.getActivity();
    }

    /**
     * 拍照
     */
    public void selectPicFromCamera(Activity activity, Fragment fragment) {
        // The path is recorded before launch, but the file only exists once the camera writes it,
        // which getPictureFile checks.
        File file = new File(pictureDir(), System.currentTimeMillis() + ".jpg");
        cameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        start(activity, fragment, intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 从相册选图
     */
    public void selectPicFromLocal(Activity activity, Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType keeps the same URI and adds the image MIME type.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, fragment, intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 裁剪刚拍的照片
     */
    public void cropImageUriByCamera(Activity activity, Fragment fragment, int aspectX, int aspectY, int outputX, int outputY) {
        if (cameraPath == null) {
            return;
        }
        cropImageUriWithURi(activity, fragment, Uri.fromFile(new File(cameraPath)), aspectX, aspectY, outputX, outputY);
    }

    /**
     * 裁剪图片
     */
    public void cropImageUriWithURi(Activity activity, Fragment fragment, Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
        // The crop goes to a fresh "crop_" file, so the source image is never overwritten.
        File file = new File(pictureDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        cropPath = file.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the result is read from cropPath rather
        // than from the returned Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", "JPEG");
        start(activity, fragment, intent, REQUEST_CODE_CROP);
    }

    /**
     * 取得结果图片文件，取不到时返回null
     */
    public File getPictureFile(Activity activity, Fragment fragment, int requestCode, Intent data) {
        File file = null;
        // Unknown request codes give null. The result code is not checked here, so the exists test
        // below is what rejects a camera or crop that wrote nothing.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (cameraPath != null) {
                    file = new File(cameraPath);
                }
                break;
            case REQUEST_CODE_CROP:
                if (cropPath != null) {
                    file = new File(cropPath);
                }
                break;
            case REQUEST_CODE_LOCAL:
                if (data != null && data.getData() != null) {
                    file = fromUri(host(activity, fragment), data.getData());
                }
                break;
        }
        // Also covers a stored path whose file was never written or has since been deleted.
        if (file != null && !file.exists()) {
            file = null;
        }
        return file;
    }

    private File fromUri(Activity activity, Uri uri) {
        // A file Uri already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        Cursor cursor = null;
        try {
            // If the query fails or yields no DATA value, control falls through to copying the
            // content.
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return new File(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 没有路径时把内容复制出来
        try {
            // The copy runs in 8 KB chunks into a new "pick_" file, and any I/O error returns
            // null.
            File file = new File(pictureDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
