/*
 * Runs the form for publishing a purchase inquiry: the user picks a product type and a unit from
 * drop-down lists, fills in quantity, contact name and phone, and can add photos, a description,
 * an address, an origin and a map position before submitting. Four input callbacks, the two list
 * selections and the agreement check box each set a flag, and setButtonVisible enables the submit
 * button only when all seven hold. Submitting runs uploadPhoto and then upLoadBuy, so photo file
 * ids are in the request before it is sent. Text, map and share results from the pages it opens
 * come back as EventBus events handled in onEventMainThread.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.Interface.OnWriteInfo;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.IBundle.IUIHandler;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.common.TLocation;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqFeedback;
import com.obrenia.taoquanzi.http.mode.request.ReqInquiry;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.selectPhoto.FragmentShowSelectPhoto;
import com.obrenia.taoquanzi.utils.ACache;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.PhoneNumber;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewInputInfo;
import com.obrenia.taoquanzi.view.ViewSelect;
import com.obrenia.taoquanzi.widget.BelowListPopView;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.obrenia.taoquanzi.wxapi.WeiChatShareUtils;
import com.gallalia.im.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 发布询购
 */
public class FragmentAddInquiry extends BaseFragment implements OnWriteInfo, BelowListPopView.OnClickList, View.OnClickListener, ChannelManage.ChannelListUpdateListener {

    @Bind(R.id.select_product)
    ViewSelect selectProduct;

    @Bind(R.id.add_bar)
    MsgGuideBar addBar;

    @Bind(R.id.info_product)
    ViewInputInfo infoProduct;

    @Bind(R.id.info_count)
    ViewInputInfo infoCount;

    @Bind(R.id.select_company)
    ViewSelect selectCompany;

    @Bind(R.id.info_address)
    ViewInputInfo infoAddress;

    @Bind(R.id.info_place_origin)
    ViewInputInfo infoPlaceOrigin;

    @Bind(R.id.info_link_man)
    ViewInputInfo infoLinkMan;

    @Bind(R.id.info_link)
    ViewInputInfo infoLink;

    @Bind(R.id.tv_description)
    TextView tvDescription;

    @Bind(R.id.box)
    CheckBox box;

    @Bind(R.id.tv_agreement)
    TextView tvAgreement;

    @Bind(R.id.btn_login)
    ViewButtonRegister btnLogin;

    FragmentManager fm;

    /**
     * Child fragment that holds the chosen photos. initView creates it and places it in the
     * container_picture slot through the child manager, and uploadPhoto later reads and uploads
     * its list.
     */
    FragmentShowSelectPhoto fmPhoto;
    private final int IMAGE_FILE_SIZE = 100;

    /**
     * One popup instance serves both drop-downs. The anchor view passed to show decides where it
     * appears, and the selection and cancel callbacks tell the two lists apart by that view's id.
     */
    private BelowListPopView pdProduct;

    /**
     * Product types for the first drop-down, filled from the channel manager in initData or later
     * in onUpdate. Positions reported by the popup index directly into this list.
     */
    private ArrayList<Tag> mTypeList = new ArrayList<>();

    /**
     * Units for the second drop-down, seeded from the cache under the key "unit" and refreshed
     * from the server by initUnitsListView.
     */
    private ArrayList<Tag> mUnitList = new ArrayList<>();

    private ChannelManage manager;

    private ChannelManage.ChannelListUpdateListener listener;

    private User user;

    private IUIHandler handler;

    /**
     * Names picked from the two lists. typeProduct goes into the request and the refresh event,
     * while typeUnit is sent only once a unit has been chosen.
     */
    private String typeProduct;

    private String typeUnit;

    /**
     * Required-field flags kept in step by writeInfo. initView may set the two contact flags when
     * it prefills those inputs from the logged-in user.
     */
    private boolean isWriteProduct = false;
    private boolean isWriteCount = false;
    private boolean isWriteLink = false;
    private boolean isWriteLinkMan = false;

    private boolean isLayoutInfoFinish = false;
    private boolean isSeleteType = false;
    /**
     * Starts true, so the agreement counts as accepted until the user unchecks the box.
     */
    private boolean isBoxCheck = true;

    private boolean isSelectUnit = false;

    private long publishTime = 2 * 24 * 3600 * 1000;

    @Bind(R.id.map_layout)
    RelativeLayout map_layout;

