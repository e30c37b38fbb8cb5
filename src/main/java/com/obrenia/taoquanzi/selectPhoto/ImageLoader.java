/*
 * A lazily created singleton that prefixes an absolute path with the file scheme and hands it, the
 * view and the display options to Universal-Image-Loader's own singleton.
 */
package com.obrenia.taoquanzi.selectPhoto;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 本地图片加载：按文件路径把图片显示到ImageView（交给Universal-Image-Loader，
 * 它需要先在Application或首页里init）
 */
public class ImageLoader {
    private static ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        // The instance is created on first use; the null check is repeated inside the lock so two
        // threads that both pass the outer check build only one.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * @param path 本地文件的绝对路径
     */
    public void loadImage(String path, ImageView imageView, DisplayImageOptions options) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .displayImage("file://" + path, imageView, options);
    }
}
