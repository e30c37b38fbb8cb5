/*
 * Shows another user's profile and offers actions on it. onCreateView binds the views and reads
 * the user id, company, IMUser and display mode from the arguments. With an id it fetches the
 * profile from the server; with only a user it draws straight from it. getUserInfo stores the
 * result in the user and myCompany fields and syncs changed name, avatar and company into the
 * local IM user cache. It then calls initView, which fills the widgets, chooses which buttons and
 * rows appear, and starts an asynchronous load of the user's published images into four thumbnail
 * slots. The click handlers read the same user field to open chat, add-contact, card, estimate or
 * release screens, and a REFLESH_A_FRIEND event updates the remark name and redraws.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.CommonDataVerify;
import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Publish;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.PublishService;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.im.mode.IMUser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 个人详细信息界面
 */
public class FragmentUserInfo extends BaseFragment {

    /**
     * Title bar whose left action pops this fragment off the back stack.
     */
    @Bind(R.id.guide_bar)
    MsgGuideBar guidebar;
    /**
     * 用户头像
     */
    @Bind(R.id.iv_avatar)
    ImageView avatar;
    /**
     * Visible only when the user's vf value equals 1, hidden for any other value.
     */
    @Bind(R.id.iv_vf)
    ImageView iv_vf;
    /**
     * 名片
     */
    @Bind(R.id.iv_card)
    ImageView iv_card;
    /**
     * 用户名
     */
    @Bind(R.id.tv_username)
    TextView username;
    /**
     * 地区
     */
    @Bind(R.id.tv_area)
    TextView area;
    /**
     * 认证公司
     */
    @Bind(R.id.tv_authen_company)
    TextView tv_authen_company;

    /**
     * 公司信息
     */
    @Bind(R.id.tv_company_value)
    TextView company;
    /**
     * 认证状态
     */
    @Bind(R.id.tv_identify_value)
    TextView identify;
    /**
     * Remark name taken from the local IM user cache, not from the server profile; filled only in
     * standard mode for a personal account already in the cache.
     */
    @Bind(R.id.tv_remark_value)
    TextView tv_remark_value;
    /**
     * Made visible on every initView that has a user.
     */
    @Bind(R.id.layout_identify)
    RelativeLayout layout_identify;
    @Bind(R.id.over_scroller)
    ScrollView scrollView;
    /**
     * Holds the mobile number or a placeholder; onClickPhone and the permission result read the
     * number back from this text rather than from user.
     */
    @Bind(R.id.tv_phone_value)
    TextView tv_phone_value;
    @Bind(R.id.remark_layout)
    View remark_layout;
    /**
     * Container of the three action buttons; hidden on one's own personal profile and in look
     * mode.
     */
    @Bind(R.id.btn_layout)
    View btn_layout;
    @Bind(R.id.tv_estimates_value)
    TextView tv_estimates_value;


    /**
     * 根据模式显示按钮
     */
    @Bind(R.id.btn_sendmsg)
    TextView btn_sendmsg;
    /**
     * Labelled by initView according to account type: for a company account it starts a chat, for
     * a personal one it opens add-contact, and addToConstants branches the same way.
     */
    @Bind(R.id.btn_addconstants)
    TextView btnadd;
    /**
     * Shown only for company accounts not yet in the local cache, where it opens add-contact;
     * personal accounts always hide it.
     */
    @Bind(R.id.btn_back_a)
    TextView btnback;
    /**
     * Argument id; when non-empty, onCreateView fetches the profile instead of drawing the passed
     * user.
     */
    private String userid;
    /**
     * Profile being shown, set from the arguments or replaced by the server result; initView and
     * every click handler read it, and most handlers check it for null first.
     */
    private IMUser user;

    /**
     * Company from the arguments or from the fetched profile's my_company; sendMessage needs it
     * non-null to open the company page for a company account.
     */
    private com.obrenia.taoquanzi.http.mode.common.Company myCompany;

    //显示模式: standard 或 look
    private String mode = "standard";

    /**
     * Row holding iv_phone1 to iv_phone4. onDestroyView nulls it so that setReleaseImage, which
     * can run from a network callback after the view is gone, does nothing.
     */
    @Bind(R.id.tv_release_value)
    LinearLayout tv_release_value;

