/*
 * Serves as the WeChat SDK callback activity for payment results and also as the app's home
 * screen. onCreate restores the signed-in user from saved state if there is one, then sets up
 * image loading, analytics, sharing, push and the IM client. It shows FragmentHome, registers with
 * EventBus, checks for updates and reports the app version. Later work arrives mostly through
 * onEventMainThread: cid updates, URIs, group and friend refreshes, and location requests. The IM
 * client calls back through InfoProxy into sycUser and sycGroup. The static status field records
 * where the activity is in its lifecycle, and uriManager, fm and api must be set in onCreate
 * before any event or new intent uses them.
 */
package com.dalvito.taopengyou.wxapi;

import android.Manifest;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.android.util.SystemUtils;
import com.android.util.pay.wxpay.WXPlayHelper;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalvito.taopengyou.R;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.Constants;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.fragment.FragmentHome;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.getui.GetuiHelper;
import com.obrenia.taoquanzi.http.mode.common.Friend;
import com.obrenia.taoquanzi.http.mode.common.Group;
import com.obrenia.taoquanzi.http.mode.common.Statistics;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.common.Version;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.FeedbackService;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.http.service.VersionService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.im.InfoProxy;
import com.obrenia.taoquanzi.im.Notifier;
import com.obrenia.taoquanzi.im.cache.DatabaseManager;
import com.obrenia.taoquanzi.im.cache.FileCacheManager;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.AddressManager;
import com.obrenia.taoquanzi.manager.PatchFixManager;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.PushHandleManager;
import com.obrenia.taoquanzi.manager.QRCodeManager;
import com.obrenia.taoquanzi.manager.UriManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.manager.action.Observer;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.utils.VersionUpdataUtils;
import com.obrenia.taoquanzi.widget.WaittingDialog;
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
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.gallalia.im.IMClient;
import com.gallalia.im.callback.onConnectCallback;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.IMUser;
import com.gallalia.im.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements InfoProxy.sycUserListener so the IM layer can ask it to refresh a user or a group.
 * Implements IWXAPIEventHandler so that api.handleIntent routes WeChat requests to onReq and
 * responses to onResp.
 */
public class WXPayEntryActivity extends BaseActivity implements InfoProxy.sycUserListener,IWXAPIEventHandler {

    /**
     * Static, so it is shared by every instance and readable from other classes. It is 0 before
     * the first resume and after onDestroy, 1 while resumed, and 2 while paused.
     */
    public static int status = 0;

