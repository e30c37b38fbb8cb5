/*
 * Main screen after sign-in: it rebuilds the signed-in user's singletons after process death, sets
 * up image loading, analytics, sharing, WeChat, push and IM hooks, then shows the home fragment.
 * Server data arrives through Retrofit callbacks that rewrite the IM client's database cache of
 * friends and groups, then announce the change as EventBus events. Other parts drive it through
 * EventBus ids handled in onEventMainThread, through the info proxy's sycUser and sycGroup hooks,
 * and through a QR-code observer and launch URIs, both routed to the UriManager. The friend list
 * and its page cursor are state shared across the recursive paging calls.
 */
package com.obrenia.taoquanzi.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.android.util.SystemUtils;
import com.android.util.pay.wxpay.WXPlayHelper;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.Constants;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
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
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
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

public class ActivityHome extends BaseActivity implements InfoProxy.sycUserListener {
    private FragmentManager fm;

    private InfoProxy proxy;

    /**
     * Fetched in onCreate and used in onDestroy to cancel every notification the app has posted.
     */
    NotificationManager notificationManager;
    /**
     * Kept so onDestroy can unregister the same instance from QRCodeManager.
     */
    private Observer<String> observer;
    /**
     * Collects friends across page requests in getFriends; it is emptied once they are written to
     * the cache.
     */
    public List<Friend> friends = new ArrayList<>();
    /**
     * Page cursor for the friend list, starting at page 1 with 300 per page. It is advanced after
     * each non-empty page and replaced with a fresh one after a full refresh.
     */
    public ReqSorter sorter = new ReqSorter(1, 300);//分页获取好友列表
    /**
     * Created in onCreate before the QR observer, URI events and the delayed launch-URI task use
     * it.
     */
    UriManager uriManager;

    /**
     * 初始化融云
     */
    private void initRong(String rcTocken) {
        // IMHelper must be initialised before getIMClient is used. The database cache, file cache
        // and notifier are attached before connect, so the client already has them once connected.
        // Both connect results are ignored. Only the state-restore path of onCreate calls this.
        IMHelper.init(getApplication());
        IMHelper.getIMClient().setDbCacheManager(new DatabaseManager(this, 1, "tdigesst.db"));//初始化数据库
        IMHelper.getIMClient().setFileCacheManager(new FileCacheManager(this, "brothers"));//文件下载路径
        Notifier notifier = Notifier.getInstance(TPYApplication.getApplication().getApplicationContext());
        IMHelper.getIMClient().setIMNoitifier(notifier);

        /*初始化连接*/
        IMHelper.getIMClient().setDebug(true);
        IMHelper.getIMClient().connect(null, null, rcTocken, new onConnectCallback() {
            @Override
            public void onSuccess(String userid) {
            }

            @Override
            public void onError(IMClient.IMErrorCode errorcode) {
            }
        });

    }

    /**
     * 初始化友盟统计
     */
    private void initUmeng() {
        // Requires UserInfoHelper to hold a user, because its id is read below for the analytics
        // sign-in.
        StatisticsUtils.getDeviceInfo(this);
        MobclickAgent.setDebugMode(Constants.DEBUG_MODE);
        // With automatic activity tracking off, this screen reports only the session calls made in
        // onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);//禁止默认的页面
        // Uncaught exceptions are not collected by the analytics library.
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);


