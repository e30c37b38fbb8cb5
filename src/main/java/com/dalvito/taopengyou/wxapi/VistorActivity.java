/*
 * Sets up a guest session: onCreate records install flags and the current version code, binds the
 * cache to a fixed "vistor" user, rebuilds the global image loader over that cache's image folder,
 * shows the guest home fragment, then asks the server about newer versions. The image loader has
 * to be built after the cache binding, because its disk cache path comes from CacheManagerHelper.
 * Back presses pop the fragment back stack first, and otherwise need two presses within two
 * seconds to finish. The update check runs only when a network is available, and its prompt's
 * download callback reports the version and update codes back through upGradeStatistics.
 */
package com.dalvito.taopengyou.wxapi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.dalvito.taopengyou.R;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.fragment.FragmentVistorHome;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.http.mode.common.Version;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.VersionService;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.utils.VersionUpdataUtils;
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

import retrofit.RetrofitError;
import retrofit.client.Response;

public class VistorActivity extends BaseActivity{

    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        SharePreferenceUtils.getInstance().saveisFirstInstall(false);
        SharePreferenceUtils.getInstance().saveInstallStatic(false);
        SharePreferenceUtils.getInstance().saveAPPVersion(SystemUtils.getVersionCode(this));

        // init must run before getInstance is used here and in initImageLoader, which reads
        // getImagesFolder from the same instance.
        CacheManagerHelper.init(TPYApplication.getApplication());
        CacheManagerHelper.getInstance().bindUserCache("vistor");

        initImageLoader();

        setContentView(R.layout.activity_home);

        ButterKnife.bind(this);
        FragmentManagerHelper.init(this);
        fm = getSupportFragmentManager();

        // The fragment is not added to the back stack, so on a fresh start onBack goes straight to
        // the exit branch.
        fm.beginTransaction()
                .replace(R.id.main_content, new FragmentVistorHome())
                .commit();
        checkUpdate(false);
    }

    private void initImageLoader(){
		// The existing instance is destroyed first, because init on an already initialised loader
		// does not replace its configuration.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		// One placeholder image covers loading, an empty URI and failure; RGB_565 uses 2 bytes per
		// pixel and the displayer rounds corners with radius 6.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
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
		// 2 * 1024 * 1024 is 2,097,152 bytes of memory cache; LIFO makes the most recently queued
		// images load first.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
        .defaultDisplayImageOptions(options)
        .threadPoolSize(3)//线程池内加载的数量
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 内存缓存大小
        .memoryCacheSize(2 * 1024 * 1024)
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5 加密
        .diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
        .diskCacheFileCount(100)  // 缓存的文件数量
        .diskCache(new UnlimitedDiskCache(new File(CacheManagerHelper.getInstance().getImagesFolder())))// 自定义缓存路径
        .defaultDisplayImageOptions(options)
        .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
        .writeDebugLogs()
        .build();//开始构建
		ImageLoader.getInstance().init(configuration);
	}

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * at the root always shows the toast.
     */
    private long mExitTime;

    @Override
    public void onBack() {
            if (fm.getBackStackEntryCount() != 0) {
                fm.popBackStack();
            } else {
                // Example: a toast at t, then a press at t+1500 gives 1500, which is not above
                // 2000, so the activity finishes; a press at t+2500 shows the toast again and
                // resets the time.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    ToastUtils.show(VistorActivity.this, "再按一次退出程序");
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void checkUpdate(boolean toast) {
        // Without a network the check returns silently and no request is sent.
        if (!NetUtils.isNetworkAvailable(VistorActivity.this))return;
        VersionService service = createService(VersionService.class);
        // The installed version code is sent as a decimal string.
        service.getVersionInfo(String.valueOf(SystemUtils.getVersionCode(VistorActivity.this)), new ICallBack<Res<Version>>() {
            @Override
            public void onSuccess(Res<Version> res, Response response) {
                // A null response or null data ends the check without any message to the user.
                if (res == null)return;
                Version v = res.getData();
                if (v == null) return;
                // Only android entries whose update code is above the installed version code
                // prompt the user. A non-numeric update code skips the check.
                if (!"android".equals(v.getPlatform()) || !VersionUpdataUtils.isNewerUpdate(VistorActivity.this, v.getUpdate())) return;
                // The force argument is true only when the device is on Wi-Fi and the server sets
                // force.
                new VersionUpdataUtils(VistorActivity.this).showTip(v.getDownloadUrl(), null, v.getDescription(),
                                NetUtils.isWifi(VistorActivity.this) && v.getForce() ? true : false,v.getMd5(),
                                v.getVersion(),v.getUpdate(), new VersionUpdataUtils.onDownAPkListener() {
                    @Override
                    public void onDownAPK(String version, String update) {
                        VersionService service = createService(VersionService.class);

                        // Both statistics callbacks are empty, so the result or failure of the
                        // report is ignored.
                        service.upGradeStatistics(version, update,new ICallBack<ResOk>() {
                            @Override
                            public void onSuccess(ResOk resOk, Response response) {
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                            }
                        });
                    }
                });
            }

                      // A failed version request is ignored; the user sees nothing.
                      @Override
                      public void onFailure(RetrofitError error) {

                      }
                  }

        );
    }
}
