/*
 * Collects a real name, nickname, identity, region and optional avatar, then sends them to the
 * server as a profile update. Each choice is made through its own dialog or child fragment
 * (identity list, region picker, camera or gallery pick with crop and upload) and is stored in a
 * field that updataUserInfo reads when the next button is pressed. With an empty mode argument, a
 * successful submit or the skip path loads the user into the global helpers, fetches an IM token,
 * connects, and then replaces the activity with WXPayEntryActivity whatever the connection
 * outcome. With a mode set, success pops the back stack instead. A separate EventBus handler
 * pushes cid changes to the server.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.CommonDataVerify;
import com.dalvito.taopengyou.wxapi.WXPayEntryActivity;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.Interface.OnAreaComplete;
import com.obrenia.taoquanzi.Interface.OnWriteInfo;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.SingleSelectAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.common.OauthInfo;
import com.obrenia.taoquanzi.http.mode.common.RcAccessToken;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.FileUploadService;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.http.service.UserRelationService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.PicturePickUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewArea;
import com.obrenia.taoquanzi.view.ViewInputInfo;
import com.obrenia.taoquanzi.widget.AvatarSelectDialog;
import com.obrenia.taoquanzi.widget.SingleListDialog;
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
import com.gallalia.im.mode.Userinfo;

import de.greenrobot.event.EventBus;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class FragmentPerfectInfo extends BaseFragment implements OnWriteInfo, View.OnClickListener, onConnectCallback {
    public static final String TAG = "FragmentPerfectInfo";
    @Bind(R.id.bar)
    MsgGuideBar bar;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_editavater)
    TextView editAvatar;
    @Bind(R.id.info_name)
    ViewInputInfo infoName;
    @Bind(R.id.info_nick)
    ViewInputInfo infoNick;
    @Bind(R.id.tv_identify_value)
    TextView tv_identify_value;

    @Bind(R.id.info_area)
    ViewArea infoArea;
    @Bind(R.id.btn_next)
    Button btnNext;
    private boolean isName = false;
    /**
     * Region code from the region picker callback; it stays null until a region is chosen, and an
     * empty value blocks submission.
     */
    private String areaCode;
    private MFile mFile;
    /**
     * Identity label picked in the identity dialog; null until the user picks one.
     */
    private String identify = null;
    private String userid;
    /**
     * Read from the "mode" argument; null or empty selects the first-time flow (skip dialog, then
     * session setup), and any other value selects the edit flow that pops back on success.
     */
    private String mode;
    /**
     * Per-view options for the avatar image, with the t5 placeholder and corner radius 3, used
     * both for the OAuth icon and for an uploaded avatar.
     */
    private DisplayImageOptions options;
    /**
     * Starts with the local R.array.identifies list and -1 as the selected index (no selection);
     * getIdentify may replace its data with the server's list.
     */
    private SingleSelectAdapter adapter;
    /**
     * Kept across recreation through onSaveInstanceState. onActivityResult hands the camera result
     * to it without the intent data, so the same instance has to carry the pending pick between
     * calls.
     */
    PicturePickUtils pickUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, null);
        ButterKnife.bind(this, view);
        // onCreateView can run again on the same instance when its view is rebuilt, while
        // unregister happens only in onDestroy, so the check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            mode = getArguments().getString("mode", null);
        }
        // Must run before initView, which displays the OAuth icon through the ImageLoader
        // singleton.
        initImageLoader();
        // After recreation the helper saved in onSaveInstanceState is restored; otherwise, or if
        // nothing was saved, a fresh one is created below.
        if (savedInstanceState != null) {
            pickUtils = (PicturePickUtils) savedInstanceState.getSerializable("picture_pick_utils");
        }
        if (pickUtils == null) {
            pickUtils = new PicturePickUtils();
        }
        initView();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Guards a null bundle, so the helper is always written under the same key that
        // onCreateView reads back.
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putSerializable("picture_pick_utils", pickUtils);
        super.onSaveInstanceState(outState);
    }

    /**
     * Re-initialises the global ImageLoader from this screen. Both defaultDisplayImageOptions
     * calls pass the rounded placeholder options built here, so they become the default.
     */
    private void initImageLoader() {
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
        // Memory cache is limited to 2 MB (2 * 1024 * 1024 bytes) and the disk cache is placed in
        // the shared images folder. LIFO order loads the most recently requested image first. The
        // downloader uses a 5000 ms connect timeout and a 30000 ms read timeout.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getActivity())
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
                .imageDownloader(new BaseImageDownloader(getActivity(), 5 * 1000, 30 * 1000))
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    @Override
    public void initView() {
        // Login data cached under KEY_OAUTH_INFO, used here to prefill the nickname and avatar; it
        // is absent when null is returned.
        OauthInfo oauthInfo = CacheManagerHelper.getInstance().getCache().getAsObject("KEY_OAUTH_INFO", null);
        ivAvatar.setOnClickListener(this);
        editAvatar.setOnClickListener(this);
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // infoName reports whether it has input through writeInfo, keyed by its own view id.
        infoName.setWriteListener(infoName.getId(), this);
        infoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectAddress();
            }
        });
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.t5_1080)
                .showImageForEmptyUri(R.mipmap.t5_1080)
                .showImageOnFail(R.mipmap.t5_1080)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(3))
                .build();
        // The adapter is built once per view, so a server list loaded by getIdentify is reused by
        // later dialogs.
        adapter = new SingleSelectAdapter(getActivity(), null, getResources().getStringArray(R.array.identifies), -1);
        if (oauthInfo != null && !TextUtils.isEmpty(oauthInfo.nickname)) {
            infoNick.setText(oauthInfo.nickname);
        }
        if (oauthInfo != null && !TextUtils.isEmpty(oauthInfo.icon)) {
            // Shows the OAuth avatar URL only as a preview; mFile stays null, so no avatar id is
            // submitted unless the user uploads a new picture.
            ImageLoader.getInstance().displayImage(oauthInfo.icon, ivAvatar, options);
        }
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline presses only show a toast; updataUserInfo also checks the network itself
                // before it sends anything.
                if (NetUtils.isNetworkAvailable(getActivity())) {
                    updataUserInfo();
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.bad_network));
                }
            }
        });
    }

    private void skip() {
        // Shown when the first-time flow has incomplete data. Only the positive button continues;
        // touching outside dismisses the dialog and nothing is sent.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("登录后，您可以到[我]页面完善资料");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The waiting dialog stays up through getUserInfo, getRongYunToken and the IM
                // connect, and each ending of that chain dismisses it.
                WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_commit), false, null);
                getUserInfo();
            }
        });
        AlertDialog adialog = builder.create();
        adialog.setCanceledOnTouchOutside(true);
        adialog.show();

    }


    /**
     * Loads the current profile without changing it, then runs the same session setup as the
     * first-time success branch of updataUserInfo.
     */
    private void getUserInfo() {
        UserProfileService service = createService(UserProfileService.class);
        service.getUserProfile(new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {
                if (userRes != null && userRes.getData() != null) {
                    User u = userRes.getData();
                    // The user must be stored before getRongYunToken, which reads it back from
                    // UserInfoHelper to attach the token.
                    UserInfoHelper.getInstance().setUser(u);
                    IMHelper.getIMClient().setUserInfo(new Userinfo(String.valueOf(u.getId()), u.getName(), u.getAvatar()));
                    IMHelper.getIMClient().getFileCacheManager().clearGroups();
                    // The cache helper is re-initialised and then bound to a folder keyed by the
                    // user id. setCachedir and saveUserCache read getUserDir, so they must follow
                    // bindUserCache.
                    CacheManagerHelper.init(TPYApplication.getApplication());
                    CacheManagerHelper.getInstance().bindUserCache(String.valueOf(u.getId()));
                    UserInfoHelper.getInstance().getUser().setCachedir(CacheManagerHelper.getInstance().getUserDir());
                    SharePreferenceUtils.getInstance().saveUserCache(CacheManagerHelper.getInstance().getUserDir());
                    getRongYunToken();

                } else {
                    // Missing profile data ends the chain here with a toast and no IM connect.
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "无法获取用户信息");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentPerfectInfo.this, error);
            }
        });
    }


    private void showSelectAddress() {
        FragmentLocalLogion fragmentLocallLogin = new FragmentLocalLogion();
        // The picker reports a code and a display text; only the code is submitted, while the text
        // is only shown.
        fragmentLocallLogin.setListener(new OnAreaComplete() {
                                            @Override
                                            public void onFinish(String count, String address) {
                                                areaCode = count;
                                                // The view may already be unbound
                                                // (ButterKnife.unbind nulls it in onDestroy) by the
                                                // time the picker reports back.
                                                if (infoArea != null) {
                                                    infoArea.setText(address);
                                                }
                                            }
                                        }
        );
        FragmentManagerHelper.getInstance().addFragment(this, fragmentLocallLogin, "FragmentLocalLogion");
    }

    @Override
    public void writeInfo(int id, boolean iswrite) {
        isName = iswrite;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, so late network callbacks that touch views after this
        // point see null references.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    private void updataUserInfo() {
        String username = infoName.getText();
        String nick = infoNick.getText();
        // Incomplete info without an edit mode: offer to skip instead
        if (TextUtils.isEmpty(username) || !CommonDataVerify.isChineseText(username) || TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(identify)) {
            // Skipping happens only when mode is empty. Example: mode null, name filled with
            // Chinese text, areaCode null leads to the skip dialog. As a result, the name,
            // identity and area checks below only show their toasts in the edit flow, while the
            // nickname check applies to both flows.
            if (TextUtils.isEmpty(mode)) {
                skip();
                return;
            }
        }
        if (!CommonDataVerify.isChineseText(username)) {
            infoName.clearText();
            ToastUtils.show(getActivity(), "姓名限制于中文字符");
            return;
        }
        // An empty nickname falls back to the real name, so input name "张三" with nick "" submits
        // name "张三" and realName "张三".
        if (TextUtils.isEmpty(nick)) {
            nick = username;
        } else if (!CommonDataVerify.isNickName(nick)) {
            infoNick.clearText();
            ToastUtils.show(getActivity(), "昵称含有特殊字符");
            return;
        }
        if (TextUtils.isEmpty(identify)) {
            ToastUtils.show(getActivity(), "请选择身份");
            return;
        }
        if (TextUtils.isEmpty(areaCode)) {
            ToastUtils.show(getActivity(), "请选择所在地区");
            return;
        }
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        UserProfileService service = createService(UserProfileService.class);
        // The nickname goes into name and the entered real name into realName; agree is always
        // sent as "1".
        User u = new User();
        u.setName(nick);
        u.setAgree("1");
        u.setRealName(username);
        u.setRegionCode(areaCode);
        u.setIdentity(identify);
        OauthInfo oauthInfo = CacheManagerHelper.getInstance().getCache().getAsObject("KEY_OAUTH_INFO", null);
        // Carries the OAuth login type and uid along with the profile when the cached login data
        // has them.
        if (oauthInfo != null && !TextUtils.isEmpty(oauthInfo.open_type)) {
            u.open_type = oauthInfo.open_type;
        }
        if (oauthInfo != null && !TextUtils.isEmpty(oauthInfo.uid)) {
            u.uid = oauthInfo.uid;
        }
        // The OAuth cache is cleared only after a successful submit, so a retry still sends
        // open_type and uid.
        // Only set after a successful upload, since mFile stays null until then.
        if (mFile != null) {
            u.setAvatar(mFile.getFid());
        }
        if (!TextUtils.isEmpty(SharePreferenceUtils.getInstance().getCid())) {
            // Uses the same "2#" prefix as updataCid, so both paths send the cid in one format.
            u.setCid("2#" + SharePreferenceUtils.getInstance().getCid());
        }
        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_commit), false, null);
        service.updateUserProfile(u, new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {
                if (userRes != null && userRes.getData() != null) {
                    User u = userRes.getData();
                    // The cached OAuth data is dropped only once the server returns a user, so
                    // later initView calls no longer prefill from it.
                    CacheManagerHelper.getInstance().getCache().remove("KEY_OAUTH_INFO");
                    if (TextUtils.isEmpty(mode)) {
                        // First-time flow: same session setup as getUserInfo, and it ends in
                        // getRongYunToken, which dismisses the waiting dialog.
                        UserInfoHelper.getInstance().setUser(u);
                        IMHelper.getIMClient().setUserInfo(new Userinfo(String.valueOf(u.getId()), u.getName(), u.getAvatar()));
                        IMHelper.getIMClient().getFileCacheManager().clearGroups();
                        CacheManagerHelper.init(TPYApplication.getApplication());
                        CacheManagerHelper.getInstance().bindUserCache(String.valueOf(u.getId()));
                        UserInfoHelper.getInstance().getUser().setCachedir(CacheManagerHelper.getInstance().getUserDir());
                        SharePreferenceUtils.getInstance().saveUserCache(CacheManagerHelper.getInstance().getUserDir());
                        getRongYunToken();
                    } else {
                        WaittingDialog.dismiss();
                        ToastUtils.showLong(getActivity(), "完善资料成功,请重新登录");
                        getFragmentManager().popBackStack();
                    }

                } else {
                    // A response without data only closes the waiting dialog, with no message, and
                    // leaves the screen as it is.
                    WaittingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentPerfectInfo.this, error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so no crop or upload starts.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera result goes to the crop step without the intent data. Its own crop
                // result later arrives under 103, which turns it into a file and uploads it.
                case 101:
                    pickUtils.cropImageUriByCamera(null, this, 1, 1, 200, 200);
                    break;
                case 102:
                    // The gallery result carries the picked URI in data, which is passed on to the
                    // crop step.
                    pickUtils.cropImageUriWithURi(null, this, data.getData(), 1, 1, 200, 200);
                    break;
                case 103:
                    // The crop result is turned into a file and uploaded; on success that upload
                    // sets mFile.
                    File f = pickUtils.getPictureFile(null, this, 103, data);
                    uploadUserAvatar(f);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. The codes match those in onActivityResult, so a
        // granted permission reruns the camera (101) or gallery (102) pick.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 101:
                    pickUtils.selectPicFromCamera(null, this);
                    break;
                case 102:
                    pickUtils.selectPicFromLocal(null, this);
                    break;
            }
        } else {
            ToastUtils.show(getActivity(), "请允许该权限");
        }
    }


    @Override
    public void onClick(View v) {

        // Handles clicks on both ivAvatar and editAvatar (set in initView) and ignores which view
        // was clicked.
        AvatarSelectDialog dialog = new AvatarSelectDialog(getActivity());
        dialog.showView(new AvatarSelectDialog.onSelectAvatarListener() {

            @Override
            public void selectGrallery() {
                pickUtils.selectPicFromLocal(null, FragmentPerfectInfo.this);
            }

            @Override
            public void selectCamera() {
                pickUtils.selectPicFromCamera(null, FragmentPerfectInfo.this);
            }
        }, null, Gravity.CENTER, true);
    }

    private void uploadUserAvatar(File photo) {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        } else {
            WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_upload), false, null);
            FileUploadService service = createService(FileUploadService.class);
            // The file is always sent with the image/png type, whatever the format of the cropped
            // file.
            service.upload(new TypedFile("image/png", photo), new ICallBack<ResList<MFile>>() {
                @Override
                public void onSuccess(ResList<MFile> mFileResList, Response response) {
                    WaittingDialog.dismiss();
                    // Only the first returned file is used; its id is what updataUserInfo later
                    // submits as the avatar.
                    if (mFileResList != null && mFileResList.data != null && mFileResList.data.get(0) != null) {
                        mFile = mFileResList.data.get(0);
                        ImageLoader.getInstance().displayImage(mFile.getUrl(), ivAvatar, options);
                    } else {
                        ToastUtils.show(getActivity(), getString(R.string.toast_option_faile));
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentPerfectInfo.this, error);
                }
            });
        }
    }

    @OnClick(R.id.btn_identify)
    public void selectIdentify() {
        // When online, the list is refreshed from the server before it is shown; when offline, the
        // dialog opens with the adapter's current data.
        if (NetUtils.isNetworkAvailable(getActivity())) {
            getIdentify();
        } else {
            showIdentify();
        }

    }

    private void showIdentify() {
        SingleListDialog dialog = new SingleListDialog(getActivity());
        dialog.showView("身份选择", adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the displayed label itself as the identity value and marks that row as
                // selected for the next time the dialog opens.
                identify = (String) parent.getItemAtPosition(position);
                tv_identify_value.setText(identify);
                adapter.setSelectIndex(position);
            }
        }, Gravity.CENTER, true);
    }

    private void getIdentify() {
        UserProfileService service = createService(UserProfileService.class);
        service.getIdentities(new ICallBack<ResList<String>>() {
            @Override
            public void onSuccess(ResList<String> stringResList, Response response) {
                // The adapter's data is replaced only by a non-empty server list, so an empty
                // reply keeps the previous data, either the resource array or an earlier server
                // list.
                if (adapter != null && stringResList != null && stringResList.getData() != null && stringResList.getData().size() > 0) {
                    adapter.setDatas(stringResList.getData());
                }
                showIdentify();
            }

            @Override
            public void onFailure(RetrofitError error) {
                // A failed fetch still opens the dialog with whatever the adapter already holds.
                showIdentify();
            }
        });
    }

    private void getRongYunToken() {
        UserRelationService service = createService(UserRelationService.class);
        service.getRcToken(new ICallBack<Res<RcAccessToken>>() {
            @Override
            public void onSuccess(Res<RcAccessToken> rcAccessTokenRes, Response response) {
                // Without a token the IM connect is skipped, but the user still goes on to
                // WXPayEntryActivity.
                if (rcAccessTokenRes == null || rcAccessTokenRes.getData() == null) {
                    WaittingDialog.dismiss();
                    startActivity(new Intent(getActivity(), WXPayEntryActivity.class));
                    getActivity().finish();
                    return;
                }
                RcAccessToken data = rcAccessTokenRes.getData();
                // Reads the user stored by the caller just before this call and adds the IM token
                // to it.
                User user = UserInfoHelper.getInstance().getUser();
                user.setRctoken(data.getAccessToken());
                UserInfoHelper.getInstance().setUser(user);
                // Passes this fragment as the connect callback, so either onSuccess or onError
                // below ends the flow.
                IMHelper.getIMClient().connect(null, null, data.getAccessToken(), FragmentPerfectInfo.this);
            }

            @Override
            public void onFailure(RetrofitError error) {
                WaittingDialog.dismiss();
                startActivity(new Intent(getActivity(), WXPayEntryActivity.class));
                getActivity().finish();

            }
        });
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public void onSuccess(String userid) {
        WaittingDialog.dismiss();
        startActivity(new Intent(getActivity(), WXPayEntryActivity.class));
        getActivity().finish();
    }

    @Override
    public void onError(IMClient.IMErrorCode error) {
        WaittingDialog.dismiss();
        startActivity(new Intent(getActivity(), WXPayEntryActivity.class));
        getActivity().finish();
    }


    /**
     * EventBus 2 calls methods with this name on the main thread for every posted BaseEvent; only
     * cid refresh events with a non-empty cid are acted on.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_CID_UPDATA) {
            String cid = (String) event.getData();
            if (!TextUtils.isEmpty(cid)) {
                updataCid(cid);
            }

        }
    }

    private void updataCid(String cid) {
        UserProfileService service = createService(UserProfileService.class);
        // Sends a user object that only has a cid; both success and failure are ignored, so a
        // failed update is neither retried nor reported.
        service.updateUserProfile(new User().setCid("2#" + cid), new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {
            }

            @Override
            public void onFailure(RetrofitError error) {
            }
        });
    }
}
