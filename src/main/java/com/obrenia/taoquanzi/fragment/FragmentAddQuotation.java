/*
 * Lets the user create or edit a quotation that answers an inquiry or a purchase request. initData
 * fills mData from the arguments, building it from the inquiry or purchase on create, or fetching
 * it by id on update when none was passed. initView copies mData into the form and installs the
 * photo child fragment. The right bar button runs uploadPhoto and then upDateQuotation, which
 * validates the form and calls the create or update service. After success the quotation card goes
 * over IM to the enquirer when one is known, and showTipCardVerify posts refresh events, then
 * closes the screen or offers card verification.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.convertor.Convertor;
import com.obrenia.taoquanzi.convertor.ConvertorBuilder;
import com.obrenia.taoquanzi.enums.DetailType;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqQuotation;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.http.service.QuotationService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.selectPhoto.FragmentShowSelectPhoto;
import com.obrenia.taoquanzi.utils.ACache;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.utils.UriParseHelper;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.viewmode.VQuotation;
import com.obrenia.taoquanzi.widget.BelowListPopView;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.gallalia.im.IMClient;
import com.gallalia.im.callback.onMessageCallBack;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.IMMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * ***************************************
 * 功能:交易管理--添加报价
 */
public class FragmentAddQuotation extends BaseFragment {
    public static final String TAG = FragmentAddQuotation.class.getSimpleName();
    private final int IMAGE_FILE_SIZE = 100;
    @Bind(R.id.add_bar)
    MsgGuideBar addBar;
    @Bind(R.id.et_product)
    EditText etTitle;
    @Bind(R.id.et_count)
    TextView etCount;
    @Bind(R.id.tv_unit)
    TextView tvUnit;//单位2
    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.et_unit)
    TextView etUnit;//单位1
    @Bind(R.id.et_freight)
    EditText etFreight;
    @Bind(R.id.tips_line5)
    TextView tipsLine5;
    @Bind(R.id.et_total)
    EditText etTotal;
    @Bind(R.id.rb_bargain_yes)
    RadioButton rbBargainYes;
    @Bind(R.id.rb_bargain_no)
    RadioButton rbBargainNo;
    @Bind(R.id.rg_bargain)
    RadioGroup rgBargain;
    @Bind(R.id.et_message)
    EditText etMessage;
    @Bind(R.id.iv_select)
    ImageView ivSelect;
    @Bind(R.id.rl_price)
    RelativeLayout rlPrice;
    @Bind(R.id.container_picture)
    RelativeLayout containerPicture;
    /**
     * Decides whether submission creates or updates. initData replaces this default with the
     * KEY_TYPE_UPDATE argument.
     */
    private DetailType type = DetailType.TYPE_CREATE;
    /**
     * Mirrors the bargain radio group and is sent unchanged in the request. initView sets it from
     * mData, and the checked-change listener updates it afterwards.
     */
    private boolean isBargainable = true;        //是否可以议价
    //update
    private VQuotation mData;
    private Inquiry inquiry;        //询盘
    private String quotationId;
    private Product product;
    private Purchases purchases;//求购
    private BelowListPopView pdProduct;//popWindow(单位选择器)
    /**
     * Unit options for the popup. initData first fills it from the "unit" cache entry, and after a
     * fetch it is replaced from the cache only if it is still empty.
     */
    private ArrayList<Tag> mUnitList = new ArrayList<>();
    /**
     * Unit picked in the popup. Once set, it takes precedence over mData's unit in the request.
     */
    private String typeUnit;
    FragmentShowSelectPhoto fmPhoto;
    /**
     * Image files to attach, set only by a successful upload. It stays null when nothing was
     * uploaded, and the request then carries a single empty image entry.
     */
    private List<MFile> urlPhoto;//上传返回的地址

    @Override
    protected void initListener() {
        // Going back pops the back stack without submitting anything.
        addBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // Submission starts with the photo upload. The wait dialog shown here is dismissed later
        // by upDateQuotation's validation, the upload failure callback or the success handling.
        addBar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaittingDialog.showDialog(getActivity(), "正在加载", false, null);
                uploadPhoto();
            }
        });

        //是否可以讲价
        rgBargain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id, such as -1 when the group is cleared, leaves the flag
                // unchanged.
                if (checkedId == rbBargainYes.getId()) {
                    isBargainable = true;
                } else if (checkedId == rbBargainNo.getId()) {
                    isBargainable = false;
                }
            }
        });

        // If units are already loaded, tapping the price row opens the unit popup at once. In both
        // branches it also requests the unit list from the server, which refreshes the cache.
        rlPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUnitList != null && mUnitList.size() > 0) {
                    setData(mUnitList, ivSelect);
                    initUnitsListView();
                } else {
                    // With no units yet, a wait dialog covers the fetch, and initUnitsListView
                    // then opens the popup itself, anchored to etUnit.
                    WaittingDialog.showDialog(getActivity(), "加载数据.....", true, null);
                    initUnitsListView();
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Nothing is filled when mData is null, for example on update before requestQuotation
        // returns. The photo fragment is also created only inside this branch.
        if (mData != null) {
            if (!TextUtils.isEmpty(mData.getUnit())) {
                // The price unit is shown as a per-unit label: unit "kg" gives "元/kg".
                etUnit.setText("元/" + mData.getUnit());
            }

            // The quantity unit prefers old_unit and falls back to unit.
            if (!TextUtils.isEmpty(mData.getOld_unit())) {
                tvUnit.setText(mData.getOld_unit());
            } else if (!TextUtils.isEmpty(mData.getUnit())) {
                tvUnit.setText(mData.getUnit());
            }

            if (!TextUtils.isEmpty(mData.getTitle())) {
                etTitle.setText(mData.getTitle());
            }
            if (!TextUtils.isEmpty(mData.getPrice())) {
                etPrice.setText(mData.getPrice());
            }

            if (!TextUtils.isEmpty(mData.getFreight())) {
                etFreight.setText(mData.getFreight());
            }

            if (!TextUtils.isEmpty(mData.getAmount())) {
                etTotal.setText(mData.getAmount());
            }

            if (!TextUtils.isEmpty(mData.getMessage())) {
                etMessage.setText(mData.getMessage());
            }

            // An empty quantity or "0" is shown as the text 若干 rather than as a number.
            if (TextUtils.isEmpty(mData.getQuantity()) || "0".equals(mData.getQuantity())) {
                etCount.setText("若干");
            } else {
                etCount.setText(mData.getQuantity());
            }
            //是否可以议价
            isBargainable = mData.bargainable;
            if (mData.bargainable) {
                rbBargainYes.setChecked(true);
            } else {
                rbBargainNo.setChecked(true);
            }
            // fmPhoto is created only here, and uploadPhoto and the upload callback both read it.
            fmPhoto = new FragmentShowSelectPhoto();
            fmPhoto.setImageFileSize(IMAGE_FILE_SIZE);
            if (mData.getImages() != null) {
                fmPhoto.setData(mData.getImages());
            }
            fmPhoto.setmPhotoViewMode(-1);
            // replace swaps out whatever already sits in container_picture, so running this again
            // installs a fresh photo fragment.
            getChildFragmentManager().beginTransaction().replace(R.id.container_picture, fmPhoto).commit();
        }
    }

    /**
     * Uploads the pending photos from the photo fragment before saving. When getList is null or
     * empty, the save goes ahead directly and urlPhoto keeps its earlier value.
     */
    public void uploadPhoto() {
        List<String> list = fmPhoto.getList();
        if (list != null && list.size() > 0) {
            fmPhoto.uploadAndCompressPhoto(new FragmentShowSelectPhoto.UploadPhotoCallback() {
                @Override
                public void onSuccess(ResList<MFile> mFileResList) {
                    // A null response or null data yields an empty list, so the images already on
                    // the server are still attached.
                    if (mFileResList != null && mFileResList.getData() != null) {
                        urlPhoto = mFileResList.getData();
                    } else {
                        urlPhoto = new ArrayList<MFile>();
                    }
                    // Merges the images that were already remote with the new uploads, so an edit
                    // keeps its existing images. For example, two new uploads plus one existing
                    // image give three image ids in the request.
                    urlPhoto.addAll(fmPhoto.getNetWorkImages());
                    upDateQuotation();
                }

                // Stops the flow without saving; the user can press submit again.
                @Override
                public void onFailure() {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "上传图片失败，请重新上传");
                }
            });
        } else {
            upDateQuotation();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads all inputs from the arguments. Without arguments, nothing is initialised and mUnitList
     * stays empty. type falls back to create when KEY_TYPE_UPDATE is absent. The switch runs after
     * inquiry, product and purchases are read, because createTypeDataInit copies from them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mData = (VQuotation) getArguments().getSerializable("KEY_OBJ_QUOTATION");
            inquiry = (Inquiry) getArguments().getSerializable("inquiry");
            product = (Product) getArguments().getSerializable("product");
            purchases = (Purchases) getArguments().getSerializable("purchase");
            type = DetailType.valueOf(getArguments().getInt("KEY_TYPE_UPDATE", DetailType.TYPE_CREATE.value()));
            quotationId = getArguments().getString("KEY_OBJ_QUOTATION_ID");
            switch (type) {
            /*create*/
                case TYPE_CREATE:
                    createTypeDataInit();
                    break;
            /*update*/
                case TYPE_UPDATE:
                    updateTypeDataInit();
                    break;
            }
            CacheManagerHelper.getInstance().getCache();
            // Reuses the units stored under "unit" by an earlier initUnitsListView, so the popup
            // can open without a fetch.
            ArrayList<Tag> options = (ArrayList<Tag>) ACache.get(TPYApplication.getApplication()).getAsObject("unit");
            if (options != null) {
                mUnitList.addAll(options);
            }
        }
    }

    /**
     * 修改交易管理
     */
    private void updateTypeDataInit() {
        // Fetches only when no quotation object was passed but an id was.
        if (mData == null && quotationId != null) {
            requestQuotation();
        }
    }

    /**
     * Loads the quotation by id and converts it to a VQuotation. It stores the result under
     * KEY_OBJ_QUOTATION, the key initData reads into mData, before calling rebuild.
     */
    private void requestQuotation() {
        WaittingDialog.showDialog(getContext(), getString(R.string.string_loading), false, null);
        QuotationService service = createService(QuotationService.class);
        service.getQuotation(quotationId, new ICallBack<Res<Quotation>>() {
            @Override
            public void onSuccess(Res<Quotation> quotationRes, Response response) {
                Convertor convertor = new ConvertorBuilder().build();
                getArguments().putSerializable("KEY_OBJ_QUOTATION", convertor.translate(quotationRes.getData(), VQuotation.class));
                rebuild();
                WaittingDialog.dismiss();

            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentAddQuotation.this, error);
            }
        });
    }

    /**
     * 新建交易管理
     */
    private void createTypeDataInit() {
        // A passed quotation is kept, and only fields from the source are laid over it. An inquiry
        // wins over a purchase when both are given. Either one sets bargainable to true and
        // records its owner's id as enquirerId, or null when there is no owner, which later
        // decides whether an IM card is sent.
        if (mData == null) {
            mData = new VQuotation();
        }
        if (inquiry != null) {
            mData.inquiryId = inquiry.getId();
            mData.setQuantity(inquiry.getQuantity());
            mData.setUnit(inquiry.getUnit());
            mData.setTitle(inquiry.getName());
            mData.enquirerId = inquiry.getUser() == null ? null : inquiry.getUser().getId();
            mData.bargainable = true;
        } else if (purchases != null) {
            // Quantity and title are copied only when present, so otherwise the quotation keeps
            // its own values.
            if (purchases.getQuantity() != null) {
                mData.setQuantity(purchases.getQuantity());
            }
            mData.setUnit(purchases.getUnit());
            if (purchases.getProduct() != null) {
                mData.setTitle(purchases.getProduct().getName());
            }
            mData.purchasesId = purchases.getId();
            mData.enquirerId = purchases.getUser() == null ? null : purchases.getUser().getId();
            mData.bargainable = true;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent and binds the views with ButterKnife. onDestroyView releases
        // them.
        View root = inflater.inflate(R.layout.fragment_add_quotation, null);
        ButterKnife.bind(this, root);
        return root;
    }


    /**
     * 加载单位数据
     */
    private void initUnitsListView() {
        // Fetches the unit names, wraps each in a Tag and overwrites the "unit" cache entry.
        // mUnitList is replaced, and the popup opened at etUnit, only when the list was still
        // empty, which is the path taken when the price row was tapped before units were loaded.
        InquiriesService inquiriesService = createService(InquiriesService.class);
        inquiriesService.getUnits(new ICallBack<ResList<String>>() {
            @Override
            public void onSuccess(ResList<String> stringResList, Response response) {

                List<String> list = stringResList.getData();
                ArrayList<Tag> options = new ArrayList<Tag>();
                // A null or empty list from the server leaves both the cache and mUnitList
                // unchanged.
                if (list != null && !list.isEmpty()) {
                    if (list != null && !list.isEmpty()) {
                        for (String name : list) {
                            Tag tag = new Tag(name, "", true);
                            options.add(tag);
                        }
                    }
                    CacheManagerHelper.getInstance().getCache();
                    ACache.get(TPYApplication.getApplication()).put("unit", options);
                    if (mUnitList == null || mUnitList.size() == 0) {
                        CacheManagerHelper.getInstance().getCache();
                        mUnitList = (ArrayList<Tag>) ACache.get(TPYApplication.getApplication()).getAsObject("unit");
                        // The popup is anchored at etUnit here, whereas the price-row tap anchors
                        // it at ivSelect.
                        setData(mUnitList, etUnit);
                    }
                    WaittingDialog.dismiss();

                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentAddQuotation.this, error);
            }
        });
    }

    /**
     * 获取数据
     *
     * @param d
     */
    private void setData(List<Tag> d, View view) {
        // Hides the keyboard for the anchor view and creates the popup once, reusing it
        // afterwards. It updates the arrow icon before showing the popup, on a pick or cancel, and
        // after show returns.
        SystemUtils.hideKeybord(getActivity(), view);
        if (pdProduct == null) {
            pdProduct = new BelowListPopView(getActivity());
        }
        if (view != null && !pdProduct.isShowing()) {
            setSelectStatus(pdProduct.isShowing());
        }
        pdProduct.show(view, d, new BelowListPopView.OnClickList() {
            @Override
            public void onClick(View v, int position) {
                // The tapped position indexes mUnitList rather than d; in every call here the two
                // are the same list.
                typeUnit = mUnitList.get(position).getName();
                // For example, picking "kg" shows "元/kg" and later sends "kg" as the unit.
                etUnit.setText("元/" + typeUnit);
                setSelectStatus(pdProduct.isShowing());
            }

            @Override
            public void onCancel(View view, boolean bln) {
                setSelectStatus(pdProduct.isShowing());
            }
        });
        if (view != null) {
            setSelectStatus(pdProduct.isShowing());
        }
    }


    /**
     * Picks between the two arrow icons on ivSelect, depending on whether the popup is showing.
     */
    public void setSelectStatus(boolean isShow) {
        if (isShow) {
            ivSelect.setImageResource(R.mipmap.xl2up_1080);
        } else {
            ivSelect.setImageResource(R.mipmap.xl2_1080);
        }
    }


    /**
     * 添加/修改报价
     */
    private void upDateQuotation() {
        // Checks title, price and total. The message reports an empty price first, then an empty
        // total, and blames the title (无产品数据) only when both are filled. For example, an empty
        // title with price and total filled shows 无产品数据.
        if (TextUtils.isEmpty(etTitle.getText()) || TextUtils.isEmpty(etPrice.getText()) || TextUtils.isEmpty(etTotal.getText())) {
            if (TextUtils.isEmpty(etPrice.getText())) {
                ToastUtils.show(getActivity(), "单价不能为空");
            } else if (TextUtils.isEmpty(etTotal.getText())) {
                ToastUtils.show(getActivity(), "总价不能为空");
            } else {
                ToastUtils.show(getActivity(), "无产品数据");
            }
            WaittingDialog.dismiss();
            return;
        }

        QuotationService service = createService(QuotationService.class);

        final ReqQuotation rq = new ReqQuotation();
        // An inquiry id takes precedence, so at most one of the two ids is sent.
        if (mData.inquiryId != null) {
            rq.setInquiryId(mData.inquiryId);
        } else if (mData.purchasesId != null) {
            rq.setPurchaseId(mData.purchasesId);
        }

        if (!TextUtils.isEmpty(etPrice.getText().toString())) {
            rq.setPrice(etPrice.getText().toString());
        }

        rq.setBargainable(isBargainable);

        // Freight is optional and is sent as an empty string when blank.
        if (etFreight.getText() != null && !TextUtils.isEmpty(etFreight.getText().toString())) {
            rq.setFreight(etFreight.getText().toString());
        } else {
            rq.setFreight("");
        }

        if (!TextUtils.isEmpty(etTotal.getText().toString())) {
            rq.setAmount(etTotal.getText().toString());
        }

        // The popup choice overrides the unit that came with the quotation, inquiry or purchase.
        if (!TextUtils.isEmpty(typeUnit)) {
            rq.setUnit(typeUnit);
        } else if (!TextUtils.isEmpty(mData.getUnit())) {
            rq.setUnit(mData.getUnit());
        }
        rq.setMessage(TextUtils.isEmpty(etMessage.getText().toString()) ? "" : etMessage.getText().toString());
        // With no images, the request still carries one empty image id.
        if (urlPhoto != null) {
            if (urlPhoto.size() > 0) {
                for (int i = 0; i < urlPhoto.size(); i++) {
                    rq.addImage(urlPhoto.get(i).getFid());
                }
            } else {
                rq.addImage("");
            }
        } else {
            rq.addImage("");
        }
        ICallBack<Res<Quotation>> callback = new ICallBack<Res<Quotation>>() {
            @Override
            public void onSuccess(Res<Quotation> data, Response response) {
                Convertor convertor = new ConvertorBuilder().build();
                VQuotation quotation = convertor.translate(data.data, VQuotation.class);
                // The card URI is built from the quotation the server returned, not from the local
                // form.
                String cardQuotationUrl = UriParseHelper.generateItemUri(UriParseHelper.URLType.QUOTATION, quotation);
                // Success feedback comes from the IM send callbacks when there is an enquirer.
                // When there is no enquirer, it is given here.
                if (mData.enquirerId != null) {
                    sendText(mData.enquirerId, cardQuotationUrl, "{\"type\":\"1\"}");
                } else {
                    WaittingDialog.dismiss();
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_ADD_QUOTATION, null));
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_QUOTATION_DETAIL, null));
                    ToastUtils.show(getActivity(), type == DetailType.TYPE_UPDATE ? "修改成功" : "报价成功");
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentAddQuotation.this, error);
            }
        };
        // Both the statistics event and the service call depend on type. An update also sends
        // quotationId from the arguments.
        switch (type) {
    /*create*/
            case TYPE_CREATE:
                StatisticsUtils.quote(getActivity(), "create");
                service.createQuotation(rq, callback);
                break;
    /*update*/
            case TYPE_UPDATE:
                StatisticsUtils.quote(getActivity(), "modify");
                service.updateQuotation(quotationId, rq, callback);
                break;
        }
    }

    /**
     * 发送文本消息
     *
     * @param ext
     */
    private void sendText(String peerId, String qrCode, String ext) {
        // Sends the card as a quotation message in a one-to-one conversation with peerId. Only
        // onSendSuccess and onError end the flow, both through showTipCardVerify.
        IMHelper.getIMClient().getMessageManager().sendQuotationMessage(IMConversation.IMConversationType.Single, peerId, qrCode, ext,
                new onMessageCallBack<IMMessage>() {
                    // 如果是发送，不做处理
                    @Override
                    public void onSuccess(IMMessage t) {
                    }

                    @Override
                    public void onError(int msgid, IMClient.IMErrorCode code) {
                        showTipCardVerify(msgid, false);
                    }

                    @Override
                    public void onSendSuccess(int msgid) {
                        showTipCardVerify(msgid, true);
                    }
                });
    }

    /**
     * 报价成功后，是否去认证界面
     *
     * @param msgid 消息ID
     */
    private void showTipCardVerify(int msgid, boolean sendFlag) {
        // Runs once the IM send ends. The quotation is already saved on the server, so both
        // outcomes close the screen the same way. A failed send differs only in deleting the
        // failed message and posting fewer refresh events.
        WaittingDialog.dismiss();
        User user = UserInfoHelper.getInstance().getUser();
        if (sendFlag) {
            EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_ADD_QUOTATION, null));
            EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_QUOTATION_DETAIL, null));
            EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_CHAT_QUOTATION_DETAIL, String.valueOf(msgid)));
        } else {
            clearFailureMessage(mData.enquirerId, msgid);
            EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_ADD_QUOTATION, null));
        }
        // A vnamecard value of "1" or "2" skips the prompt, and the screen closes with a toast
        // that depends on type. Any other value, including empty, shows the verification dialog.
        if (!TextUtils.isEmpty(user.isVnamecard()) && (user.isVnamecard().equals("1") || user.isVnamecard().equals("2"))) {
            //名片已提交验证或者以通过，直接差看关闭界面吧
            switch (type) {
                case TYPE_CREATE:
                    ToastUtils.show(getActivity(), "报价成功");
                    break;
                case TYPE_UPDATE:
                    ToastUtils.show(getActivity(), "修改成功");
                    break;
            }
            getFragmentManager().popBackStack();
        } else {
            DialogUtils.OnClickListener dialogSure = new DialogUtils.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 跳转至提交界面
                    Bundle arg = new Bundle();
                    // Tells FragmentCardVerify, through KEY_INT_BACK, which fragment opened it.
                    arg.putString("KEY_INT_BACK", FragmentAddQuotation.class.getCanonicalName());
                    FragmentManagerHelper.getInstance().addFragment(FragmentAddQuotation.this, FragmentCardVerify.class, FragmentCardVerify.class.getCanonicalName(), arg);
                }
            };
            DialogUtils.OnClickListener dialogCancel = new DialogUtils.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 关闭界面
                    getFragmentManager().popBackStack();
                }
            };
            DialogUtils.creatDialog(getActivity(), "报价成功！提交名片进行认证，可以增加成交率！",
                    "马上认证", "以后再说", false, dialogSure, dialogCancel);
        }
    }

    /**
     * 清除消息
     *
     * @param targeId 目标ID
     * @param msgid   消息ID
     */
    private void clearFailureMessage(String targeId, int msgid) {
        // Only positive message ids are deleted, and the result of the delete is ignored.
        if (msgid > 0) {
            int[] ids = new int[]{msgid};
            IMHelper.getIMClient().getMessageManager().deleteMessage(IMConversation.IMConversationType.Single,
                    targeId, ids, new onOptionCallback() {
                        @Override
                        public void onError(IMClient.IMErrorCode code) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the fields that ButterKnife bound in createView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        StatisticsUtils.onPageStart("添加报价");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("添加报价");
    }

}