    @Bind(R.id.iv_phone1)
    ImageView iv_phone1;
    @Bind(R.id.iv_phone2)
    ImageView iv_phone2;
    @Bind(R.id.iv_phone3)
    ImageView iv_phone3;
    @Bind(R.id.iv_phone4)
    ImageView iv_phone4;

    /**
     * onCreateView replaces these with rounded-corner options before it starts any image load.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.p5_1080)
                    //加载图片时会在ImageView中显示的图片
            .showImageForEmptyUri(R.mipmap.p5_1080)
                    //图片地址为空时显示的图片
            .showImageOnFail(R.mipmap.p5_1080)
                    //图片加载失败后显示的图片
            .cacheInMemory(true)
                    //是否緩存都內存中
            .cacheOnDisk(true)
                    //是否緩存到sd卡上
            .considerExifParams(true)
                    //是否考慮JPEG圖像EXIF參數（旋轉，翻轉）
            .bitmapConfig(Bitmap.Config.RGB_565)
                    //设置图片的解码类型
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    //设置图片以如何的编码方式显示
            .build();
    /**
     * Order matters here: views are bound and options replaced before the arguments are read,
     * because both initView and the getUserInfo callback draw into the bound views with options.
     * With no id and no user, the layout keeps its default content.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userinfo, null);
        //register view inject
        ButterKnife.bind(this, view);
        //register event subscribe
        if (!EventBus.getDefault().isRegistered(this)) {
        }
        // Registration lets onEventMainThread receive REFLESH_A_FRIEND events; onDestroyView
        // unregisters.
        EventBus.getDefault().register(this);
        //设置事件
        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });


        // RoundedBitmapDisplayer(6) rounds corners with a 6-pixel radius; these options serve the
        // avatar and the four release thumbnails.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.t5_1080)
                //加载图片时会在ImageView中显示的图片
                .showImageForEmptyUri(R.mipmap.t5_1080)
                //图片地址为空时显示的图片
                .showImageOnFail(R.mipmap.t5_1080)
                //图片加载失败后显示的图片
                .cacheInMemory(true)
                //是否緩存都內存中
                .cacheOnDisk(true)
                //是否緩存到sd卡上
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                        //设置图片的解码类型
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        //设置图片以如何的编码方式显示
                .displayer(new RoundedBitmapDisplayer(6))
                .build();

        // mode defaults to standard when the key is absent. A value that is neither standard nor
        // look leaves a personal account's button bar and remark row as the layout has them.
        if (getArguments() != null) {
            Bundle b = getArguments();
            userid = b.getString("KEY_OBJ_USERID");
            myCompany = (Company) b.getSerializable("KEY_OBJ_COMPANY");
            user = (IMUser) b.getSerializable("KEY_OBJ_USER");
            mode = b.getString("mode", "standard");
        }
        // The id takes precedence. When both an id and a user are passed, the user is drawn only
        // after the server result replaces it. With no network, the screen keeps its layout
        // defaults and a toast is shown.
        if (!TextUtils.isEmpty(userid)) {
            getUserInfo(userid);
        } else if (user != null) {
            initView();
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible period is
        // recorded once.
        StatisticsUtils.onPageStart("用户信息");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("用户信息");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled before unbind so that a release-image callback arriving later finds no row and
        // skips all view work.
        tv_release_value = null;
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取用户信息
     *
     * @param userid
     */
    private void getUserInfo(String userid) {
        // Without a network the method returns before the dialog is shown, so there is nothing to
        // dismiss.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        // onSuccess dismisses this dialog; on failure the error goes to FailureHandler with this
        // fragment.
        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_get), false, null);
        UserProfileService service = createService(UserProfileService.class);
        service.getUserProfile(userid, new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {
                WaittingDialog.dismiss();
                User data = userRes.getData();
                // The server profile's company overrides any company passed in the arguments, and
                // it is null when the response carries no data.
                myCompany = data == null ? null : data.getMy_company();
                user = TransformCode.transUser(0, data);
                // Only a user already in the local IM cache is synced. When TransformCode.isEquals
                // reports a difference, the company, avatar and name are copied onto the cached
                // record, which is deleted and saved again. The record is edited in place, so its
                // remark name survives. REFLESH_A_FRIEND is then posted with the fresh user; this
                // fragment is itself subscribed, so the post also reaches its own
                // onEventMainThread.
                IMUser tempUser = IMHelper.getIMClient().getDbCacheManager().getUser(userid);
                if (tempUser != null && !TransformCode.isEquals(user, tempUser)) {//同步数据
                    tempUser.setCompany(user.getCompany());
                    tempUser.setAvatar(user.getAvatar());
                    tempUser.setUserName(user.getUserName());
                    IMHelper.getIMClient().getDbCacheManager().delUser(userid);
                    IMHelper.getIMClient().getDbCacheManager().saveUser(tempUser);
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_A_FRIEND, user));
                }
                initView();
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentUserInfo.this, error);
            }
        });
    }

    /**
     * Draws everything from user. Each call resets the labels and visibilities and starts a new
     * release-image request, so rerunning it, as onEventMainThread does, refreshes the whole
     * screen.
     */
    @Override
    public void initView() {
        if (user != null) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), avatar, options);
            if (1 == user.getVf()) {
                iv_vf.setVisibility(View.VISIBLE);
            } else {
                iv_vf.setVisibility(View.GONE);
            }
            // Falls back to the true name when the user name is empty.
            username.setText(TextUtils.isEmpty(user.getUserName()) ? user.getTrueName() : user.getUserName());
            // The listener reads the user field at click time, so it follows a later replacement
            // of user; an empty avatar URL only shows a toast.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(user.getAvatar())) {
                        ToastUtils.show(getActivity(), "无大图");
                    } else {
                        FragmentPhotoViewPager des = new FragmentPhotoViewPager();
                        des.setData(user.getAvatar(), 0);
                        FragmentManagerHelper.getInstance().addFragment(FragmentUserInfo.this, des, "FragmentPhotoViewPager");
                    }
                }
            });
            //等级
            switch (user.getGrade()) {
                // Only grade 2 adds a badge to the right of the name. Grades 0 and 1 and any other
                // value leave the name's drawables unchanged.
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    Drawable img = getResources().getDrawable(
                            R.mipmap.v2x_1080);
                    // setCompoundDrawables draws with the drawable's own bounds, so without this
                    // call the badge would have empty bounds and not appear.
                    img.setBounds(0, 0, img.getMinimumWidth(),
                            img.getMinimumHeight());
                    username.setCompoundDrawables(null, null, img,
                            null);
                    break;
            }
            // Both province and city must be non-empty, otherwise the area text keeps what it had.
            // When they are equal, district replaces city: province A, city A, district B shows
            // AB, while province A, city C shows AC.
            if (!TextUtils.isEmpty(user.getProvince()) && !TextUtils.isEmpty(user.getCity())) {
                if (user.getProvince().equals(user.getCity())) {
                    area.setText(user.getProvince() + user.getDistrict());
                } else {
                    area.setText(user.getProvince() + user.getCity());
                }
            }
            company.setText(TextUtils.isEmpty(user.getCompany()) ? "" : user.getCompany());
            layout_identify.setVisibility(View.VISIBLE);
            if (user.getVerified()) {
                identify.setText("已认证");
            } else {
                identify.setText("未认证");
            }
            tv_phone_value.setText(TextUtils.isEmpty(user.getMobile()) ? "无" : user.getMobile());

            // Shows the good, average and bad counts in that order, for example counts 5, 1 and 0
            // give the labels with (5), (1) and (0).
            tv_estimates_value.setText("好评("+user.getGood_estimates()+") 中评("+user.getAverage_estimates()+") 差评("+user.getBad_estimates()+")");


            // Hidden until the request returns; setReleaseImage shows it again only for a
            // non-empty image list.
            tv_release_value.setVisibility(View.GONE);
            //加载该用户发布过的图片
            getPersonalReleaseImage(user.getUserid());
            //判断好友列表是否包含该用户
            IMUser tempUser = IMHelper.getIMClient().getDbCacheManager().getUser(user.getUserid());
            // Company accounts always show the button bar and never the remark row. Their three
            // buttons are handled by sendMessage (official page), addToConstants (chat) and
            // onClickBackBtn (add contact).
            if (user.getIsCompany()) {
                remark_layout.setVisibility(View.GONE);
                btn_layout.setVisibility(View.VISIBLE);
                btn_sendmsg.setText("查看官方主页");
                btnadd.setText("发消息");
                btnback.setText("添加通讯录");
                if (user.getCompanyVerify()) {
                    tv_authen_company.setVisibility(View.VISIBLE);
                } else {
                    tv_authen_company.setVisibility(View.INVISIBLE);
                }
                //自己不显示发消息
                if (user.getUserid().equals(String.valueOf(UserInfoHelper.getInstance().getUser().getId()))) {
                    btnadd.setVisibility(View.GONE);
                } else {
                    btnadd.setVisibility(View.VISIBLE);
                }
                //已在通讯录中则不显示添加通讯录
                if (tempUser != null) {
                    btnback.setVisibility(View.GONE);
                } else {
                    btnback.setVisibility(View.VISIBLE);
                }
            } else {
                // Personal accounts use only two buttons, chat and add contact; the third button
                // stays hidden.
                tv_authen_company.setVisibility(View.INVISIBLE);
                btn_sendmsg.setText("发消息");
                btnadd.setText("添加通讯录");
                btnback.setVisibility(View.GONE);
                //自己不显示按钮和备注
                if (user.getUserid().equals(String.valueOf(UserInfoHelper.getInstance().getUser().getId()))) {

                    btn_layout.setVisibility(View.GONE);
                    remark_layout.setVisibility(View.GONE);
                    // The early return skips the mode handling, so one's own personal profile
                    // never shows the buttons or remark row, even in standard mode.
                    return;
                }
                if (mode.equals("standard")) {
                    if (tempUser != null) {
                        btnadd.setVisibility(View.GONE);
                        remark_layout.setVisibility(View.VISIBLE);
                        tv_remark_value.setText(TextUtils.isEmpty(tempUser.getRemarkName()) ? "" : tempUser.getRemarkName());
                    } else {
                        remark_layout.setVisibility(View.GONE);
                        //显示添加人脉
                        btnadd.setVisibility(View.VISIBLE);
                    }
                    btn_layout.setVisibility(View.VISIBLE);
                } else if (mode.equals("look")) {
                    btn_layout.setVisibility(View.GONE);
                    remark_layout.setVisibility(View.GONE);
                }
            }


        }

    }

    /**
     * Has no network check and no dialog; an empty response or any failure just hides the
     * thumbnail row.
     */
    private void getPersonalReleaseImage(String userid) {
        PublishService mService;
        mService = createService(PublishService.class);
        mService.getPublishListForImage(userid, new ICallBack<ResList<Publish>>() {
            @Override
            public void onSuccess(ResList<Publish> publishResList, Response response) {
                if (publishResList != null && publishResList.getData() != null) {
                    setReleaseImage(filtImage(publishResList.getData()));
                } else {
                    setReleaseImage(null);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                setReleaseImage(null);
            }
        });
    }

    /**
     * Keeps at most one URL per publish item, in list order: the first image of an inquiry or a
     * product. Recruitment, resume and other types contribute nothing. For example, an inquiry
     * with images x and y, a resume, a product with no images and a product with z give [x, z].
     */
    private List<String> filtImage(List<Publish> data) {
        List<String> tempstr = new ArrayList<>();
        for (Publish item : data) {
            if ("inquiry".equals(item.getPublishType())) {
                Inquiry inquiry = item.getInquiry();
                if (inquiry != null) {
                    List<String> temp = inquiry.getImages();
                    if (temp != null && temp.size() > 0) {
                        tempstr.add(temp.get(0));
                    }
                }
            } else if ("product".equals(item.getPublishType())) {
                Product product = item.getProduct();
                if (product != null) {
                    List<String> temp = product.getImages();
                    if (temp != null && temp.size()>0) {
                        tempstr.add(temp.get(0));
                    }
                }
            } else if ("recruitment".equals(item.getPublishType())) {


            } else if ("resume".equals(item.getPublishType())) {

            }
        }
        return tempstr;
    }

    /**
     * Null or empty hides the row. One to four images fill slots from the left, and more than four
     * show the first four. Unused slots stay INVISIBLE, not GONE, so the filled slots keep their
     * positions.
     */
    private void setReleaseImage(List<String> data) {
        // This null check covers a callback that arrives after onDestroyView.
        if (tv_release_value != null) {
            if (data == null || data.size() == 0) {
                tv_release_value.setVisibility(View.GONE);
            } else {
                tv_release_value.setVisibility(View.VISIBLE);
                switch (data.size()) {
                    case 1:
                        iv_phone1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(data.get(0), iv_phone1, options);
                        iv_phone2.setVisibility(View.INVISIBLE);
                        iv_phone3.setVisibility(View.INVISIBLE);
                        iv_phone4.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        iv_phone1.setVisibility(View.VISIBLE);
                        iv_phone2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(data.get(0), iv_phone1, options);
                        ImageLoader.getInstance().displayImage(data.get(1), iv_phone2, options);
                        iv_phone3.setVisibility(View.INVISIBLE);
                        iv_phone4.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        iv_phone1.setVisibility(View.VISIBLE);
                        iv_phone2.setVisibility(View.VISIBLE);
                        iv_phone3.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(data.get(0), iv_phone1, options);
                        ImageLoader.getInstance().displayImage(data.get(1), iv_phone2, options);
                        ImageLoader.getInstance().displayImage(data.get(2), iv_phone3, options);
                        iv_phone4.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                    default:
                        iv_phone1.setVisibility(View.VISIBLE);
                        iv_phone2.setVisibility(View.VISIBLE);
                        iv_phone3.setVisibility(View.VISIBLE);
                        iv_phone4.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(data.get(0), iv_phone1, options);
                        ImageLoader.getInstance().displayImage(data.get(1), iv_phone2, options);
                        ImageLoader.getInstance().displayImage(data.get(2), iv_phone3, options);
                        ImageLoader.getInstance().displayImage(data.get(3), iv_phone4, options);
                        break;
                }
            }
        }
    }

    /**
     * 名片
     */
    @OnClick(R.id.layout_card)
    public void onClickCard() {
        // A card opens only when the user's vnamecard flag is true and a card image URL is
        // present; every other case, including no user yet, only shows a toast.
        if (user != null && user.getVnamecard() && !TextUtils.isEmpty(user.getBcard_image())) {
            FragmentPhotoViewPager des = new FragmentPhotoViewPager();
            des.setData(user.getBcard_image(), 0);
            FragmentManagerHelper.getInstance().addFragment(this, des, "FragmentPhotoViewPager");
        } else {
            ToastUtils.show(getActivity(), "无名片");
        }
    }

    /**
     * 拨打显示的手机号码
     */
    @OnClick({R.id.layout_phone})
    public void onClickPhone() {
        // The number comes from the displayed text with dashes and spaces removed, so "555-12 34"
        // becomes "5551234". Only text that passes isMobilePhoneNo is passed to callPhone;
        // anything else does nothing.
        if (tv_phone_value.getText() != null && !TextUtils.isEmpty(tv_phone_value.getText().toString())) {
            final String mobile = tv_phone_value.getText().toString().replace("-", "").replace(" ", "");
            if (CommonDataVerify.isMobilePhoneNo(mobile)) {

                SystemUtils.callPhone(mobile, getActivity());

            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 129 is handled here; other codes go to the superclass.
        switch (requestCode) {
            case 129: {
                // On grant the number is read again from tv_phone_value, stripped the same way as
                // in onClickPhone, recorded in statistics and dialed. A denial or an empty result
                // array shows a toast instead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StatisticsUtils.callPhone(getActivity(), "UserInfo");
                    String number = tv_phone_value.getText().toString().replace("-", "").replace(" ", "");
                    SystemUtils.call(number, getActivity());
                } else {
                    ToastUtils.show(getActivity(), "请允许该权限");
                    // Permission Denied
                }
            }
            return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * 备注
     */
    @OnClick(R.id.btn_remark)
    public void setRemarkName() {
        // Opens FragmentModifyUserInfo in remark-name mode for this user, prefilled with the
        // current remark or, when there is none, with the user name.
        Bundle arg = new Bundle();
        arg.putString("type", "remarkName");
        arg.putString("title", "备注");
        arg.putString("hint", "请输入新的备注昵称");
        arg.putString("id", user.getUserid());
        arg.putString("content", TextUtils.isEmpty(user.getRemarkName()) ? user.getUserName() : user.getRemarkName());
        FragmentManagerHelper.getInstance().addFragment(this, FragmentModifyUserInfo.class, FragmentModifyUserInfo.class.getCanonicalName(), arg);
    }

    /**
     * 个人评价
     */
    @OnClick(R.id.layout_estimates)
    public void onClickPersonalEstimate() {
        // An existing FragmentIndicatorUserEstimates found by tag is reused with its earlier
        // arguments; only a newly created one gets this user's id. Either way it is set to page 0
        // before being added.
        if (user == null) {
            return;
        }
        FragmentIndicatorUserEstimates fragment = (FragmentIndicatorUserEstimates) FragmentManagerHelper.getInstance().getFragmentManager().findFragmentByTag(FragmentIndicatorUserEstimates.TAG);
        if (fragment == null) {
            fragment = new FragmentIndicatorUserEstimates();
            Bundle args = new Bundle();
            args.putString("KEY_OBJ_USERID", user.getUserid());
            fragment.setArguments(args);
        }
        fragment.setPage(0);
        FragmentManagerHelper.getInstance().addFragment(this, fragment, FragmentIndicatorUserEstimates.TAG);
    }

    /**
     * Ta发布过的
     */
    @OnClick(R.id.btn_release)
    public void release() {
        // Passes the whole IMUser, not just its id, to FragmentTaRelease.
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_OBJ_USER", user);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentTaRelease.class, FragmentTaRelease.class.getCanonicalName(), arg);
    }


    @OnClick(R.id.btn_back_a)
    public void onClickBackBtn() {
        // Acts only for company accounts, the one case in which initView can show this button, and
        // opens FragmentAddFriend for the user.
        if (user != null && user.getIsCompany()) {
            Bundle arg = new Bundle();
            arg.putString("KEY_OBJ_USERID", user.getUserid());
            FragmentManagerHelper.getInstance().addFragment(FragmentUserInfo.this, FragmentAddFriend.class, FragmentAddFriend.class.getCanonicalName(), arg);
        }
    }

    /**
     * 添加人脉
     */
    @OnClick(R.id.btn_addconstants)
    public void addToConstants() {
        // Branches the same way as initView's labels. For a company account it opens chat with the
        // user as the friend and this class as the back target, but refuses one's own account with
        // a toast. For a personal account it opens FragmentAddFriend.
        if (user != null && user.getIsCompany()) {
            if (user.getUserid().equals(String.valueOf(UserInfoHelper.getInstance().getUser().getId()))) {
                ToastUtils.show(getActivity(), "不能和自己聊天");
                return;
            }
            Bundle arg = new Bundle();
            arg.putSerializable("friend", user);
            arg.putString("KEY_INT_BACK", FragmentUserInfo.class.getCanonicalName());
            FragmentManagerHelper.getInstance().addFragment(this, FragmentChat.class, FragmentChat.class.getCanonicalName(), arg);
        } else if (user != null) {
            Bundle arg = new Bundle();
            arg.putString("KEY_OBJ_USERID", user.getUserid());
            FragmentManagerHelper.getInstance().addFragment(FragmentUserInfo.this, FragmentAddFriend.class, FragmentAddFriend.class.getCanonicalName(), arg);
        }
    }

    /**
     * 发消息
     */
    @OnClick(R.id.btn_sendmsg)
    public void sendMessage() {
        if (user != null) {
            // A company account with a known myCompany opens the company detail page. A company
            // account without myCompany falls through to chat like a personal account, and chat is
            // refused for one's own id.
            if (user.getIsCompany() && myCompany != null) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_COMPANY_ID ", myCompany.id);
                bundle.putSerializable("KEY_OBJ_COMMON", myCompany);
                FragmentManagerHelper.getInstance().addFragment(FragmentUserInfo.this, FragmentIndicatorCompanyDetail.class, FragmentIndicatorCompanyDetail.class.getCanonicalName(), bundle);
            } else {
                if (user.getUserid().equals(String.valueOf(UserInfoHelper.getInstance().getUser().getId()))) {
                    ToastUtils.show(getActivity(), "不能和自己聊天");
                    return;
                }
                Bundle arg = new Bundle();
                arg.putSerializable("friend", user);
                arg.putString("KEY_INT_BACK", FragmentUserInfo.class.getCanonicalName());
                FragmentManagerHelper.getInstance().addFragment(this, FragmentChat.class, FragmentChat.class.getCanonicalName(), arg);
            }
        }
    }

    //注册事件
    public void onEventMainThread(BaseEvent event) {
        // Handles only REFLESH_A_FRIEND events for the user on screen, and the event data must be
        // an IMUser. The remark name is copied from the event's user and initView redraws, which
        // also issues a new release-image request; events for other users are ignored.
        if (event.id == EventUtils.REFLESH_A_FRIEND) {
            IMUser tempUser = (IMUser) event.getData();
            if (tempUser != null && user != null && user.getUserid().equals(tempUser.getUserid())) {
                user.setRemarkName(tempUser.getRemarkName());
                //更新UI界面
                initView();
            }
        }
    }


}
