/*
 * Shows and edits the signed-in user's profile. It fills rows for avatar, names, mobile, company,
 * identity, region, member grade, verification states and bond from the user cached in
 * UserInfoHelper. Each row's click opens another fragment, shows a picker dialog or starts the
 * avatar flow. Edits go through UserProfileService; the returned user is written back to
 * UserInfoHelper and the screen is redrawn by re-running initView, which the helper's observer
 * callback also triggers. An avatar change runs pick, crop, upload and profile update in that
 * order, across onActivityResult and two network callbacks. Network and IM callbacks can finish
 * after onDestroyView has unbound the views, so several of them check a view field for null first.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.Interface.OnAreaComplete;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.SingleSelectAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.common.NumberGrade;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.FileUploadService;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.manager.action.Observer;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.PicturePickUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.RedTipTextView;
import com.obrenia.taoquanzi.widget.AvatarSelectDialog;
import com.obrenia.taoquanzi.widget.SingleListDialog;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.gallalia.im.callback.onUnreadCountChangeListener;
import com.gallalia.im.mode.Userinfo;

import java.io.File;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Acts as its own guide-bar click listener, IM unread-count listener and user-data observer. The
 * last two are registered in onCreateView and removed in onDestroyView.
 */
public class FragmentPersonalInfo extends BaseFragment implements View.OnClickListener, onUnreadCountChangeListener, Observer<User> {
    public final static String TAG = "FragmentPersonalInfo";
    /**
     * The view binder fills these in onCreateView, and ButterKnife.unbind sets them back to null
     * in onDestroyView. Async callbacks test them to tell whether the view still exists.
     */
    @Bind(R.id.iv_avatar)
    ImageView avatar;
    @Bind(R.id.iv_vf)
    ImageView iv_vf;
    @Bind(R.id.tv_realname)
    TextView realName;

    @Bind(R.id.tv_nick_name)
    TextView nickName;

    @Bind(R.id.tv_account)
    TextView account;

    @Bind(R.id.tv_company)
    TextView tv_company;

    @Bind(R.id.tv_identify)
    TextView tv_identify;

    @Bind(R.id.tv_area)
    TextView tv_area;

    @Bind(R.id.tv_number_grade)
    TextView grade;

    @Bind(R.id.tv_identify_verify)
    TextView tv_identify_verify;

    @Bind(R.id.tv_card_verify)
    TextView tv_card_verify;

    @Bind(R.id.tv_bail)
    TextView bail;

    @Bind(R.id.btn_account)
    RelativeLayout btnAccount;

    @Bind(R.id.btn_my_account)
    RedTipTextView btnMyAccount;

    @Bind(R.id.guide_bar)
    MsgGuideBar bar;