    @Bind(R.id.tv_location)
    TextView tv_location;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_add_inquiry, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {

        }
        // Registration happens on each view creation and is undone in onDestroyView. The default
        // bus rejects a second registration of the same subscriber, so the two calls must stay
        // paired.
        EventBus.getDefault().register(this);
        // The child manager is used because the photo fragment lives inside this fragment's own
        // layout.
        fm = getChildFragmentManager();
        return view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        fmPhoto = new FragmentShowSelectPhoto();
        fmPhoto.setImageFileSize(IMAGE_FILE_SIZE);
        fm.beginTransaction().replace(R.id.container_picture, fmPhoto).commit();
        user = UserInfoHelper.getInstance().getUser();

        // Company accounts prefill the contact name from the real name and other accounts from the
        // plain name. The flag is set only when some text was actually filled in, so otherwise the
        // button still waits for the user.
        if (user != null) {
            if (user.getIs_company() != null && user.getIs_company()) {
                if (!TextUtils.isEmpty(user.getRealName())) {
                    infoLinkMan.setText(user.getRealName());
                    isWriteLinkMan = true;
                }
            } else {
                if (!TextUtils.isEmpty(user.getName())) {
                    infoLinkMan.setText(user.getName());
                    isWriteLinkMan = true;
                }
            }
        }
        // A prefilled phone also counts as written. Its format is checked only at submit time, in
        // upLoadBuy.
        if (user != null && !TextUtils.isEmpty(user.getMobile())) {
            infoLink.setText(user.getMobile());
            isWriteLink = true;
        }

    }

    @Override
    protected void initListener() {
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arg = new Bundle();
                // Opens the agreement page in the in-app web view, at the client's web host plus a
                // fixed path.
                arg.putString("KEY_STRING_WEB_VIEW_URL", HttpClient.getInstance().host_web + "/buynotice");
                arg.putString("KEY_STRING_GUIDE_BAR_CENTER_TEXT", "陶朋友用户使用协议");
                FragmentManagerHelper.getInstance().addFragment(FragmentAddInquiry.this, FragmentWebView.class, FragmentWebView.class.getCanonicalName(), arg);
            }
        });

        // The button state is re-evaluated on every toggle, since the check box is one of the
        // seven conditions.
        box.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isBoxCheck = isChecked;
                setButtonVisible();
            }
        });


        // The offline title is set only once here. Later connectivity changes arrive as network
        // events in onEventMainThread.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            addBar.setOnCenterText("发布求购(未连接)");
        }
        addBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // Each input reports filled or cleared together with its own view id, and writeInfo
        // switches on that id to pick the flag.
        infoCount.setWriteListener(infoCount.getId(), this);
        infoLink.setWriteListener(infoLink.getId(), this);
        infoLinkMan.setWriteListener(infoLinkMan.getId(), this);
        infoProduct.setWriteListener(infoProduct.getId(), this);
        // The editor page receives the current text, so editing continues from it, along with 500
        // as the length limit. The edited text comes back through a REFLESH_more_text event, not a
        // return value.
        tvDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arg = new Bundle();
                arg.putString("more_text_title", "产品描述");
                arg.putString("more_text_hint", "填写等级、花色、品质、价格等要求及付款方式（500字以内）。请勿填写任何联系方式，否则会被屏蔽的唷");
                if (!TextUtils.isEmpty(tvDescription.getText())) {
                    arg.putString("more_text_content", tvDescription.getText().toString());
                }
                arg.putInt("more_text_title_length", 500);
                FragmentManagerHelper.getInstance().addFragment(FragmentAddInquiry.this, FragmentMoretext.class, FragmentMoretext.class.getCanonicalName(), arg);
            }
        });

        selectProduct.setOnClickListener(this);
        selectCompany.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        handler = getUIHandler();
        // The manager for the inquiry channels is fetched only once per fragment instance.
        if (manager == null) {
            manager = ChannelManage.getManager("inquiry");
        }
        mTypeList.addAll(manager.getUserChannel());
        mTypeList.addAll(manager.getOtherChannel());
        // Walks the combined list and drops entries with any of three fixed names. After a
        // removal, i steps back so the element that slid into slot i is checked too. Example: in
        // [A, X, Y, B] with X and Y filtered, i=1 removes X, i goes back to 0 and then to 1, where
        // Y now sits and is removed as well, leaving [A, B].
        if (mTypeList.size() > 0) {
            for (int i = 0; i < mTypeList.size(); i++) {
                if (mTypeList.get(i).getName().equals("精选") || mTypeList.get(i).getName().equals("全部") || mTypeList.get(i).getName().equals("最新")) {
                    mTypeList.remove(i);
                    i--;
                }
            }
        } else {
            // When no channels are loaded yet, this fragment subscribes to the manager's updates
            // and fills the list in onUpdate.
            setChannelManagerListener(this);
        }
        CacheManagerHelper.getInstance().getCache();
        // Units are read from the ACache store first, so the unit drop-down can open without
        // waiting for the network. A missing entry leaves the list empty.
        ArrayList<Tag> list = (ArrayList<Tag>) ACache.get(TPYApplication.getApplication()).getAsObject("unit");
        if (list != null) {
            mUnitList.addAll(list);
        }

    }

    //获取单位列表
    private void initUnitsListView() {
        InquiriesService service = createService(InquiriesService.class);
        // Each successful response overwrites the cached unit list. The popup is opened from here
        // only when no units were present before, which is the case where onClick showed the wait
        // dialog instead of the list.
        service.getUnits(new ICallBack<ResList<String>>() {
            @Override
            public void onSuccess(ResList<String> stringResList, Response response) {
                List<String> list = stringResList.getData();

                // A null or empty server list returns early, leaving both the cache and the
                // current list unchanged.
                if (list == null || list.isEmpty()) {
                    return;
                }
                ArrayList<Tag> tagList = new ArrayList<>();
                if (list != null && !list.isEmpty()) {
                    for (String string : list) {
                        // Each unit name becomes a Tag with an empty second argument and true as
                        // the third.
                        Tag tag = new Tag(string, "", true);
                        tagList.add(tag);
                    }
                }
                CacheManagerHelper.getInstance().getCache();
                ACache.get(TPYApplication.getApplication()).put("unit", tagList);
                if (mUnitList == null || mUnitList.size() == 0) {
                    CacheManagerHelper.getInstance().getCache();
                    mUnitList = (ArrayList<Tag>) ACache.get(TPYApplication.getApplication()).getAsObject("unit");
                    setData(mUnitList, selectCompany);
                }
                WaittingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentAddInquiry.this, error);
            }
        });
    }


    /**
     * Removes the given listener and then registers it again, keeping it in the listener field.
     * onClick calls this on every product tap while the type list is still empty.
     */
    public void setChannelManagerListener(ChannelManage.ChannelListUpdateListener listener) {
        manager.unRegisterUpdateListener(listener);
        this.listener = listener;
        manager.registerUpdateListener(this.listener);
    }

    //必填项齐全且同意协议时才允许提交
    private void setButtonVisible() {
        // The click listener is attached only on the enabled branch and is not removed on the
        // other, so disabling depends on setIsClickable alone.
        if (isWriteProduct && isWriteCount && isWriteLink && isWriteLinkMan && isSelectUnit && isSeleteType && isBoxCheck) {
            btnLogin.setIsClickable(true);
            btnLogin.setOnClickListener(this);
        } else {
            btnLogin.setIsClickable(false);
        }
    }

    //弹出下拉列表
    private void setData(List<Tag> d, ViewSelect view) {
        SystemUtils.hideKeybord(getActivity(), selectProduct);
        if (pdProduct == null) {
            pdProduct = new BelowListPopView(getActivity());
        }
        // The selector is marked open before show and then set again from isShowing afterwards, so
        // its state follows whatever show left the popup in.
        if (view != null && !pdProduct.isShowing()) {
            view.setSelectStatus(true);
        }
        pdProduct.show(view, d, this);
        if (view != null) {
            view.setSelectStatus(pdProduct.isShowing());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // A location client exists only if a request was started. Stopping it here also clears
        // isPress, so a recreated view can request a location again.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(bdLocationListener);
            mLocClient.stop();
            isPress = false;
        }
    }


    //下拉列表选中
    @Override
    public void onClick(View view, int position) {
        // position indexes the list that setData was given for that anchor: mTypeList for products
        // and mUnitList for units. The flag is set before the button check, so this pick can
        // enable submission.
        switch (view.getId()) {
            case R.id.select_product:
                isSeleteType = true;
                setButtonVisible();
                typeProduct = mTypeList.get(position).getName();
                selectProduct.setText(typeProduct);
                selectProduct.setSelectStatus(pdProduct.isShowing());
                break;
            case R.id.select_company:
                isSelectUnit = true;
                setButtonVisible();
                typeUnit = mUnitList.get(position).getName();
                selectCompany.setText(typeUnit);
                selectCompany.setSelectStatus(pdProduct.isShowing());
                break;
        }
    }

    //下拉列表取消
    @Override
    public void onCancel(View view, boolean isShow) {
        switch (view.getId()) {
            case R.id.select_product:
                selectProduct.setSelectStatus(pdProduct.isShowing());
                break;
            case R.id.select_company:
                selectCompany.setSelectStatus(pdProduct.isShowing());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_product:
                // When types are loaded the list opens at once. Otherwise a wait dialog is shown
                // that onUpdate dismisses, and the list opens only on the next tap.
                if (mTypeList != null && mTypeList.size() > 0) {
                    setData(mTypeList, selectProduct);
                } else {
                    WaittingDialog.showDialog(getActivity(), "加载数据.....", true, null);
                    setChannelManagerListener(this);
                }
                break;
            case R.id.select_company:
                // With cached units the list opens immediately and a refresh still runs in the
                // background. With none, the refresh itself opens the list when the data arrives.
                if (mUnitList != null && mUnitList.size() > 0) {
                    setData(mUnitList, selectCompany);
                    initUnitsListView();
                } else {
                    WaittingDialog.showDialog(getActivity(), "加载数据.....", true, null);
                    initUnitsListView();
                }

                break;
            case R.id.btn_login:
                // Submission starts with the photo upload. upLoadBuy runs only after that upload
                // succeeds, or directly when no photos were chosen.
                WaittingDialog.showDialog(getActivity(), "正在提交", true, null);
                uploadPhoto();
                break;
        }
    }

    /**
     * Appends both lists, filters out the same three names as initData, and closes any wait dialog
     * that onClick opened.
     */
    @Override
    public void onUpdate(ArrayList<Tag> userList, ArrayList<Tag> otherList) {
        mTypeList.addAll(userList);
        mTypeList.addAll(otherList);
        for (int i = 0; i < mTypeList.size(); i++) {
            if (mTypeList.get(i).getName().equals("精选") || mTypeList.get(i).getName().equals("全部") || mTypeList.get(i).getName().equals("最新")) {
                mTypeList.remove(i);
                i--;
            }
        }
        WaittingDialog.dismiss();
    }

    private List<MFile> urlPhoto;

    public void uploadPhoto() {
        // Cleared first so file ids from an earlier attempt are not added to this request.
        urlPhoto = null;
        List<String> list = fmPhoto.getList();
        if (list != null && list.size() > 0) {
            fmPhoto.uploadAndCompressPhoto(new FragmentShowSelectPhoto.UploadPhotoCallback() {
                @Override
                public void onSuccess(ResList<MFile> urls) {
                    // The returned file records supply the ids that upLoadBuy adds as images.
                    urlPhoto = urls.getData();
                    upLoadBuy();
                }

                @Override
                public void onFailure() {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "上传图片失败，请重新上传");
                }
            });
        } else {
            upLoadBuy();
        }

    }

    private List<TypedFile> listFile;

    private void upLoadBuy() {
        InquiriesService service = createService(InquiriesService.class);
        final String mobile = infoLink.getText();
        // Only non-emptiness is checked before this point; a non-numeric or out-of-range count
        // closes the dialog with a toast instead of sending. infoProduct's text fills two
        // constructor arguments.
        int count;
        try {
            count = Integer.parseInt(infoCount.getText());
        } catch (NumberFormatException e) {
            WaittingDialog.dismiss();
            ToastUtils.show(getActivity(), "数量格式错误");
            return;
        }
        ReqInquiry requst = new ReqInquiry(infoLink.getText(), infoProduct.getText(), typeProduct, count, infoLinkMan.getText(), infoProduct.getText());
        // Optional fields are set only when their source returns non-null.
        if (infoPlaceOrigin.getText() != null) {
            requst.setMadeIn(infoPlaceOrigin.getText());
        }
        if (tvDescription.getText() != null) {
            requst.setDescription(tvDescription.getText().toString());
        }
        if (typeUnit != null) {
            requst.setUnit(typeUnit);
        }

        if (infoAddress.getText() != null) {
            requst.setReceivingAddress(infoAddress.getText());
        }

        // Each uploaded file adds its fid to the request, in list order.
        if (urlPhoto != null && urlPhoto.size() > 0) {
            for (int i = 0; i < urlPhoto.size(); i++) {
                requst.addImage(urlPhoto.get(i).getFid());
            }
        }

        // The map position is the city.district text written by updataLocation, and it is sent
        // only when non-empty.
        if (tv_location.getText() != null && !TextUtils.isEmpty(tv_location.getText().toString())) {
            requst.setMap_position(tv_location.getText().toString());
        }

        // The phone is validated only after the request has been built. An invalid phone shows a
        // toast and closes the dialog without sending anything.
        if (PhoneNumber.isPhoneNumberValid(mobile)) {
            service.createInquiries(requst, new ICallBack<Res<Inquiry>>() {
                @Override
                public void onSuccess(final Res<Inquiry> inquiryRes, Response response) {
                    WaittingDialog.dismiss();
                    // A success response that carries no data is treated as a failed publish.
                    if (inquiryRes != null && inquiryRes.data != null) {
                        User user = UserInfoHelper.getInstance().getUser();
                        // The refresh event carries the chosen product type.
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_LIST, typeProduct));
                        StatisticsUtils.publishInquiry(getActivity(), typeProduct);
                        // The grade string is parsed as an integer. Above 1, for example "2", the
                        // page shows the VIP toast and closes at once; "1" or a missing grade
                        // shows the two-button dialog instead.
                        if (user != null && user.getGrade() != null && !TextUtils.isEmpty(user.getGrade().getGrade()) && Integer.parseInt(user.getGrade().getGrade()) > 1) {
                            ToastUtils.show(getActivity(), getString(R.string.string_publish_success_vip));
                            getFragmentManager().popBackStack();
                        } else {
                            // The first button opens the upgrade page with this class name under
                            // KEY_INT_BACK. The second shares the returned inquiry, and its
                            // outcome arrives later as a share event.
                            DialogUtils.creatDialog(getActivity(),
                                    "内容已提交，小二正在处理。升级VIP或分享到微信朋友圈可免审核即时发布。"
                                    , "升级VIP", "分享朋友圈", false, new DialogUtils.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            Bundle arg = new Bundle();
                                            arg.putString("KEY_INT_BACK", FragmentAddInquiry.class.getCanonicalName());
                                            FragmentManagerHelper.getInstance().addFragment(FragmentAddInquiry.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName(), arg);
                                        }
                                    }, new DialogUtils.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            WeiChatShareUtils.shareInquiry(FragmentAddInquiry.this, WeiChatShareUtils.ShareWXCircle, inquiryRes.data);
                                        }
                                    });
                        }
                    } else {
                        ToastUtils.show(getActivity(), "发布失败，请重试");
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentAddInquiry.this, error);
                }
            });
        } else {
            ToastUtils.show(getActivity(), "联系方式格式错误");
            WaittingDialog.dismiss();
        }
    }

    /**
     * greenrobot EventBus calls this method on the main thread for each posted BaseEvent because
     * of its name, and the event id selects the branch.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_more_text) {
            // A null payload leaves the description untouched, while an empty string clears it.
            if (event.getData() != null) {
                String txt = event.getData().toString();
                if (!TextUtils.isEmpty(txt)) {
                    tvDescription.setText(txt);
                } else {
                    tvDescription.setText("");
                }
            }
        } else if (event.id == EventUtils.NETWORK_AVAILABLE) {
            if (addBar != null) {
                addBar.setOnCenterText("发布求购");
            }

        } else if (EventUtils.NETWORK_UNAVAILABLE == event.id) {
            if (addBar != null) {
                addBar.setOnCenterText("发布求购(未连接)");
            }
        } else if (event.id == EventUtils.REFLESH_PICK_MAP) {
            // The map picker sends a TLocation. One without a city is treated as a failed lookup
            // and only shows a toast.
            TLocation mapLocation = (TLocation) event.getData();
            if (mapLocation != null && !TextUtils.isEmpty(mapLocation.city)) {
                updataLocation(mapLocation);
            } else {
                ToastUtils.show(getActivity(), "无法获取到您的位置信息！");
            }
        } else if (event.id == EventUtils.LOCATION_CALLBACK) {
            //用户授权地图权限回调
            int state = (Integer) event.getData();
            // Opens the same map page that onClickMapLocation opens, with type 1.
            Bundle b = new Bundle();
            b.putInt("KEY_ENUM_TYPE", 1);
            FragmentManagerHelper.getInstance().addFragment(this, FragmentBaiduMap.class, FragmentBaiduMap.class.getCanonicalName(), b);
        } else if (event.id == EventUtils.SHARE_WXCIRCLE_SUCCESS || event.id == EventUtils.SHARE_WXCIRCLE_FAILE) {
            // The payload is the shared inquiry's id. On success it is reported to the server and
            // the page then closes; on failure the page closes directly.
            String id = (String) event.getData();
            if (event.id == EventUtils.SHARE_WXCIRCLE_SUCCESS) {
                feedback(id, "inquiry");
            } else {//分享失败
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * The page closes whether the share check call succeeds or fails.
     */
    private void feedback(String id, final String type) {
        ReqFeedback reqFeedback = new ReqFeedback();
        reqFeedback.id = id;
        reqFeedback.type = type;
        InquiriesService service = createService(InquiriesService.class);
        service.shareCheck(reqFeedback, new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(RetrofitError error) {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Joins city and district with a dot: city "X" and district "Y" give "X.Y", and a missing
     * district gives just "X". The only caller passes locations that have a city.
     */
    private void updataLocation(TLocation mapLocation) {
        String address = "";
        if (!TextUtils.isEmpty(mapLocation.city)) {
            address += mapLocation.city;
        }
        if (!TextUtils.isEmpty(mapLocation.district)) {
            address += "." + mapLocation.district;
        }
        tv_location.setText(address);
    }

    /**
     * Stays true while a location request is running, so repeated taps don't start another client.
     * It is cleared when a fix arrives or the view is destroyed.
     */
    boolean isPress = false;

    @OnClick(R.id.map_layout)
    public void onClickMapLocation() {
        // On API 23 and up, a one-off fix is taken first and its result decides between posting
        // the permission event and opening the map. Older versions open the map page directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isPress) {
                isPress = true;
                mLocClient = new LocationClient(getActivity());
                LocationClientOption option = new LocationClientOption();
                // Requests coordinates in the bd09ll system, with address and direction data and
                // GPS enabled.
                option.setCoorType("bd09ll");
                // Scan interval in milliseconds. The listener unregisters and stops the client
                // after the first fix.
                option.setScanSpan(900);
                option.setIsNeedAddress(true);
                option.setNeedDeviceDirect(true);
                option.setOpenGps(true);
                mLocClient.setLocOption(option);
                mLocClient.registerLocationListener(bdLocationListener);
                mLocClient.start();
            }
        } else {
            Bundle b = new Bundle();
            b.putInt("KEY_ENUM_TYPE", 1);
            FragmentManagerHelper.getInstance().addFragment(this, FragmentBaiduMap.class, FragmentBaiduMap.class.getCanonicalName(), b);
        }
    }

    /**
     * A new client is created for each request in onClickMapLocation, and onDestroyView stops it
     * if one exists.
     */
    LocationClient mLocClient;
    BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The first callback ends the request: the listener is removed and the client stopped
            // before anything else, so one result is handled per tap.
            isPress = false;
            mLocClient.unRegisterLocationListener(bdLocationListener);
            mLocClient.stop();
            // A null location or a missing network location type posts a LOCATION_REQUITE event
            // and stops here. Otherwise the permission check result is only logged and the map
            // page opens.
            if (location == null
                    || location.getNetworkLocationType() == null) {
                LogUtils.showLog(true, "get location false and get permission");
                EventBus.getDefault().post(new BaseEvent(EventUtils.LOCATION_REQUITE, null));
                return;
            }
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(),
                    "android.permission.ACCESS_FINE_LOCATION");
            LogUtils.showLog(true, "get location ok to map checkCallPhonePermission=" + checkCallPhonePermission);

            Bundle b = new Bundle();
            b.putInt("KEY_ENUM_TYPE", 1);
            FragmentManagerHelper.getInstance().addFragment(FragmentAddInquiry.this, FragmentBaiduMap.class, FragmentBaiduMap.class.getCanonicalName(), b);
        }
    };

    /**
     * Ids other than the four required inputs are ignored. Each handled call re-evaluates the
     * submit button.
     */
    @Override
    public void writeInfo(int id, boolean iswrite) {
        switch (id) {
            case R.id.info_product:
                isWriteProduct = iswrite;
                setButtonVisible();
                break;
            case R.id.info_count:
                isWriteCount = iswrite;
                setButtonVisible();
                break;
            case R.id.info_link_man:
                isWriteLinkMan = iswrite;
                setButtonVisible();
                break;
            case R.id.info_link:
                isWriteLink = iswrite;
                setButtonVisible();
                break;
        }
    }


    /**
     * Page timing for statistics starts here and ends in onPause under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("发布求购");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("发布求购");
    }

    BaseActivity.OnBackPressedListener backListener = new BaseActivity.OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            return true;
        }
    };
}
