/*
 * Shows a previously saved splash image for two seconds, then opens WXPayEntryActivity as the home
 * screen. onCreate rebuilds the global ImageLoader configuration before loading, so the image
 * request uses this screen's defaults and cache folder. The saved splash URL gets a width and
 * height query chosen from the screen's pixel size. Any URI the activity was launched with is kept
 * in a field and handed on to the next activity, and the splash finishes itself once that activity
 * has been started.
 */
package com.obrenia.taoquanzi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.dalvito.taopengyou.wxapi.WXPayEntryActivity;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class ActivitySplash extends BaseActivity {

    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        // init has to come before displayImage below, because the loader singleton needs a
        // configuration before it can display anything.
        initImageLoader();

        // Kept so skipHome can forward the launch data; it is null when the activity was started
        // without data.
        uri = getIntent().getData();

        ImageView imageView = (ImageView) findViewById(R.id.tv_image);
        String splash = getImageUrl();
        // With no saved splash nothing is requested, but the delayed jump below still runs.
        if(!TextUtils.isEmpty(splash)) {
            ImageLoader.getInstance().displayImage(splash, imageView);
        }

        // Posted on the image view, so skipHome runs on the UI thread 2000 ms later whether or not
        // the image has finished loading.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                skipHome();
            }
        }, 2000);
    }

    //网络图片的URL后面增加了额外参数信息;
    private String getImageUrl() {
        // Returns the saved URL with a size query picked from the screen, or the saved value
        // unchanged when it is empty. Example: a 1080x1920 screen has height in 1600..2000 and
        // width in 1000..1160, so it gets width=1080&height=1920. A 720x1280 screen fails the
        // first test on height, passes the second (height 1080..1300, width 670..1230) and gets
        // 720x1080. A screen matching none of the tests falls back to 720x1080.
        String splash = SharePreferenceUtils.getInstance().getSplash();
        if(!TextUtils.isEmpty(splash)) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int densityDpi = dm.densityDpi;
            int screenWidth = dm.widthPixels;
            int screenHeigh = dm.heightPixels;
            if (screenHeigh >= 1600 && (1600 + 400) >= screenHeigh && screenWidth >= (1080 - 80) && (1080 + 80) >= screenWidth)//1080X1920
                splash += "?width=1080&height=1920";
            else if (screenHeigh >= (1200 - 120) && (1200 + 100) >= screenHeigh && screenWidth >= 670 && 1230 >= screenWidth)//720X1080
                splash += "?width=720&height=1080";
            else if (screenHeigh >= 800 && (800 + 160) >= screenHeigh && screenWidth >= 480 && (480 + 60) >= screenWidth)//480X800
                splash += "?width=480&height=800";
            else//默认分辨率
                splash += "?width=720&height=1080";
        }
        return splash;
    }

    private void initImageLoader() {
        // Any earlier configuration is destroyed first, because ImageLoader ignores a second init
        // while it is already initialised.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        // These are the defaults for every display call made without its own options. The same
        // drawable is shown while loading, for an empty URI and on failure. Images are cached in
        // memory and on disk, decoded as RGB_565, stretched to the view and drawn with 6-pixel
        // rounded corners.
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.p7_1080)
                .showImageForEmptyUri(R.mipmap.p7_1080)
                .showImageOnFail(R.mipmap.p7_1080)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();

        // Uses three loader threads at below-normal priority, with the newest requests running
        // first (LIFO). Disk files are named by the MD5 of the URI inside the folder from
        // CacheManagerHelper. Downloads time out after 5 s connecting and 30 s reading.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(option)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .diskCacheFileCount(100)
                .diskCache(new UnlimitedDiskCache(new File(CacheManagerHelper.getInstance().getImagesFolder())))
                .defaultDisplayImageOptions(option)
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void skipHome() {
        Intent intentHome = new Intent(this, WXPayEntryActivity.class);
        // NEW_TASK with CLEAR_TOP removes any activities above an existing home instance. The
        // finish() call then drops the splash, so Back does not return to it.
        intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        if(uri != null){
            intentHome.setData(uri);
        }

        startActivity(intentHome);
        finish();
    }
}