    /**
     * Carries the picture pick and crop state between the request and onActivityResult. It is
     * stored in the saved-state bundle so that a recreated fragment can continue the crop.
     */
    private PicturePickUtils pickUtils;
    private User user;
    /**
     * Holds the identity choices for the dialog in clickIdentify. Its selected index starts at -1
     * and moves to the tapped row only when the change is sent.
     */
    private SingleSelectAdapter adapter;
    private DisplayImageOptions options;
    /**
     * Holds the URL of the avatar last handed to ImageLoader; initView uses it to skip reloading
     * the same picture.
     */
    private String avatarUrl = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_info, null);
        // Binding must come before initView and the bar calls below, which write to the bound
        // fields.
        ButterKnife.bind(this, view);
        // A restored PicturePickUtils takes the place of a fresh one. With no saved state, or a
        // null stored value, a new instance is made.
        if (savedInstanceState != null) {
            pickUtils = (PicturePickUtils) savedInstanceState.getSerializable("picture_pick_utils");
        }
        if (pickUtils == null) {
            pickUtils = new PicturePickUtils();
        }

        // The left button pops this fragment off the back stack. The right one is this fragment,
        // whose onClick opens the message list.
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // The first badge combines the stored unread count with the unread push notifications.
        // Later updates through onChangeUnreadCount show only the count the IM client passes in.
        bar.setOnRightMessageText(SharePreferenceUtils.getInstance().getUnreadCount() + PushDataManager.getInstance().getAllUnReadNotifyCount());
        bar.setOnRightListener(this);
        adapter = new SingleSelectAdapter(getActivity(), null, getResources().getStringArray(R.array.identifies), -1);
        initView();

        // Both registrations let callbacks from outside refresh this fragment. They are undone in
        // onDestroyView, after which the bound fields are null.
        IMHelper.getIMClient().registUnReadCountChangeListener(this);
        UserInfoHelper.getInstance().registerDataObserver(this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Guards against a null bundle before storing pickUtils under the key that onCreateView
        // reads back.
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putSerializable("picture_pick_utils", pickUtils);
        super.onSaveInstanceState(outState);
    }

    /**
     * Re-reads the user from UserInfoHelper on every call, so it always shows what was last stored
     * there. It runs from onCreateView, updata and onUpdate.
     */
    @Override
    public void initView() {
        user = UserInfoHelper.getInstance().getUser();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.mrtx)
                .showImageForEmptyUri(R.mipmap.mrtx)
                .showImageOnFail(R.mipmap.mrtx)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new CircleBitmapDisplayer(getResources().getColor(R.color.C000), 3))
                .build();

        realName.setText(user.getRealName());
        nickName.setText(user.getName());
        account.setText(user.getMobile());
        // Company and identity show an empty string when missing.
        tv_company.setText(TextUtils.isEmpty(user.getCompany()) ? "" : user.getCompany());
        tv_identify.setText(TextUtils.isEmpty(user.getIdentity()) ? "" : user.getIdentity());

        // Loads the avatar on the first call, and afterwards only when the user's avatar URL
        // differs from avatarUrl. With avatarUrl "a" and user avatar "b", the image reloads and
        // avatarUrl becomes "b"; a second call with "b" does nothing. A null avatar leaves
        // avatarUrl empty, so the placeholder is loaded again on every call.
        if (TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), avatar, options);
            avatarUrl = user.getAvatar();
        } else if (!avatarUrl.equals(user.getAvatar())) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), avatar, options);
            avatarUrl = user.getAvatar();
        }

        String area = "";
        // Area stays blank unless the region has both a province and a city. When those two are
        // equal, the district follows the province instead of the city. Province P, city P,
        // district D gives "PD"; province P, city C gives "PC".
        if (user.getRegion() == null || (TextUtils.isEmpty(user.getRegion().getProvince()) || TextUtils.isEmpty(user.getRegion().getCity()))) {
            area = "";
        } else {
            if (user.getRegion().getProvince().equals(user.getRegion().getCity())) {
                area = user.getRegion().getProvince() + user.getRegion().getDistrict();
            } else {
                area = user.getRegion().getProvince() + user.getRegion().getCity();
            }
        }
        tv_area.setText(area);

        // With no grade, the default member label is shown at once. Otherwise the label arrives
        // later from getNumberInfo, which looks up the grade's display name.
        if (user.getGrade() == null || TextUtils.isEmpty(user.getGrade().getGrade())) {
            grade.setText("普通会员");
        } else {
            getNumberInfo(user.getGrade().getGrade());
        }

        // Empty, "0" and any code other than 1, 2 or 3 all show the unverified label.
        if (TextUtils.isEmpty(user.getVerified()) || user.getVerified().equals("0")) {
            tv_identify_verify.setText("未认证");
        } else if (user.getVerified().equals("1")) { //0未提交，1通过，2待审核，3不通过
            tv_identify_verify.setText("已认证");
        } else if (user.getVerified().equals("2")) {
            tv_identify_verify.setText("等待审核");
        } else if (user.getVerified().equals("3")) {
            tv_identify_verify.setText("认证不通过");
        } else {
            tv_identify_verify.setText("未认证");
        }

        // Name-card status uses the same code mapping and fallback as the identity verification
        // above.
        if (TextUtils.isEmpty(user.isVnamecard()) || user.isVnamecard().equals("0")) {
            tv_card_verify.setText("未认证");
        } else if (user.isVnamecard().equals("1")) { // 0 未提交,  1 通过,  2 待审核, 3 不通过：
            tv_card_verify.setText("已认证");
        } else if (user.isVnamecard().equals("2")) {
            tv_card_verify.setText("等待审核");
        } else if (user.isVnamecard().equals("3")) {
            tv_card_verify.setText("认证不通过");
        } else {
            tv_card_verify.setText("未认证");
        }

        bail.setText(TextUtils.isEmpty(user.getBond()) ? "" : user.getBond());
        // The tip state depends on whether the account-manager row has been tapped, a flag that
        // clickAccountManager saves.
        btnMyAccount.setTipVisibility(SharePreferenceUtils.getInstance().isAccountManagerClick() ? 0 : 1);

        // The vf marker is shown only for the value 1. updataAvatar applies the same rule to the
        // server's reply.
        if (1 == user.vf) {
            iv_vf.setVisibility(View.VISIBLE);
        } else {
            iv_vf.setVisibility(View.GONE);
        }
    }

    /**
     * Unbinding nulls the bound fields, and the two unregistrations stop IM and user-data
     * callbacks from reaching this fragment. Network calls already in flight keep running, which
     * is why their callbacks check the fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        IMHelper.getIMClient().unRegisterUnReadCountChangeListener(this);
        UserInfoHelper.getInstance().unRegisterDataObserver(this);
    }

    /**
     * Downloads the grade list and passes the matching display name, or null, to setGrade. It
     * compares curGrade with each item's grade as a string and takes the first hit, so curGrade
     * "2" matches an item whose grade is 2. No network, a failed request, an empty list or no
     * match all end in setGrade with a null name. curGrade has text here because initView calls
     * this only when the grade string is non-empty.
     */
    private void getNumberInfo(final String curGrade) {
        if (NetUtils.isNetworkAvailable(getActivity())) {
            UserProfileService service = createService(UserProfileService.class);
            service.getGradeContent(new ICallBack<List<NumberGrade>>() {
                @Override
                public void onSuccess(List<NumberGrade> res, Response response) {
                    String name = null;
                    if (res != null && res.size() > 0) {
                        for (NumberGrade item : res) {
                            if (curGrade.equals(String.valueOf(item.grade))) {
                                name = item.gradeName;
                                break;
                            }
                        }
                        setGrade(curGrade, name);
                    } else {
                        setGrade(curGrade, null);
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    setGrade(curGrade, null);
                }
            });
        } else {
            setGrade(curGrade, null);
        }
    }

    /**
     * Also runs from the network callback, so grade may already be null after onDestroyView; in
     * that case nothing happens. A non-empty name wins. Otherwise codes 0, 1 and 2 get fixed
     * labels, and any other code gets the same label as 0.
     */
    private void setGrade(String curGrade, String name) {
        if (null != grade && !TextUtils.isEmpty(curGrade)) {
            if (!TextUtils.isEmpty(name)) {
                grade.setText(name);
            } else {
                switch (curGrade) {
                    case "0":
                        grade.setText("普通会员");
                        break;
                    case "1":
                        grade.setText("认证会员");
                        break;
                    case "2":
                        grade.setText("VIP会员");
                        break;
                    default:
                        grade.setText("普通会员");
                        break;
                }
            }
        }
    }

    /**
     * Drives the avatar chain: a camera or gallery result goes to the crop step, and the crop
     * result becomes a file that uploadUserAvatar sends. Any result other than RESULT_OK,
     * including a cancelled pick or crop, ends the chain with no message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            File f = null;
            // 101: camera, 102: local photo, 103: cropped result
            switch (requestCode) {
                case 101:
                    pickUtils.cropImageUriByCamera(null, FragmentPersonalInfo.this, 1, 1, 200, 200);
                    break;
                case 102:
                    pickUtils.cropImageUriWithURi(null, FragmentPersonalInfo.this, data.getData(), 1, 1, 200, 200);
                    break;
                case 103:
                    f = pickUtils.getPictureFile(null, FragmentPersonalInfo.this, requestCode, data);
                    uploadUserAvatar(f);
                    break;
            }
        }
    }

    /**
     * Reuses request codes 101 and 102 for the permission prompts; once permission is granted, the
     * camera or gallery pick starts again. Only the first grant result is checked, and an empty or
     * denied result shows a toast asking for the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 101:
                    pickUtils.selectPicFromCamera(null, FragmentPersonalInfo.this);
                    break;
                case 102:
                    pickUtils.selectPicFromLocal(null, FragmentPersonalInfo.this);
                    break;
            }
        } else {
            ToastUtils.show(getActivity(), "请允许该权限");
        }
    }

    /**
     * Both the gallery and camera choices hand off to pickUtils with this fragment as the
     * receiver. onActivityResult continues the flow.
     */
    @OnClick(R.id.btn_avatar)
    public void clickAvatar() {
        final AvatarSelectDialog dialog = new AvatarSelectDialog(getActivity());
        dialog.showView(new AvatarSelectDialog.onSelectAvatarListener() {
            @Override
            public void selectGrallery() {
                pickUtils.selectPicFromLocal(null, FragmentPersonalInfo.this);
            }

            @Override
            public void selectCamera() {
                pickUtils.selectPicFromCamera(null, FragmentPersonalInfo.this);
            }
        }, null, Gravity.CENTER, true);
    }

    /**
     * Opens the account list and records in preferences that the row was tapped. initView reads
     * that flag back to set the tip on btnMyAccount.
     */
    @OnClick(R.id.btn_account)
    public void clickAccountManager() {
        Bundle bundle = new Bundle();
        FragmentManagerHelper.getInstance().addFragment(FragmentPersonalInfo.this, FragmentAccountList.class, FragmentAccountList.class.getCanonicalName(), bundle);
        SharePreferenceUtils.getInstance().setAccountManagerClicked(true);
        btnMyAccount.setTipVisibility(View.VISIBLE);

    }

    /**
     * The four bundle keys configure the shared edit screen. type tells apart the realName,
     * nickName and company edits, which all open FragmentModifyUserInfo, and content carries the
     * current value, blank when unset.
     */
    @OnClick(R.id.btn_real_name)
    public void clickRealName() {
        Bundle arg = new Bundle();
        arg.putString("type", "realName");
        arg.putString("title", "真实姓名");
        arg.putString("hint", "请输入新的真实姓名");
        arg.putString("content", TextUtils.isEmpty(user.getRealName()) ? "" : user.getRealName());
        FragmentManagerHelper.getInstance().addFragment(FragmentPersonalInfo.this, FragmentModifyUserInfo.class, FragmentModifyUserInfo.class.getCanonicalName(), arg);
    }

    @OnClick(R.id.btn_nick_name)
    public void clickNickName() {
        Bundle arg = new Bundle();
        arg.putString("type", "nickName");
        arg.putString("title", "昵称");
        arg.putString("hint", "请输入新的昵称");
        // Passes the nickname as stored, without the empty-string fallback that the real-name and
        // company edits use.
        arg.putString("content", user.getName());
        FragmentManagerHelper.getInstance().addFragment(FragmentPersonalInfo.this, FragmentModifyUserInfo.class, FragmentModifyUserInfo.class.getCanonicalName(), arg);
    }

    @OnClick(R.id.btn_code)
    public void clickCode() {
        FragmentManagerHelper.getInstance().addFragment(FragmentPersonalInfo.this, FragmentQrCode.class, "FragmentQrCode");
    }

    @OnClick(R.id.btn_address)
    public void clickAddress() {
        FragmentManagerHelper.getInstance().addFragment(FragmentPersonalInfo.this, FragmentAddressManager.class, FragmentAddressManager.class.getCanonicalName());
    }

    @OnClick(R.id.btn_company)
    public void clickCompany() {
        Bundle arg = new Bundle();
        arg.putString("type", "company");
        arg.putString("title", "公司");
        arg.putString("hint", "请输入新的公司名");
        arg.putString("content", TextUtils.isEmpty(user.getCompany()) ? "" : user.getCompany());
        FragmentManagerHelper.getInstance().addFragment(FragmentPersonalInfo.this, FragmentModifyUserInfo.class, FragmentModifyUserInfo.class.getCanonicalName(), arg);
    }

    /**
     * The dialog reuses adapter each time it opens, so the last sent choice stays marked. A tap
     * sends only the identity to changeUserInfo, with a null region code. When offline, the tap
     * only shows a toast and the selection stays as it was.
     */
    @OnClick(R.id.btn_identify)
    public void clickIdentify() {
        final SingleListDialog dialog = new SingleListDialog(getActivity());
        dialog.showView("身份选择", adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                if (NetUtils.isNetworkAvailable(getActivity())) {
                    adapter.setSelectIndex(position);
                    changeUserInfo(null, item);
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.bad_network));
                }
            }
        }, Gravity.CENTER, true);
    }

    /**
     * The region picker reports a code and a name, and only the code is sent, with a null
     * identity. The shown area is then redrawn from the user the server returns.
     */
    @OnClick(R.id.btn_area)
    public void clickArea() {
        FragmentLocalLogion fragmentLocallLogin = new FragmentLocalLogion();
        fragmentLocallLogin.setListener(new OnAreaComplete() {
            @Override
            public void onFinish(String code, String name) {
                if (NetUtils.isNetworkAvailable(getActivity())) {
                    changeUserInfo(code, null);
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.bad_network));
                }
            }
        });
        FragmentManagerHelper.getInstance().addFragment(FragmentPersonalInfo.this, fragmentLocallLogin, "FragmentLocalLogion");
    }

    @OnClick(R.id.btn_munber_grade)
    public void clickGrade() {
        FragmentManagerHelper.getInstance().addFragment(FragmentPersonalInfo.this, FragmentNumberGrade.class, FragmentNumberGrade.class.getCanonicalName());
    }

    /**
     * While the status is "2" (pending review), a tap only shows a toast. Every other status,
     * including a rejection, opens the verification screen.
     */
    @OnClick(R.id.btn_idendify_verify)
    public void clickIdentifyVerify() {
        if (!TextUtils.isEmpty(user.getVerified()) && user.getVerified().equals("2")) {
            ToastUtils.show(getActivity(), "后台正在审核，请耐心等待。如有疑问，请联系陶朋友客服");
        } else {
            FragmentManagerHelper.getInstance().addFragment(FragmentPersonalInfo.this, FragmentIdentifyVerify.class, "FragmentIdentifyVerify");
        }
    }

    /**
     * Applies the same pending-review guard as clickIdentifyVerify, here to the name-card status.
     */
    @OnClick(R.id.btn_card_identify)
    public void clickCardVerify() {
        if (!TextUtils.isEmpty(user.isVnamecard()) && user.isVnamecard().equals("2")) {
            ToastUtils.show(getActivity(), "后台正在审核，请耐心等待。如有疑问，请联系陶朋友客服");
        } else {
            FragmentManagerHelper.getInstance().addFragment(FragmentPersonalInfo.this, new FragmentCardVerify(), FragmentCardVerify.class.getCanonicalName());
        }
    }

    @OnClick(R.id.btn_bail)
    public void clickBail() {
    }

    /**
     * Set as the guide bar's right-hand listener in onCreateView, so a tap there opens the message
     * list.
     */
    @Override
    public void onClick(View v) {
        FragmentManagerHelper.getInstance().addFragment(FragmentPersonalInfo.this, new FragmentMessage(), "FragmentMessage");
    }

    /**
     * Runs after cropping. When offline it stops with a toast. Otherwise it shows a waiting dialog
     * and uploads the file with a fixed image/png type. updataAvatar or the empty-response branch
     * below dismisses the dialog.
     */
    private void uploadUserAvatar(File photo) {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        } else {
            WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_upload), false, null);
            FileUploadService service = createService(FileUploadService.class);
            service.upload(new TypedFile("image/png", photo), new ICallBack<ResList<MFile>>() {
                @Override
                public void onSuccess(ResList<MFile> mFileResList, Response response) {
                    // Only the first uploaded file is used. An empty list reaches the else branch.
                    if (null != mFileResList && mFileResList.data != null && !mFileResList.data.isEmpty() && mFileResList.data.get(0) != null) {
                        MFile mFile = mFileResList.data.get(0);
                        updataAvatar(mFile);
                    } else {
                        WaittingDialog.dismiss();
                        ToastUtils.show(getActivity(), getString(R.string.toast_option_faile));
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentPersonalInfo.this, error);
                }
            });
        }
    }

    /**
     * Sends a profile update that holds only the uploaded file id as the avatar. On a reply with
     * data, it copies the returned avatar URL into the cached user, stores it and notifies the
     * helper's observers. It then pushes the new name and avatar to the IM client and redraws the
     * avatar if the view still exists.
     */
    private void updataAvatar(MFile mFile) {
        UserProfileService service = createService(UserProfileService.class);
        service.updateUserProfile(new User().setAvatar(mFile.getFid()), new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {
                WaittingDialog.dismiss();
                if (null != userRes && userRes.data != null) {
                    user.setAvatar(userRes.data.getAvatar());
                    UserInfoHelper.getInstance().setUser(user);
                    UserInfoHelper.getInstance().notifyDataChange();

                    // The IM display name falls back to the real name when the nickname is empty.
                    String name;
                    if (TextUtils.isEmpty(user.getName())) {
                        name = user.getRealName();
                    } else {
                        name = user.getName();
                    }
                    IMHelper.getIMClient().setUserInfo(new Userinfo(String.valueOf(user.getId()), name, userRes.data.getAvatar()));
                    // avatar is null once onDestroyView has run, so the image and vf marker are
                    // touched only while the view is bound.
                    if (avatar != null) {
                        ImageLoader.getInstance().displayImage(userRes.data.getAvatar(), avatar, options);

                        if (1 == userRes.getData().vf) {
                            iv_vf.setVisibility(View.VISIBLE);
                        } else {
                            iv_vf.setVisibility(View.GONE);
                        }
                    }
                    ToastUtils.show(getActivity(), "修改成功");

                } else {
                    ToastUtils.show(getActivity(), getString(R.string.toast_option_faile));
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                ToastUtils.show(getActivity(), "修改失败，请重试");
                WaittingDialog.dismiss();
            }
        });
    }

    /**
     * Public entry point that redraws every row from the cached user.
     */
    public void updata() {
        initView();
    }

    /**
     * Sends a partial profile update. Each caller sets only one of the two values, the region code
     * from clickArea or the identity from clickIdentify, and leaves the other null. The returned
     * user replaces the cached one whole, and the screen is redrawn from it only while realName is
     * still bound.
     */
    private void changeUserInfo(String addressCode, String identify) {
        UserProfileService service = createService(UserProfileService.class);
        User u = new User();
        u.setRegionCode(addressCode);
        u.setIdentity(identify);
        service.updateUserProfile(u, new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {
                User user = userRes.getData();
                if (user == null) {
                    ToastUtils.show(getActivity(), getString(R.string.toast_option_faile));
                    return;
                }
                UserInfoHelper.getInstance().setUser(user);
                ToastUtils.show(getActivity(), "修改成功");
                if (realName != null) {
                    updata();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentPersonalInfo.this, error);
            }
        });
    }

    /**
     * Posts the update to the UI handler so the bar changes on that handler's thread. bar is
     * checked again inside run because the view can be unbound between posting and running.
     */
    @Override
    public void onChangeUnreadCount(final long count) {
        if (bar != null) {
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (bar != null) {
                        bar.setOnRightMessageText(count);
                    }
                }
            });
        }
    }

    /**
     * Only checks the pushed user for null; initView then reads the user from UserInfoHelper, not
     * from data.
     */
    @Override
    public void onUpdate(User data) {
        if (data != null) {
            initView();
        }
    }
}