        String userid = UserInfoHelper.getInstance().getUser().getId();
        MobclickAgent.onProfileSignIn(userid);
    }

    /**
     * Saves the current user so onCreate can rebuild the user-scoped singletons after the process
     * was killed. A null bundle is replaced, so the put always has a target.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putSerializable("user", UserInfoHelper.getInstance().getUser());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.showLog(true, "onCreate");
        // On a restored launch the singletons are rebuilt from the saved user in dependency order.
        // The cache helper is bound to the user id first, because the user's cache directory, the
        // stored preference and the image folder used later all come from it.
        if (savedInstanceState != null) {
            //恢复
            User user = (User) savedInstanceState.getSerializable("user");
            if (user != null) {
                CacheManagerHelper.init(getApplication());
                CacheManagerHelper.getInstance().bindUserCache(user.getId());
                if (PushDataManager.instance != null) {
                    // Pending push data is reset only if the push manager instance already exists.
                    PushDataManager.instance.reset();
                }
                // The restored user's cache directory is overwritten with the directory just bound
                // for its id.
                user.setCachedir(CacheManagerHelper.getInstance().getUserDir());


                UserInfoHelper.init(getApplication());
                // The user must be set before initUmeng, sycGroup and getGroups read it.
                UserInfoHelper.getInstance().setUser(user);

                SharePreferenceUtils.init(getApplication());
                SharePreferenceUtils.getInstance().saveUserCache(CacheManagerHelper.getInstance().getUserDir());

                AddressManager.init(getApplication());
                //初始化融云
                initRong(user.getRctoken());
                LogUtils.showLog(true, "userid = " + user.getId() + ",path = " + CacheManagerHelper.getInstance()
                        .getUserDir());

            }
        }


        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // These calls rely on SharePreferenceUtils being initialised, which the restore path does
        // explicitly. Reaching the home screen clears both install flags.
        SharePreferenceUtils.getInstance().saveisFirstInstall(false);
        SharePreferenceUtils.getInstance().saveInstallStatic(false);

        // Image loading is set up after the user cache is bound, because its disk cache lives in
        // that user's images folder.
        initImageLoader();//初始化 imageloader
        initUmeng();//初始化友盟统计
        ShareSDK.initSDK(this);
        WXPlayHelper.init(this);//微信sdk
        // The layout must be set before ButterKnife binds views.
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
        }
        EventBus.getDefault().register(this);

        FragmentManagerHelper.init(this);
        // The proxy gets this activity as its sycUserListener, so its sycUser and sycGroup calls
        // land here. The IM client is given the proxy as its user-info source.
        proxy = new InfoProxy(this);
        IMHelper.getIMClient().serUserInfoProxy(proxy);

        fm = getSupportFragmentManager();
        // Using replace swaps out any fragment restored into main_content, so only one home
        // fragment is shown.
        fm.beginTransaction().replace(R.id.main_content, new FragmentHome()).commit();
        initData();

        // Push data and handling are set up before the push SDK starts.
        PushDataManager.getInstance(); //初始化推送数据与处理库
        PushHandleManager.init(this);
        GetuiHelper.getInstance().init(getApplication());//初始化个推

        checkUpdate(false);//检查更新
        uriManager = new UriManager(this);
        //uri
        Intent intent = getIntent();
        final Uri uri = intent.getData();
        // initListener uses uriManager, so it runs after uriManager is created.
        initListener();

        if (uri != null) {
            // The launch URI is handled 1000 ms after onCreate on the UI handler, passing false as
            // the second argument.
            getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    uriManager.handleUri(uri, false);
                }
            }, 1000);

        }
        LogUtils.showLog(true, "userdir——>" + CacheManagerHelper.getInstance().getUserDir());
    }

    private void initImageLoader() {

        // ImageLoader ignores a second init on an already initialised instance. It is destroyed
        // first so this configuration, with the current user's images folder, takes effect.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }

        // The same placeholder is shown while loading, for an empty URI and on failure. RGB_565
        // uses 2 bytes per pixel instead of 4, and corners are rounded with radius 6.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.p7_1080)
                .showImageForEmptyUri(R.mipmap.p7_1080)
                .showImageOnFail(R.mipmap.p7_1080)
                .cacheInMemory(true).
                        cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();

        // Memory cache is 2 * 1024 * 1024 = 2 MB. Disk cache is 50 * 1024 * 1024 = 50 MB with at
        // most 100 files. Connect and read timeouts are 5 s and 30 s. defaultDisplayImageOptions
        // is set twice, both times to the options above.
        ImageLoaderConfiguration configuration1 = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCache(new UnlimitedDiskCache(new File(CacheManagerHelper.getInstance().getImagesFolder())))
                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .writeDebugLogs().build();
        // From here on, display calls use these defaults, with three worker threads taking the
        // newest queued request first.
        ImageLoader.getInstance().init(configuration1);

    }

    private void initData() {
    }

    private void initListener() {
        // Each string the QR manager publishes goes to the URI manager, the same route as launch
        // URIs and URI events.
        observer = new Observer<String>() {
            @Override
            public void onUpdate(String data) {
                uriManager.handleUri(data);
            }
        };
        QRCodeManager.getInstance().registerDataObserver(observer);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so a start event is sent each time the screen becomes
        // visible again, not only at first launch.
        appStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBack() {
        // With no fragments on the back stack, the task moves to the background instead of this
        // activity finishing.
        if (fm.getBackStackEntryCount() != 0) {
            fm.popBackStack();
        } else {
            moveTaskToBack(true);
        }
    }


    /**
     * 开始统计
     */
    private void appStart() {
        // Both outcomes are ignored, and the statistic is sent once with no retry.
        FeedbackService service = createService(FeedbackService.class);
        Statistics statistics = new Statistics();
        statistics.setEvent("start");
        service.sendStatistics(statistics, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk okResponse, Response response) {
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        LogUtils.showLog(true, "-->ondestroy activityHome");

        // Notifications are cancelled before super.onDestroy. The EventBus and QR observer
        // registrations made in onCreate are removed afterwards, so no further events reach this
        // activity.
        if (notificationManager != null) //关闭推送弹出窗口
        {
            notificationManager.cancelAll();
        }

        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        QRCodeManager.getInstance().unRegisterDataObserver(observer);
    }

    @Override
    public void sycUser(String userid) {
        // Fetches one user's profile. On success the proxy gets an IMUser built from id, name and
        // avatar, and the conversation list is told to refresh. A null reply, null data or a
        // failure leaves the proxy unchanged.
        UserProfileService service = createService(UserProfileService.class);
        service.getUserProfile(userid, new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {
                if (userRes != null && userRes.data != null) {
                    User u = userRes.data;
                    if (proxy != null) {
                        proxy.setUser(new IMUser(String.valueOf(u.getId()), u.getName(), u.getAvatar()));
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_CONVERSATION_LIST, null));
                    }

                }
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
            }
        });
    }

    @Override
    public void sycGroup(final String targetid) {
        // Reloads all groups of the signed-in user and replaces the cached groups wholesale. If
        // targetid is still among them, the conversation list refreshes; otherwise its
        // conversation is removed. For example, a group missing from the reply has its chat
        // dropped.
        UserRelationService service = createService(UserRelationService.class);
        service.getGroupByUserId(new ReqSorter(), String.valueOf(UserInfoHelper.getInstance().getUser().getId()), new ICallBack<ResList<Group>>() {
            @Override
            public void onSuccess(ResList<Group> groupResList, Response response) {
                if (groupResList != null && groupResList.data != null) {
                    List<Group> groups = groupResList.getData();
                    // Clearing before saving keeps groups the server no longer returns out of the
                    // cache, which the membership check below relies on.
                    IMHelper.getIMClient().getDbCacheManager().clearGroups();
                    List<IMGroup> imGroups = TransformCode.transIMGroups(groups);
                    IMHelper.getIMClient().getDbCacheManager().saveGroup(imGroups);

                    if (IMHelper.getIMClient().getDbCacheManager().isExistGroup(targetid)) {
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_CONVERSATION_LIST, null));
                    } else {
                        // A target not found in the refreshed cache is handed to the push handler
                        // for removal.
                        deleteConversation(targetid);
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
            }
        });
    }

    private void getGroups() {
        // Skipped entirely without a network connection, so the cached groups stay as they were.
        if (NetUtils.isNetworkAvailable(ActivityHome.this)) {
            UserRelationService service = createService(UserRelationService.class);
            service.getGroupByUserId(new ReqSorter(), String.valueOf(UserInfoHelper.getInstance().getUser().getId()), new ICallBack<ResList<Group>>() {
                @Override
                public void onSuccess(ResList<Group> groupResList, Response response) {
                    if (groupResList != null && groupResList.data != null) {
                        List<Group> groups = groupResList.getData();
                        IMHelper.getIMClient().getDbCacheManager().clearGroups();
                        List<IMGroup> imGroups = TransformCode.transIMGroups(groups);
                        IMHelper.getIMClient().getDbCacheManager().saveGroup(imGroups);
                        // Two events go out, one for the group count and one for the group lists,
                        // before the IM group manager is synced. The sync result is ignored.
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_CONT, null));
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_GROUP_LISTS, null));
                        IMHelper.getIMClient().getGroupManager().sycGroup(imGroups, new onOptionCallback() {
                            @Override
                            public void onError(IMClient.IMErrorCode imErrorCode) {

                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(RetrofitError retrofitError) {
                }
            });
        }
    }


    private void getFriends() {
        // Fetches the friend list page by page, calling itself for each next page until the
        // current page reaches the total, then writes everything to the cache at once. Example
        // with 650 friends at 300 per page: pages 1 and 2 add 300 each and recurse, and page 3
        // adds 50 and is last, so initFriendsData saves all 650.
        UserRelationService service = createService(UserRelationService.class);
        service.getFriendsList(sorter, new ICallBack<ResList<Friend>>() {
            @Override
            public void onSuccess(ResList<Friend> resList, Response response) {
                // A null reply ends paging and saves whatever pages were gathered so far.
                if (resList == null) {
                    initFriendsData(friends);
                    return;
                }
                //判断是否是最后一页数据
                if (Integer.valueOf(resList.getMeta().getPagination().getCurrentPage()) >= Integer.valueOf(resList.getMeta().getPagination().getTotalPages())) {
                    if (!resList.getData().isEmpty()) {
                        friends.addAll(resList.getData());
                        // The page is advanced here too, but initFriendsData replaces the sorter
                        // right after, so the next refresh starts again at page 1.
                        sorter.setPage(sorter.getPage_() + 1);
                    }
                    initFriendsData(friends);
                } else {
                    if (!resList.getData().isEmpty()) {
                        friends.addAll(resList.getData());
                        sorter.setPage(sorter.getPage_() + 1);
                        getFriends();
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                // A failure dismisses the waiting dialog and shows a toast, and nothing is written
                // to the cache.
                WaittingDialog.dismiss();
                ToastUtils.show(ActivityHome.this, "获取好友信息失败");
            }
        });
    }

    private void initFriendsData(List<Friend> friends) {
        // Replaces the cached users wholesale, so friends missing from the new list are dropped.
        // Every caller passes the friends field itself, so clearing the parameter empties that
        // field.
        IMHelper.getIMClient().getDbCacheManager().clearUsers();
        List<IMUser> users = TransformCode.transFriend(friends);
        IMHelper.getIMClient().getDbCacheManager().saveUsers(users);
        // The list is reset for the next refresh, which starts at page 1 like the first one.
        friends.clear();
        sorter = new ReqSorter(1, 300);//默认查询1页，查询300条
    }


    //取消 当前的聊天
    private void deleteConversation(String targetid) {
        //删除该会话
        PushHandleManager.getInstance().onHandleSkikGoup(targetid);
    }

    /**
     * Runs only with a network connection. A prompt appears only when the reply is for the android
     * platform and its update value is newer. The force flag applies only on Wi-Fi, so on mobile
     * data the prompt is never forced.
     */
    private void checkUpdate(final boolean isShowNo) {
        //检查更新
        if (NetUtils.isNetworkAvailable(this)) {
            VersionService service = createService(VersionService.class);
            service.getVersionInfo(String.valueOf(SystemUtils.getVersionCode(this)), new ICallBack<Res<Version>>() {
                @Override
                public void onSuccess(Res<Version> versionRes, Response response) {
                    if (versionRes != null) {
                        Version v = versionRes.getData();
                        if (v != null && "android".equals(v.getPlatform())) {
                            // The server's update field is parsed as an int build number. A
                            // non-numeric value skips the check.
                            if (VersionUpdataUtils.isNewerUpdate(ActivityHome.this, v.getUpdate())) {
                                VersionUpdataUtils updataUtils = new VersionUpdataUtils(ActivityHome.this);
                                updataUtils.showTip(v.getDownloadUrl(), null, v.getDescription(), (NetUtils.isWifi(ActivityHome.this)) ? v.getForce() : false, v.getMd5(), v.getVersion(), v.getUpdate(), new VersionUpdataUtils.onDownAPkListener() {
                                    @Override
                                    public void onDownAPK(String version, String update) {
                                        // Each onDownAPK callback reports its version and update
                                        // values to the upgrade statistics endpoint, and the reply
                                        // is ignored.
                                        VersionService service = createService(VersionService.class);
                                        service.upGradeStatistics(version, update, new ICallBack<ResOk>() {
                                            @Override
                                            public void onSuccess(ResOk resOk, Response response) {
                                            }

                                            @Override
                                            public void onFailure(RetrofitError retrofitError) {
                                            }
                                        });
                                    }
                                });

                            }
                        }
                    }
                }

                @Override
                public void onFailure(RetrofitError retrofitError) {

                }
            });
        }
    }


    /**
     * EventBus calls this on the main thread for each posted BaseEvent, finding it by the
     * onEventMainThread method name. The event id selects one branch.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_CID_UPDATA) {
            // The push client id arrives as the event data and is sent to the user profile.
            String cid = (String) event.getData();
            updateCid(cid);
        } else if (event.id == EventUtils.URI_DATA_FROM_START_ACTIVITY) {
            // Event data is turned into a string with String.valueOf, so null data is passed on as
            // the text "null".
            uriManager.handleUri(String.valueOf(event.getData()));
        } else if (event.id == EventUtils.REFLESH_ADD_GROUP) {
            getGroups();//刷新群组

        } else if (event.id == EventUtils.REFLESH_ADD_FRIEND) {
            getFriends();
        } else if (event.id == EventUtils.ANDROID_HOT_FIX_STATE) {
            if (PatchFixManager.SUCCESS_RESTART == ((Integer) event.getData())) {
            }
        }
    }


    private void updateCid(String cid) {
        // Sends a profile update that carries only the cid. A non-empty id gets the fixed prefix,
        // so "abc" becomes "2#abc", while null or empty sends an empty string. The reply is
        // ignored.
        UserProfileService service = createService(UserProfileService.class);
        User u = new User();
        if (!TextUtils.isEmpty(cid)) {
            u.setCid("2#" + cid);
        } else {
            u.setCid("");
        }

        service.updateUserProfile(u, new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {
                //no need
            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
            }
        });
    }
}