    /**
     * Created in onCreate, which always runs before onNewIntent, so onNewIntent can use it without
     * a null check.
     */
    private IWXAPI api;
    private FragmentManager fm;
    private InfoProxy proxy;
    /**
     * Kept in a field so onDestroy can unregister the same instance that initListener registered
     * with QRCodeManager.
     */
    private Observer<String> observer;
    public final String TAG = "WXPay";
    public WXPayEntryActivity() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "--> WXPayEntryActivity.onNewIntent");
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i(TAG, "-->onReq type = " + baseReq.getType());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: 微信支付结果
        if (baseResp.getType() == 5) {
            WXPlayHelper.onWXPayListener listener = WXPlayHelper.getInstance().getListener();
            if(listener != null){
                listener.onPayResult(true,baseResp.errCode,baseResp.errStr);
            }
            WaittingDialog.dismiss();
        }
    }

    //初始化友盟统计
    private void initUmeng(){
        MobclickAgent.setDebugMode(Constants.DEBUG_MODE);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        String userid = UserInfoHelper.getInstance().getUser().getId(); //获取用户的id
        MobclickAgent.onProfileSignIn(userid);
    }

    /**
     * Sets the IM client's database cache, file cache, notifier and debug flag before connect is
     * called with the given token. Both connect callbacks ignore their result.
     */
    private void initRong(String rcTocken){
        IMHelper.init(getApplication());
        //数据库缓存管理类
        IMHelper.getIMClient().setDbCacheManager(new DatabaseManager(this,1, "tdigesst.db"));
        //文件缓存管理类
        IMHelper.getIMClient().setFileCacheManager(new FileCacheManager(this, "brothers"));
        //消息推送管理类
        IMHelper.getIMClient().setIMNoitifier(Notifier.getInstance(TPYApplication.getApplication().getApplicationContext()));
        //开启调试模式
        IMHelper.getIMClient().setDebug(true);
        //连接服务器
        IMHelper.getIMClient().connect(null, null, rcTocken, new onConnectCallback() {
            @Override
            public void onSuccess(String userId) {

            }

            @Override
            public void onError(IMClient.IMErrorCode errorCode) {
            }
        });
    }

    //保存当前用户到Bundle
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(outState == null){
            outState = new Bundle();
        }
        outState.putSerializable("user", UserInfoHelper.getInstance().getUser());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.showLog(true,"onCreate");
        Log.i(TAG, "-->onCreate WXPayEntryActivity");
        api = WXAPIFactory.createWXAPI(this,WXPlayHelper.APP_ID);
        // Handles the launch intent, so a payment result that creates this activity reaches onResp
        // straight away.
        api.handleIntent(getIntent(), this);

        if(savedInstanceState != null){     //如果保护现场执行此方法,如果不重建则不执行
            User user = (User)savedInstanceState.getSerializable("user");
            if(user != null) {
                // The order matters here: bindUserCache(id) must run first, because getUserDir is
                // read at the next steps to set the user's cache dir and to save it to
                // preferences.
                CacheManagerHelper.init(getApplication());
                CacheManagerHelper.getInstance().bindUserCache(user.getId());
                // A reset only happens when a PushDataManager instance already exists. If there is
                // none, it is created later by getInstance further down.
                if (PushDataManager.instance != null)
                    PushDataManager.instance.reset();
                user.setCachedir(CacheManagerHelper.getInstance().getUserDir());
                UserInfoHelper.init(getApplication());
                UserInfoHelper.getInstance().setUser(user);
                SharePreferenceUtils.init(getApplication());
                SharePreferenceUtils.getInstance().saveUserCache(CacheManagerHelper.getInstance().getUserDir());

                AddressManager.init(getApplication());
                initRong(user.getRctoken());
                LogUtils.showLog(true, "userid = " + user.getId() + ",path = " + CacheManagerHelper.getInstance().getUserDir());
            }

        }

        // Kept so onDestroy can cancel all of this app's notifications.
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Clears the first-install and install flags, then stores the version code of the running
        // build.
        SharePreferenceUtils.getInstance().saveisFirstInstall(false);
        SharePreferenceUtils.getInstance().saveInstallStatic(false);
        int runVersion = SystemUtils.getVersionCode(this);
        SharePreferenceUtils.getInstance().saveAPPVersion(runVersion);
        // 初始化ImageLoadConfiguration
        initImageLoader();
        // Runs after the restore block so a restored user is already in UserInfoHelper.
        initUmeng();

        ShareSDK.initSDK(this);
        // Runs before setContentView, so the payment helper is ready before any fragment can start
        // a payment.
        WXPlayHelper.init(this);    //微信支付初始化
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        if(!EventBus.getDefault().isRegistered(this)){
        }
        // greenrobot EventBus finds onEventMainThread by its name and delivers BaseEvent posts to
        // it on the main thread.
        EventBus.getDefault().register(this);
        FragmentManagerHelper.init(this);
        // The proxy is built with this activity as its listener and handed to the IM client. The
        // client can then call sycUser and sycGroup when it meets unknown ids.
        proxy = new InfoProxy(this);
        IMHelper.getIMClient().serUserInfoProxy(proxy);
        fm = getSupportFragmentManager();
        // Uses replace rather than add, so on recreation any FragmentHome restored in main_content
        // is swapped for a fresh one.
        fm.beginTransaction().replace(R.id.main_content, new FragmentHome()).commit();
        initData();
        LogUtils.showLog(true, "Activity Home initView GetuiHelper init");    //打印日志
        PushDataManager.getInstance();          //推送管理器
        PushHandleManager.init(this);

        // 初始化个推SDK
        GetuiHelper.getInstance().init(getApplication());
        // 查询更新
        checkUpdate(false);
        // 上报当前版本号
        updateVersion(SystemUtils.getVersionName(this));
        // Must exist before initListener and the delayed runnable below, since both call handleUri
        // on it.
        uriManager = new UriManager(this);
        final Intent it = getIntent();
        final Uri uri = it.getData();
        initListener();
        if(uri != null){
            // The launch URI is handled after a 1000 ms delay and with false as the second
            // argument. QR results from the observer pass true instead.
            getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    uriManager.handleUri(uri,false);
                }
            }, 1000);
        }
        LogUtils.showLog(true, "userdir——>" + CacheManagerHelper.getInstance().getUserDir());
    }
    //标记当前状态为1
    @Override
    public void onResume() {
        super.onResume();
        status = 1;
        MobclickAgent.onResume(this);
    }

    //标记当前状态为2
    @Override
    public void onPause() {
        super.onPause();
        status = 2;
        MobclickAgent.onPause(this);
    }

    //初始化ImageLoader
    private void initImageLoader() {
        // Destroys an existing loader first, so the configuration below is the one that takes
        // effect even if an earlier activity instance already initialized the singleton.
        if(ImageLoader.getInstance().isInited()){
            ImageLoader.getInstance().destroy();
        }
        // The same placeholder is used while loading, for an empty URI and on failure. Bitmaps use
        // RGB_565 with corners rounded by 6 px, and they are cached in both memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.p7_1080) // resource or drawable
                .showImageForEmptyUri(R.mipmap.p7_1080) // resource or drawable
                .showImageOnFail(R.mipmap.p7_1080) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();
        // The memory cache is a 2 MB frequency-limited cache (2097152 = 2 * 1024 * 1024). LIFO
        // ordering loads the most recently requested images first. Both defaultDisplayImageOptions
        // calls pass the rounded, placeholder-bearing options above.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .threadPoolSize(3) // default
                .threadPriority(Thread.NORM_PRIORITY - 2) // default
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2097152))// 内存缓存
                .memoryCacheSize(2097152) // 内存缓存的大小
                .tasksProcessingOrder(QueueProcessingType.LIFO)// 设置线程执行先进后出
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存导SD中的图片文件重命名为MD5码
                .diskCacheSize(52428800) // 50 Mb
                .diskCacheFileCount(100)
                .diskCache(new UnlimitedDiskCache(new File(CacheManagerHelper.getInstance().getImagesFolder())))
                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)设置图片下载器
                .writeDebugLogs() // Remove for release app
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(configuration);
    }

    private void initData() {

    }

    /**
     * Results posted to QRCodeManager are passed to handleUri with true. The observer stays
     * registered until onDestroy.
     */
    private void initListener() {
        observer = new Observer<String>() {
            @Override
            public void onUpdate(final String data) {
                uriManager.handleUri(data,true);
            }
        };
        QRCodeManager.getInstance().registerDataObserver(observer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        appStart();
    }

    @Override
    public void onBack() {
        if (fm.getBackStackEntryCount() != 0) {
            fm.popBackStack();
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * Reports the "start" event and ignores both success and failure.
     */
    private void appStart() {
        FeedbackService service = createService(FeedbackService.class);
        Statistics statistics = new Statistics();
        statistics.setEvent("start");
        service.sendStatistics(statistics, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {

            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        status = 0;
        LogUtils.showLog(true, "-->ondestroy activityHome");
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        QRCodeManager.getInstance().unRegisterDataObserver(observer);
    }

    @Override
    public void sycUser(String userid) {
        UserProfileService service = createService(UserProfileService.class);
        service.getUserProfile( userid,new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {
                if(userRes == null || userRes.data == null){
                    return;
                }
                User u = userRes.data;
                if(proxy != null){
                    proxy.setUser(new IMUser(String.valueOf(u.getId()),u.getName(),u.getAvatar()));
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_CONVERSATION_LIST,null));
                }
                }

            @Override
            public void onFailure(RetrofitError error) {
                }
        });

        }

    @Override
    public void sycGroup(final String targetid) {
        UserRelationService service = createService(UserRelationService.class);
        service.getGroupByUserId(new ReqSorter(), String.valueOf(UserInfoHelper.getInstance().getUser().getId()), new ICallBack<ResList<Group>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ResList<Group> groupResList, Response response) {
                if (groupResList == null || groupResList.data == null) {
                    return;
                }
                List<Group> groups = groupResList.getData();
                IMHelper.getIMClient().getDbCacheManager().clearGroups();
                List<IMGroup> imGroups = TransformCode.transIMGroups(groups);
                IMHelper.getIMClient().getDbCacheManager().saveGroup(imGroups);

                if(IMHelper.getIMClient().getDbCacheManager().isExistGroup(targetid)){
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_CONVERSATION_LIST,null));
                }else{
                    deleteConversation(targetid);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
            }
        });
    }


    /*******************************************
     * 更新群组信息
     ********************************************/
    private void getGroups() {
        // Does nothing without a network. On success it replaces the cached groups, posts count
        // and list refresh events, and then pushes the same IMGroup list to the IM group manager.
        // That sync's result is ignored.
        if (NetUtils.isNetworkAvailable(this)) {
            UserRelationService service = createService(UserRelationService.class);
            service.getGroupByUserId(new ReqSorter(), String.valueOf(UserInfoHelper.getInstance().getUser().getId()), new ICallBack<ResList<Group>>() {

                @Override
                public void onSuccess(ResList<Group> groupResList, Response response) {
                    if (groupResList == null || groupResList.data == null) {
                        return;
                    }
                    List<Group> groups = groupResList.getData();
                    IMHelper.getIMClient().getDbCacheManager().clearGroups();
                    List<IMGroup> imGroups = TransformCode.transIMGroups(groups);
                    IMHelper.getIMClient().getDbCacheManager().saveGroup(imGroups);
                    //发送更新群数量的EventBus
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_CONT,null));
                    //发送更新群列表的EventBus
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_LISTS,null));
                    IMHelper.getIMClient().getGroupManager().sycGroup(imGroups, new onOptionCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(IMClient.IMErrorCode errorCode) {

                        }
                    });
                }

                @Override
                public void onFailure(RetrofitError error) {
                }
            });
        }
    }

        /*******************************************
         * 更新好友信息列表
         ********************************************/
    public List<Friend> friends = new ArrayList<Friend>();

    /**
     * Pages through the friend list 300 at a time, starting at page 1. initFriendsData resets it
     * to page 1.
     */
    public ReqSorter sorter = new ReqSorter(1, 300);

    /**
     * Fetches one page with sorter, appends it to friends and calls itself for the next page until
     * currentPage reaches totalPages. At that point initFriendsData saves the whole list. Example
     * with 3 pages: pages 1 and 2 recurse, and page 3 satisfies 3 >= 3 and saves. A null response
     * saves whatever has been gathered so far.
     */
    private void getFriends() {
        UserRelationService service = createService(UserRelationService.class);
        service.getFriendsList(sorter, new ICallBack<ResList<Friend>>() {
            @Override
            public void onSuccess(ResList<Friend> resList, Response response) {
                if(resList == null){
                    initFriendsData(friends);
                }else if(Integer.valueOf(resList.getMeta().getPagination().getCurrentPage()) >= Integer.valueOf(resList.getMeta().getPagination().getTotalPages())){
                    if(!resList.getData().isEmpty()){
                        friends.addAll(resList.getData());
                        sorter.setPage(sorter.getPage_() + 1);
                    }
                    initFriendsData(friends);
                }else{
                    if(!resList.getData().isEmpty()){
                        friends.addAll(resList.getData());
                        sorter.setPage(sorter.getPage_()+1);
                        getFriends();
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // On failure the waiting dialog is closed and a toast is shown; friends and sorter
                // are left as they are.
                WaittingDialog.dismiss();
                ToastUtils.show(WXPayEntryActivity.this, "获取好友信息失败");
            }
        });
    }

    /**
     * Replaces the cached users with the accumulated list, then clears friends and resets sorter.
     * The list has to be cleared afterwards or the next fetch would append duplicates. The next
     * fetch starts at page 1, like the first.
     */
    private void initFriendsData(List<Friend> friends) {
        IMHelper.getIMClient().getDbCacheManager().clearUsers();
        List<IMUser> users = TransformCode.transFriend(friends);
        IMHelper.getIMClient().getDbCacheManager().saveUsers(users);
        // This friends is the parameter. Its only caller passes the field, so this empties the
        // shared list.
        friends.clear();
        sorter = new ReqSorter(1, 300);

    }

    //删除指定ID会话
    private void deleteConversation(String targetid) {
        // Delegates to PushHandleManager with the group id that sycGroup found missing.
        PushHandleManager.getInstance().onHandleSkikGoup(targetid);
    }

    /**
     * Compares the installed version code with the server's "update" field. Only records for the
     * android platform are considered. A non-numeric update value skips the check.
     */
    private void checkUpdate(final boolean isShowNo) {
        if (NetUtils.isNetworkAvailable(this)) {
            VersionService service = createService(VersionService.class);
            // Sends the installed version code. isNewerUpdate then compares it with the server's
            // update value before any tip is shown.
            service.getVersionInfo(String.valueOf(SystemUtils.getVersionCode(this)), new ICallBack<Res<Version>>() {
                @Override
                public void onSuccess(Res<Version> versionRes, Response response) {
                    if (versionRes == null || versionRes.getData() == null) {
                        return;
                    }
                    Version v = versionRes.getData();
                    if ("android".equals(v.getPlatform())) {
                        if (VersionUpdataUtils.isNewerUpdate(WXPayEntryActivity.this, v.getUpdate())) {
                            VersionUpdataUtils updata = new VersionUpdataUtils(WXPayEntryActivity.this);
                            //移动网络下不强制更新
                            boolean isForceUpdata = false;
                            if(NetUtils.isWifi(WXPayEntryActivity.this)){
                                isForceUpdata = v.getForce();
                            }
                            // Shows the update tip with the download URL, description, force flag,
                            // MD5, version and update values. When the user starts the download,
                            // onDownAPK reports version and update to the upgrade statistics
                            // endpoint and ignores the reply.
                            updata.showTip(v.getDownloadUrl(), null, v.getDescription(), isForceUpdata, v.getMd5(), v.getVersion(), v.getUpdate(),new VersionUpdataUtils.onDownAPkListener() {
                                @Override
                                public void onDownAPK(String version, String update) {
                                    VersionService service = createService(VersionService.class);
                                    service.upGradeStatistics(version, update, new ICallBack<ResOk>() {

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
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                }
            });
        }
    }

    /**
     * Delivered on the main thread by EventBus. Each id starts one action. From Android M the
     * location requests only ask for permission here; the location client itself is started from
     * onRequestPermissionsResult. Below M it is started directly.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_CID_UPDATA) {
            String cid = (String) event.getData();
            // The payload is cast to String, so a REFLESH_CID_UPDATA event must carry a String or
            // null.
            updateCid(cid);
        } else if (event.id == EventUtils.URI_DATA_FROM_START_ACTIVITY) {
            // A null payload becomes the text "null".
            uriManager.handleUri(String.valueOf(event.getData()));
        } else if (event.id == EventUtils.REFLESH_ADD_GROUP) {
            getGroups();
        } else if (event.id == EventUtils.REFLESH_ADD_FRIEND) {
            getFriends();
        }else if(event.id == EventUtils.ANDROID_HOT_FIX_STATE){
            if(PatchFixManager.SUCCESS_RESTART == (Integer)event.getData()){
            }
        } else if (event.id == EventUtils.LOCATION_REQUITE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 136 starts the location client with bdlistener. Code 137 (below)
                // starts it with the chat listener. Below Android M no request is made, and the
                // location client is started directly.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 136);
            } else {
                initDingwei(false);
            }
        } else if (event.id == EventUtils.LOCATION_CHAT_REQUITE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 137);
            } else {
                initDingwei(true);
            }
        }
    }
    NotificationManager notificationManager;
    UriManager uriManager;

    /**
     * Holds the client from the latest initDingwei call. Both listeners stop and unregister
     * through this field.
     */
    LocationClient mLocClient;
    /**
     * Creates a new LocationClient on every call: bd09ll coordinates, a scan span of 900 ms,
     * address and direction included, GPS on. forChat picks the chat listener. Each listener
     * unregisters itself and stops the client after its first fix.
     */
    private void initDingwei(boolean forChat){
        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(900);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        option.setOpenGps(true);
        mLocClient.setLocOption(option);
        if(forChat){
            mLocClient.registerLocationListener(bdchatlistener);
        }else{
            mLocClient.registerLocationListener(bdlistener);
        }
        mLocClient.start();
    }

    /**
     * When no location is returned, or its network location type is null, it offers a dialog that
     * opens this app's system settings page. Otherwise it posts LOCATION_CALLBACK with 1. The
     * permission check result is only logged.
     */
    BDLocationListener bdlistener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Unregistering and stopping first means only the first fix is handled, even though
            // the client scans every 900 ms.
            mLocClient.unRegisterLocationListener(bdlistener);
            mLocClient.stop();
            if ( bdLocation == null || bdLocation.getNetworkLocationType() == null){
                LogUtils.showLog(true," need to settings");
                DialogUtils.creatDialog(WXPayEntryActivity.this, "获取定位信息需要权限，是否去设置？", "确定", "取消", new DialogUtils.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent localIntent = new Intent();
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri localUri = Uri.fromParts("package", WXPayEntryActivity.this.getPackageName(), null);
                        localIntent.setData(localUri);
                        WXPayEntryActivity.this.startActivity(localIntent);
                    }
                }, null);
            }else {
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(WXPayEntryActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                LogUtils.showLog(true,"get location ok to map 1 checkCallPhonePermission="+checkCallPhonePermission);
                //0是有权限，-1是没权限
                EventBus.getDefault().post(new BaseEvent(EventUtils.LOCATION_CALLBACK, 1));

            }
        }

    };

    //bdchatlistener的结果
    BDLocationListener bdchatlistener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            mLocClient.unRegisterLocationListener(bdchatlistener);
            mLocClient.stop();
            if ( bdLocation == null || bdLocation.getNetworkLocationType() == null){
                LogUtils.showLog(true,"chat need to settings");
                DialogUtils.creatDialog(WXPayEntryActivity.this, "获取定位信息需要权限，是否去设置？", "确定", "取消", new DialogUtils.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent localIntent = new Intent();
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri localUri = Uri.fromParts("package", WXPayEntryActivity.this.getPackageName(), null);
                        localIntent.setData(localUri);
                        WXPayEntryActivity.this.startActivity(localIntent);
                    }
                }, null);
            }else {
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(WXPayEntryActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                LogUtils.showLog(true, "chat get location ok to map 1 checkCallPhonePermission=" + checkCallPhonePermission);
                //0是有权限，-1是没权限
                EventBus.getDefault().post(new BaseEvent(EventUtils.LOCATION_CHAT_CALLBACK, 1));
            }
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 136:{
                if(grantResults.length==2) {
                    LogUtils.showLog(true,"grantResults[0]= "+grantResults[0]+",grantResults[1]= "+grantResults[1]);
                } else if(grantResults.length==1) {
                    LogUtils.showLog(true, "grantResults[0]= " + grantResults[0]);

                }
                initDingwei(false);
                break;
            }
            case 137:{
                if(grantResults.length==2){
                    LogUtils.showLog(true,"grantResults[0]= "+ grantResults[0]+",grantResults[1]= "+ grantResults[1]);
                }else if(grantResults.length==1){
                    LogUtils.showLog(true,"grantResults[0]= "+ grantResults[0]);
                }
                initDingwei(true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends a User that has only cid set. Example: cid "abc" is sent as "2#abc", while a null or
     * empty cid is sent as "". The response is ignored.
     */
    private void updateCid(String cid) {
        UserProfileService service = createService(UserProfileService.class);
        User u = new User();
        if (!TextUtils.isEmpty(cid)) {
            u.setCid("2" + "#" + cid);
        } else {
            u.setCid("");
        }
        service.updateUserProfile(u, new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {

            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }

    /**
     * Called from onCreate with the version name. Example: "1.2.3" is sent as "a1.2.3", and an
     * empty name is sent as "". The response is ignored.
     */
    private void updateVersion(String version) {
        UserProfileService service = createService(UserProfileService.class);
        User u = new User();
        if (!TextUtils.isEmpty(version)) {
            u.version = "a" + version;
        } else {
            u.version = "";
        }
        service.updateUserProfile(u, new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {

            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        });
    }
}
