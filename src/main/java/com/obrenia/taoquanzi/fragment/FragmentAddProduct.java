/*
 * Screen for publishing a supply listing: product name, quantity, unit, category, destination,
 * origin, contact and description, plus optional photos. The BaseFragment hooks build it:
 * createView inflates and binds the views and registers on EventBus; initView embeds the photo
 * picker and fills contact fields from the current user; initListener wires clicks and input
 * watchers; initData loads categories from the "product" ChannelManage and units from ACache. Each
 * input or popup choice sets a flag, and setButtonVisible enables submit only when all seven flags
 * are true. Submitting uploads photos first, then sends the product, and later EventBus events
 * feed back the description text, network state and share result.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.Interface.OnWriteInfo;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqFeedback;
import com.obrenia.taoquanzi.http.mode.request.ReqProduct;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.http.service.ProductService;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.selectPhoto.FragmentShowSelectPhoto;
import com.obrenia.taoquanzi.utils.ACache;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewInputInfo;
import com.obrenia.taoquanzi.view.ViewSelect;
import com.obrenia.taoquanzi.widget.BelowListPopView;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.obrenia.taoquanzi.wxapi.WeiChatShareUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentAddProduct extends BaseFragment implements OnWriteInfo, BelowListPopView.OnClickList, View.OnClickListener, ChannelManage.ChannelListUpdateListener {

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
    private boolean          isLayoutInfoFinish = false;
    FragmentManager fm;
    FragmentShowSelectPhoto                fmPhoto;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;
    @Bind(R.id.btn_login)
    ViewButtonRegister btnLogin;
    @Bind(R.id.box)
    CheckBox           box;
    /**
     * isBoxCheck starts true, so the agreement counts as accepted until the user unchecks the box.
     */
    private boolean isSelectProduct = false;
    private boolean isBoxCheck      = true;
    /**
     * Category and unit tags shown in the shared popup; the position chosen there is an index into
     * whichever of these lists was shown.
     */
    private ArrayList<Tag> dataListProduct = new ArrayList<>();
    private ArrayList<Tag> dataListUint    = new ArrayList<>();
    /**
     * Names the user picked from the popup; both stay null until a choice is made, and upLoadBuy
     * sends them only when they are non-null.
     */
    private String typeProduct;
    private String typeUnit;
    /**
     * Files returned by the photo upload for the current submit; reset to null at the start of
     * each submit.
     */
    private List<MFile> urlPhoto;
    private User        user;
    /**
     * Set by writeInfo from the input views; the link and link-man flags may also be set up front
     * by initView.
     */
    private boolean isWriteProduct = false;
    private boolean isWriteCount   = false;
    private boolean isWriteLink    = false;
    private boolean isWriteLinkMan = false;
    private boolean isSelectUnit = false;
    /**
     * One popup shared by the category and unit selectors; onCancel and the position callback read
     * its isShowing state to restyle the selector that opened it.
     */
    private BelowListPopView pdProduct;
    private ChannelManage    manager;
    private ChannelManage.ChannelListUpdateListener listener;
    /**
     * 48 * 60 * 60 * 1000 = 172,800,000 milliseconds, i.e. 48 hours.
     */
    private long   publishTime = 48 * 60 * 60 * 1000;
    /**
     * Passed to the photo fragment through setImageFileSize before it is attached.
     */
    private static final int IMAGE_FILE_SIZE      = 100;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_add_product, null);
        ButterKnife.bind(this, view);
        // The child fragment manager hosts the photo picker inside this fragment's own layout.
        fm = getChildFragmentManager();
        if (!EventBus.getDefault().isRegistered(this)) {
        }
        // Registration is what delivers events to onEventMainThread; onDestroyView unregisters it
        // again.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Needs manager to be set, which initData does. The passed listener is removed before it is
     * registered, so tapping the category selector again while data is missing does not add it a
     * second time.
     */
    public void setChannelManagerListener(ChannelManage.ChannelListUpdateListener listener) {
        manager.unRegisterUpdateListener(listener);
        this.listener = listener;

        manager.registerUpdateListener(this.listener);
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        // The photo picker is created and sized before the transaction, and uploadPhoto later
        // reads its selected list.
        fmPhoto = new FragmentShowSelectPhoto();
        fmPhoto.setImageFileSize(IMAGE_FILE_SIZE);
        fm.beginTransaction().replace(R.id.container_picture, fmPhoto).commit();
        user = UserInfoHelper.getInstance().getUser();
        // Prefilled mobile and name count as already written, so the user need not retype them for
        // the submit button to become enabled.
        if (!TextUtils.isEmpty(user.getMobile())) {
            infoLink.setText(user.getMobile());
            isWriteLink = true;
        }
        if (!TextUtils.isEmpty(user.getName())) {
            infoLinkMan.setText(user.getName());
            isWriteLinkMan = true;
        }
    }

    @Override
     protected void initListener() {
        // Both selectors go to onClick(View), which tells them apart by view id.
        selectCompany.setOnClickListener(this);
        selectProduct.setOnClickListener(this);
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arg = new Bundle();
                // The agreement page address is the web host plus a fixed path; the title is
                // passed under its own key for the web view's guide bar.
                arg.putString("KEY_STRING_WEB_VIEW_URL", HttpClient.getInstance().host_web + "/productnotice");
                arg.putString("KEY_STRING_GUIDE_BAR_CENTER_TEXT", "陶朋友用户使用协议");
                FragmentManagerHelper.getInstance().addFragment(FragmentAddProduct.this, FragmentWebView.class, FragmentWebView.class.getCanonicalName(), arg);

            }
        });
        // Only the starting state is set here; NETWORK_AVAILABLE and NETWORK_UNAVAILABLE events
        // switch the title later.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            addBar.setOnCenterText("发布供应(未连接)");
        }
        addBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the box clears one of the seven conditions, so setButtonVisible runs
                // again right away.
                isBoxCheck = isChecked;
                setButtonVisible();
            }
        });
        tvDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arg = new Bundle();
                arg.putString("more_text_title", "供应描述");
                // The text editor gets the current description and a 500-character limit; the
                // edited text comes back through the REFLESH_more_text event, not through a return
                // value.
                arg.putString("more_text_hint", "填写等级、花色、品质、供货时间，及打托、装车、运输、清关等费用支付方式（500字以内）。请勿填写任何联系方式，否则会被屏蔽的喔");
                if (!TextUtils.isEmpty(tvDescription.getText())) {
                    arg.putString("more_text_content", tvDescription.getText().toString());
                }
                arg.putInt("more_text_title_length", 500);
                FragmentManagerHelper.getInstance().addFragment(FragmentAddProduct.this, FragmentMoretext.class, FragmentMoretext.class.getCanonicalName(), arg);
            }
        });
        // Each input registers with its own id so writeInfo can tell which field changed; address
        // and origin are not registered, so they never affect the submit button.
        infoProduct.setWriteListener(infoProduct.getId(), this);
        infoLink.setWriteListener(infoLink.getId(), this);
        infoLinkMan.setWriteListener(infoLinkMan.getId(), this);
        infoCount.setWriteListener(infoCount.getId(), this);

    }

    @Override
     protected void initData(final Bundle savedInstanceState) {
        // The manager is fetched only once, so a second call reuses the same instance.
        if (manager == null) {
            manager = ChannelManage.getManager("product");
        }
        // Categories are the user's channels followed by the other channels, in that order.
        dataListProduct.addAll(manager.getUserChannel());
        dataListProduct.addAll(manager.getOtherChannel());
        if (dataListProduct.size() > 0) {
            // Three fixed channel names are filtered out. After a remove the index steps back so
            // the element that moved into slot i is checked too: with [A, X, B] and X removed at
            // 1, i drops to 0, then rises to 1 and checks B.
            for (int i = 0; i < dataListProduct.size(); i++) {
                if (dataListProduct.get(i).getName().equals("精选") || dataListProduct.get(i).getName().equals("全部")
                    || dataListProduct.get(i).getName().equals("最新")) {
                    dataListProduct.remove(i);
                    i--;
                }
            }
        } else {
            // With no categories yet, this fragment waits for onUpdate to fill the list.
            setChannelManagerListener(this);
        }
        CacheManagerHelper.getInstance().getCache();
        // Units come from the "unit" cache key written by initUnitsList; null when nothing has
        // been cached, and the list then stays empty.
        ArrayList unitData = (ArrayList) ACache.get(TPYApplication.getApplication()).getAsObject("unit");
        if (unitData != null) {
            dataListUint.addAll(unitData);
        }
    }

    private void initUnitsList() {

        // Fetches the unit names from the server and caches them as tags.
        final InquiriesService service = createService(InquiriesService.class);

        service.getUnits(new ICallBack<ResList<String>>() {
            @Override
            public void onSuccess(ResList<String> stringResList, Response response) {
                WaittingDialog.dismiss();
                List<String> list = stringResList.getData();
                ArrayList<Tag> tagList = new ArrayList<>();
                // An empty or missing list returns early and leaves the cached units untouched.
                if (list == null || list.isEmpty()) {
                    return;
                }

                if (list != null && !list.isEmpty()) {
                    for (final String string : list) {
                        // Each unit name is wrapped in a Tag with an empty second value and true.
                        Tag tag = new Tag(string, "", true);
                        tagList.add(tag);
                    }
                }
                CacheManagerHelper.getInstance().getCache();
                // The fresh list replaces the cached "unit" entry, so later initData calls start
                // from it.
                ACache.get(TPYApplication.getApplication()).put("unit", tagList);
                // The popup opens here only when no units were shown yet; when onClick already
                // showed a cached list, the fetched list only updates the cache.
                if (dataListUint == null || dataListUint.size() == 0) {
                    CacheManagerHelper.getInstance().getCache();
                    dataListUint = (ArrayList) ACache.get(TPYApplication.getApplication()).getAsObject("unit");
                    setData(dataListUint, selectCompany);
                }
                WaittingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Errors go to the shared FailureHandler with this fragment.
                FailureHandler.handleFailure(FragmentAddProduct.this, error);
            }
        });
    }

    /**
     * 判断确定按钮是否可以点击
     */
    private void setButtonVisible() {
        // All seven conditions must hold: product, quantity, contact name and phone written, unit
        // and category chosen, and the agreement box checked.
        if (isWriteProduct && isWriteCount && isWriteLink && isWriteLinkMan && isSelectUnit && isBoxCheck && isSelectProduct) {
            btnLogin.setIsClickable(true);
            // The click listener is attached when the button is enabled and never removed here, so
            // disabling depends on setIsClickable alone.
            btnLogin.setOnClickListener(this);
        } else {
            btnLogin.setIsClickable(false);
        }

    }


    /**
     * 填充paopupwindow
     */
    private void setData(List<Tag> d, ViewSelect view) {
        // The keyboard is hidden first so it does not cover the popup.
        SystemUtils.hideKeybord(getActivity(), selectProduct);
        // Created once and reused by both selectors.
        if (pdProduct == null) {
            pdProduct = new BelowListPopView(getActivity());
        }
        // The selector is marked selected before the popup is shown, unless the popup is already
        // open.
        if (view != null && !pdProduct.isShowing()) {
            view.setSelectStatus(true);
        }
        pdProduct.show(view, d, this);
        if (view != null) {
            // After show, the selector's look follows whether the popup is actually open.
            view.setSelectStatus(pdProduct.isShowing());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCancel(View view, boolean isShow) {
        // When the popup closes, the view id picks which selector to restyle from the popup's
        // current state.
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
            // With categories loaded the popup opens at once; otherwise a waiting dialog shows
            // until onUpdate closes it, and the user taps again to pick.
            case R.id.select_product://货品类型
                if (dataListProduct != null && dataListProduct.size() > 0) {
                    setData(dataListProduct, selectProduct);
                } else {
                    WaittingDialog.showDialog(getActivity(), "加载数据.....", true, null);
                    setChannelManagerListener(this);
                }
                break;
            // With cached units the popup opens at once and a refresh runs in the background; with
            // none, only the fetch runs, and its callback opens the popup.
            case R.id.select_company://单位
                if (dataListUint != null && dataListUint.size() > 0) {
                    setData(dataListUint, selectCompany);
                    initUnitsList();
                } else {
                    WaittingDialog.showDialog(getActivity(), "加载数据.....", true, null);
                    initUnitsList();
                }
                break;
            // The waiting dialog stays open through the photo upload and the submit, and one of
            // their callbacks closes it.
            case R.id.btn_login://确认供应
                WaittingDialog.showDialog(getActivity(), "正在提交", true, null);
                uploadPhoto();
                break;
        }
    }

    /**
     * paopupwindow点击回调
     */
    @Override
    public void onClick(View view, int position) {
        // position indexes dataListProduct or dataListUint, depending on which selector opened the
        // popup.
        switch (view.getId()) {
            case R.id.select_product:
                // The flag is set before the name is read, so the button state is updated on every
                // pick, even a repeated one.
                isSelectProduct = true;
                setButtonVisible();
                typeProduct = dataListProduct.get(position).getName();
                selectProduct.setText(typeProduct);
                selectProduct.setSelectStatus(pdProduct.isShowing());
                break;
            case R.id.select_company:
                isSelectUnit = true;
                setButtonVisible();
                typeUnit = dataListUint.get(position).getName();
                selectCompany.setText(typeUnit);
                selectCompany.setSelectStatus(pdProduct.isShowing());
                break;
        }
    }

    /**
     *
     * @param id 输入框的ID
     */
    @Override
    public void writeInfo(int id, boolean iswrite) {
        // iswrite comes from the input view; ids of unregistered inputs fall to the default case
        // and change nothing.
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
            default:
                break;
        }
    }

    /**
     * 上传照片
     */
    public void uploadPhoto() {
        // Cleared so files from an earlier attempt are never attached to this submit.
        urlPhoto = null;
        List<String> list = fmPhoto.getList();
        // With photos selected, they are compressed and uploaded first and upLoadBuy runs from the
        // success callback; with none, the product is sent right away.
        if (list != null && list.size() > 0) {
            fmPhoto.uploadAndCompressPhoto(new FragmentShowSelectPhoto.UploadPhotoCallback() {

                @Override
                public void onSuccess(ResList<MFile> mFileResList) {
                    // The returned files are kept for upLoadBuy to read their fids.
                    urlPhoto = mFileResList.getData();
                    upLoadBuy();
                }

                @Override
                public void onFailure() {
                    // On upload failure the product is not sent, and the waiting dialog from
                    // onClick is closed here.
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "上传图片失败，请重新上传");
                }
            });
        } else {
            upLoadBuy();
        }
    }

    /**
     * 提交提供信息
     */
    private void upLoadBuy() {

        ProductService service = createService(ProductService.class);

        // The product name goes into the constructor; every other field is copied only when its
        // value is non-null.
        ReqProduct product = new ReqProduct(infoProduct.getText());
        if (infoCount.getText() != null) {
            product.setQuantity(infoCount.getText());
        }
        if (typeUnit != null) {
            product.setUnit(typeUnit);
        }
        if (typeProduct != null) {
            product.setType(typeProduct);
        }
        if (infoAddress.getText() != null) {
            product.setReqDestination(infoAddress.getText());
        }
        if (infoPlaceOrigin.getText() != null) {
            product.setMadeIn(infoPlaceOrigin.getText());
        }
        if (infoLinkMan.getText() != null) {
            product.setContact(infoLinkMan.getText());
        }
        if (infoLink.getText() != null) {
            product.setMobile(infoLink.getText());
        }
        if (tvDescription.getText() != null) {
            product.setDescription(tvDescription.getText().toString());
        }
        // Each uploaded photo adds its fid to the request in upload order.
        if (urlPhoto != null && urlPhoto.size() > 0) {
            for (int i = 0; i < urlPhoto.size(); i++) {
                product.addImage(urlPhoto.get(i).getFid());
            }
        }
        service.createProduct(product, new ICallBack<Res<Product>>() {
            @Override
            public void onSuccess(final Res<Product> productRes, Response response) {
                WaittingDialog.dismiss();
                // A success callback still counts as failure when the response or its data is
                // null.
                if (productRes != null && productRes.data != null) {
                    // Tells product lists to refresh, passing the chosen category.
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_PRODUCT_LIST, typeProduct));
                    StatisticsUtils.publishPersonalProduct(getActivity(), typeProduct);
                    User user = UserInfoHelper.getInstance().getUser();
                    // A numeric grade above 1 publishes directly: grade "2" shows the success
                    // toast and leaves the screen, while grade "1", an empty grade or no grade
                    // opens the review dialog.
                    if (user != null && user.getGrade() != null && !TextUtils.isEmpty(user.getGrade().getGrade())
                        && Integer.parseInt(user.getGrade().getGrade()) > 1) {
                        ToastUtils.show(getActivity(), getString(R.string.string_publish_success_vip));
                        getFragmentManager().popBackStack();
                    } else {
                        // The dialog offers upgrading or sharing to the WeChat circle; sharing
                        // passes the created product, and its result returns as a SHARE_WXCIRCLE
                        // event.
                        DialogUtils.creatDialog(getActivity(), "内容已提交，小二正在处理。升级VIP或分享到微信朋友圈可免审核即时发布。",
                            "升级VIP", "分享朋友圈", false, new DialogUtils.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Bundle arg = new Bundle();
                                    // The upgrade screen is told which screen to return to by this
                                    // class's name.
                                    arg.putString("KEY_INT_BACK", FragmentAddProduct.class.getCanonicalName());
                                    FragmentManagerHelper.getInstance().addFragment(FragmentAddProduct.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName(), arg);
                                }
                            }, new DialogUtils.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WeiChatShareUtils.shareProduct(FragmentAddProduct.this, WeiChatShareUtils.ShareWXCircle, productRes.data);
                                }
                            });
                    }
                } else {
                    ToastUtils.show(getActivity(), "发布失败，请重试");
                }

            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentAddProduct.this, error);
            }
        });
    }

    @Override
    public void onUpdate(ArrayList<Tag> userList, ArrayList<Tag> otherList) {
        // A fresh list replaces the old one instead of adding to it, so repeated updates do not
        // duplicate categories.
        dataListProduct = new ArrayList<>();
        dataListProduct.addAll(userList);
        dataListProduct.addAll(otherList);
        // Same filter as initData, with the same index step-back after each removal.
        for (int i = 0; i < dataListProduct.size(); i++) {
            if (dataListProduct.get(i).getName().equals("精选") || dataListProduct.get(i).getName().equals("全部")
                || dataListProduct.get(i).getName().equals("最新")) {
                dataListProduct.remove(i);
                i--;
            }
        }
        // Closes the waiting dialog opened by the category selector.
        WaittingDialog.dismiss();
    }

    /**
     * EventBus calls this method on the main thread for each posted BaseEvent, because its name
     * follows EventBus's onEventMainThread convention.
     */
    public void onEventMainThread(BaseEvent event) {
        // The description comes back from the text editor; null data leaves the current text
        // unchanged.
        if (event.id == EventUtils.REFLESH_more_text) {
            if (event.getData() != null) {
                String txt = event.getData().toString();
                if (!TextUtils.isEmpty(txt)) {
                    tvDescription.setText(txt);
                } else {
                    tvDescription.setText("");
                }
            }

        }
        if (event.id == EventUtils.NETWORK_AVAILABLE) {
            // The null check covers events that arrive after unbind has cleared the view fields.
            if (addBar != null) {
                addBar.setOnCenterText("发布供应");
            }
        }
        if (EventUtils.NETWORK_UNAVAILABLE == event.id) {
            if (addBar != null) {
                addBar.setOnCenterText("发布供应(未连接)");
            }
        }

        // After a successful share the server is told before leaving; after a failed share the
        // screen is left directly.
        if (event.id == EventUtils.SHARE_WXCIRCLE_SUCCESS || event.id == EventUtils.SHARE_WXCIRCLE_FAILE) {
            // The event data is the product id passed on to the share report.
            String id = (String) event.getData();
            if (event.id == EventUtils.SHARE_WXCIRCLE_SUCCESS) {
                feedback(id, "product");

            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Reports the shared item by id and type; the screen is left whether the report succeeds or
     * fails.
     */
    private void feedback(String id, String type) {
        ReqFeedback reqFeedback = new ReqFeedback();
        reqFeedback.id = id;
        reqFeedback.type = type;
         createService(InquiriesService.class).shareCheck(reqFeedback, new ICallBack<ResOk>() {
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

    //统计页面时长
    @Override
    public void onResume() {
        super.onResume();
        // The start and end calls use the same page name so the time spent on this screen is
        // measured as one page.
        StatisticsUtils.onPageStart("发布供应（个人）");

    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("发布供应（个人）");
    }
}
