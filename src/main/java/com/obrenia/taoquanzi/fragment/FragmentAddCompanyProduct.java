/*
 * Form fragment for publishing a company product offer. initData fills in the origin, contact and
 * phone from the logged-in user and sets default units, initView embeds a photo picker child
 * fragment, and initListener hooks the rows up to type selection, unit dialogs and the agreement
 * checkbox. Pressing publish runs checkData, checks the network, shows a waiting dialog and
 * uploads any selected photos. createProduct then builds a ReqProduct, which is handed to the
 * listener given through setOnClickSupplyPublishListener. Results come back through the
 * ISupplyPublishView notify methods, and notifyPublish reads the type and tag fields that
 * createProduct wrote.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.SingleSelectAdapter;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqProduct;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.presenter.SupplyPublishPresenter;
import com.obrenia.taoquanzi.selectPhoto.FragmentShowSelectPhoto;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.PhoneNumber;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewItem;
import com.obrenia.taoquanzi.viewlayer.BaseViewFragment;
import com.obrenia.taoquanzi.viewlayer.iview.ISupplyPublishView;
import com.obrenia.taoquanzi.widget.SingleListDialog;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class FragmentAddCompanyProduct extends BaseViewFragment implements ISupplyPublishView {
    /**
     * Value handed to the photo picker's setImageFileSize in initView.
     */
    private final int IMAGE_FILE_SIZE = 100;
    /**
     * Set by notifyTagsList and null until then; while it is null or empty, tapping the product
     * type row only shows a toast.
     */
    private List<Tag> tags;

    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;

    @Bind(R.id.vi_product_type)
    ViewItem vi_product_type;
    @Bind(R.id.vi_product_name)
    ViewItem vi_product_name;
    @Bind(R.id.vi_munber)
    ViewItem vi_munber;
    @Bind(R.id.vi_size)
    ViewItem vi_size;//规格
    @Bind(R.id.vi_mm)
    ViewItem vi_mm;
    @Bind(R.id.vi_amount)
    ViewItem vi_amount;//可供数量
    @Bind(R.id.vi_pruducing_area)
    ViewItem vi_pruducing_area;//省份
    @Bind(R.id.vi_loading_spot)
    ViewItem vi_loading_spot;//装货地
    @Bind(R.id.vi_linkman)
    ViewItem vi_linkman;
    @Bind(R.id.vi_phone)
    ViewItem vi_phone;
    @Bind(R.id.tv_description)
    TextView tvDescription;
    @Bind(R.id.box)
    CheckBox box;//协议

    private FragmentShowSelectPhoto fmPhoto;
    /**
     * Set by notifyUnitList. It is normally still null when initData builds amountUnitAdapter, so
     * that adapter gets its data when notifyUnitList refreshes or replaces it.
     */
    private List<String> units;
    SingleSelectAdapter amountUnitAdapter;
    /**
     * Shared by the size and thickness dialogs, and filled from the size_unit string array.
     */
    SingleSelectAdapter unitAdapter;

    /**
     * Filled by createProduct from the "type/tag" text of the type row. notifyPublish later reads
     * it for statistics and for the refresh event.
     */
    private String type;
    private String tag;

    /**
     * 2 × 24 × 60 × 60 × 1000 = 172,800,000 milliseconds, which still fits in an int before
     * widening to long.
     */
    private long publishTime = 2 * 24 * 60 * 60 * 1000;//默认为两天
    /**
     * Mirrors the checkbox through its change listener. It starts true, so checkData passes the
     * agreement step until the box reports being unchecked.
     */
    private boolean isBoxCheck = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not applied.
        // ButterKnife.bind then fills the @Bind fields that every later method uses.
        View view = inflater.inflate(R.layout.activity_add_company_product, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        User user = UserInfoHelper.getInstance().getUser();
        // With no region or an empty province, the origin row stays blank and createProduct leaves
        // madeIn unset.
        if (user.getRegion() != null && !TextUtils.isEmpty(user.getRegion().getProvince())) {
            vi_pruducing_area.setContentString(user.getRegion().getProvince());
        } else {
            vi_pruducing_area.setContentString("");
        }
        // Contact and phone are only pre-filled here; checkData still validates both before
        // publishing.
        vi_linkman.setContentString(user.getRealName());
        vi_phone.setContentString(user.getMobile());
        // Preset units let createProduct's "value and unit both present" checks pass without the
        // user opening a unit dialog.
        vi_mm.setFormUnit("mm");
        vi_size.setFormUnit("mm");
        vi_amount.setFormUnit("片");

        // vi_size takes free text, while amount and vi_mm take numbers; all three are capped at 10
        // characters below.
        vi_amount.setContentType(ViewItem.TAG_TYPE_NUMBER);
        vi_size.setContentType(ViewItem.TAG_TYPE_TEXT);
        vi_mm.setContentType(ViewItem.TAG_TYPE_NUMBER);

        vi_amount.setContentLength(10);
        vi_size.setContentLength(10);
        vi_mm.setContentLength(10);


        String[] sizeUnitString = getResources().getStringArray(R.array.size_unit);
        unitAdapter = new SingleSelectAdapter(getActivity(), null, sizeUnitString, -1);
        // Built from units, which is normally still null at this point; notifyUnitList supplies
        // the entries.
        amountUnitAdapter = new SingleSelectAdapter(getActivity(), units, null, -1);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        fmPhoto = new FragmentShowSelectPhoto();
        fmPhoto.setImageFileSize(IMAGE_FILE_SIZE);
        // Hosting the picker in the child fragment manager ties its lifetime to this fragment.
        // replace swaps out any picker already in the container instead of stacking a second one.
        getChildFragmentManager().beginTransaction().replace(R.id.container_picture, fmPhoto).commit();
    }

    @Override
    protected void initListener() {
        vi_product_type.setSelectListener(new ViewItem.onSelectItemListener() {
            @Override
            public void onSelect(View drawView) {
                // The highlight is cleared at once because this tap opens another fragment instead
                // of a dialog.
                vi_product_type.setSelectStatus(false);

                // Proceeds only when tags are loaded and the first tag has a type name.
                if (tags != null && !tags.isEmpty() && tags.get(0) != null && !TextUtils.isEmpty(tags.get(0).type)) {
                    Bundle arg = new Bundle();
                    ArrayList<Tag> des = new ArrayList<Tag>();
                    // Filters a copy so this.tags is left unchanged. The i-- re-checks the slot a
                    // removal shifts into. For example, [精选, A, 全部] removes index 0, re-checks A
                    // at index 0 and keeps it, then removes 全部 at index 1, leaving [A].
                    des.addAll(tags);
                    for (int i = 0; i < des.size(); i++) {
                        if (des.get(i).type.equals("精选") || des.get(i).type.equals("全部") || des.get(i).type.equals("最新")) {
                            des.remove(i);
                            i--;
                        }
                    }
                    arg.putSerializable("KEY_LIST_OBJ", des);
                    FragmentManagerHelper.getInstance().addFragment(FragmentAddCompanyProduct.this, FragmentSupplyType.class, FragmentSupplyType.class.getCanonicalName(), arg);
                } else {
                    ToastUtils.show(getActivity(), "无供应类型");
                }
            }
        });
        vi_mm.setSelectListener(new ViewItem.onSelectItemListener() {
            @Override
            public void onSelect(View drawView) {
                showMMUnit();
            }
        });

        vi_size.setSelectListener(new ViewItem.onSelectItemListener() {
            @Override
            public void onSelect(View drawView) {
                showSizeUnit();

            }
        });
        vi_amount.setSelectListener(new ViewItem.onSelectItemListener() {
            @Override
            public void onSelect(View drawView) {
                // The amount unit dialog is not opened here; it opens when notifyUnitList delivers
                // units and calls showAmountUnit.
                if (mOnClickSupplyPublishListener != null) {
                    mOnClickSupplyPublishListener.onClickAmount(FragmentAddCompanyProduct.this, drawView);
                }
            }
        });
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving pops the back stack without confirmation, so any typed values are
                // dropped with the view.
                getFragmentManager().popBackStack();
            }
        });

        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isBoxCheck = isChecked;
            }
        });
    }

    private void showAmountUnit() {
        // Each unit dialog clears the row's selected state on both pick and cancel, so the row
        // never stays highlighted.
        SingleListDialog dialog = new SingleListDialog(getActivity());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                vi_amount.setSelectStatus(false);
            }
        });
        dialog.showView("单位选择", amountUnitAdapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Adapter items are unit strings; the pick replaces the row's current
                        // unit.
                        String unit = (String) parent.getItemAtPosition(position);
                        vi_amount.setFormUnit(unit);
                        vi_amount.setSelectStatus(false);
                    }
                }, Gravity.CENTER, true);
    }

    /**
     * showSizeUnit and showMMUnit use the same unitAdapter, but each writes only its own row, so
     * picking a size unit leaves the thickness unit unchanged.
     */
    private void showSizeUnit() {
        SingleListDialog dialog = new SingleListDialog(getActivity());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                vi_size.setSelectStatus(false);
            }
        });
        dialog.showView("单位选择", unitAdapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String unit = (String) parent.getItemAtPosition(position);
                        vi_size.setFormUnit(unit);
                        vi_size.setSelectStatus(false);

                    }
                }, Gravity.CENTER, true);
    }

    private void showMMUnit() {
        SingleListDialog dialog = new SingleListDialog(getActivity());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                vi_mm.setSelectStatus(false);
            }
        });
        dialog.showView("单位选择", unitAdapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String unit = (String) parent.getItemAtPosition(position);
                        vi_mm.setFormUnit(unit);
                        vi_mm.setSelectStatus(false);
                    }
                }, Gravity.CENTER, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, which is why notifySelectedTags and
        // notifyDescription check them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visible stretch of this page is counted once.
        StatisticsUtils.onPageStart("发布供应（公司）");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("发布供应（公司）");
    }

    @OnClick(R.id.btn_description)
    public void onClickDesription() {
        // Opens the long-text editor with a title, a hint, a 500 limit and the current text, which
        // is passed only when it is non-empty.
        Bundle arg = new Bundle();
        arg.putString("more_text_title", "供应描述");
        arg.putString("more_text_hint", getString(R.string.hint_company_product_desception));
        if (!TextUtils.isEmpty(tvDescription.getText())) {
            arg.putString("more_text_content", tvDescription.getText().toString());
        }
        arg.putInt("more_text_title_length", 500);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentMoretext.class, FragmentMoretext.class.getCanonicalName(), arg);
    }

    @OnClick(R.id.tv_agreement)
    public void onClickAgreement() {
        if (mOnClickSupplyPublishListener != null) {
            mOnClickSupplyPublishListener.onClickAgreement(this);
        }
    }

    @OnClick(R.id.btn_publish)
    public void onPublishInquire() {
        // The order is validate, then network, then waiting dialog, then upload, then commit. The
        // dialog is dismissed by the upload failure callback or by notifyPublish.
        if (checkData()) {
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.show(getContext(), getString(R.string.bad_network));
                return;
            }
            WaittingDialog.showDialog(getActivity(), "正在提交", true, null);
            //上传图片
            commitPhoto();
        }
    }

    private List<MFile> urlPhoto;

    private void commitPhoto() {
        urlPhoto = null;
        // With no photos selected, commitData runs at once on this call path; otherwise it runs
        // from the upload success callback.
        List<String> list = fmPhoto.getList();
        if (list != null && list.size() > 0) {
            fmPhoto.uploadAndCompressPhoto(new FragmentShowSelectPhoto.UploadPhotoCallback() {
                @Override
                public void onSuccess(ResList<MFile> mFileResList) {
                    // The uploaded file records are stored first, because createProduct reads
                    // urlPhoto while commitData builds the request.
                    urlPhoto = mFileResList.getData();
                    commitData();
                }

                @Override
                public void onFailure() {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "上传图片失败，请重新上传");
                }
            });
        } else {
            commitData();
        }
    }

    private void commitData() {
        ReqProduct product = createProduct();
        // Sending is left to the listener from setOnClickSupplyPublishListener, and nothing is
        // sent when none is set.
        if (mOnClickSupplyPublishListener != null) {
            mOnClickSupplyPublishListener.onPublish(this, product);
        }
    }


    private ReqProduct createProduct() {
        ReqProduct product = new ReqProduct(vi_product_name.getContentString());
        // The type row holds "type/tag"; for example, "Stone/Granite" gives type "Stone" and tag
        // "Granite".
        String str[] = vi_product_type.getContentString().split("/");
        type = str[0];
        tag = str[1];
        product.setType(type);
        product.setProductTags(tag);
        if (!TextUtils.isEmpty(vi_munber.getContentString())) {
            product.codeNumber = vi_munber.getContentString();
        }
        // Size, thickness and amount are copied only when both value and unit are present, so a
        // thickness value with no unit is left out of the request.
        if (!TextUtils.isEmpty(vi_size.getContentString()) && !TextUtils.isEmpty(vi_size.getUnit())) {
            product.widthLength = vi_size.getContentString();
            product.widthLengthUnit = vi_size.getUnit();
        }
        if (!TextUtils.isEmpty(vi_mm.getContentString()) && !TextUtils.isEmpty(vi_mm.getUnit())) {
            product.heightSize = vi_mm.getContentString();
            product.heightSizeUnit = vi_mm.getUnit();
        }

        if (!TextUtils.isEmpty(vi_amount.getContentString()) && !TextUtils.isEmpty(vi_amount.getUnit())) {
            product.setQuantity(vi_amount.getContentString());
            product.setUnit(vi_amount.getUnit());
        }

        // The loading spot row fills the request's destination field.
        if (!TextUtils.isEmpty(vi_loading_spot.getContentString())) {
            product.setReqDestination(vi_loading_spot.getContentString());
        }
        if (!TextUtils.isEmpty(vi_pruducing_area.getContentString())) {
            product.setMadeIn(vi_pruducing_area.getContentString());
        }


        // Always set, because checkData has already rejected an empty contact or phone.
        product.setContact(vi_linkman.getContentString());
        product.setMobile(vi_phone.getContentString());
        // An empty description is still sent, as an empty string.
        if (tvDescription.getText() != null) {
            product.setDescription(tvDescription.getText().toString());
        }

        // urlPhoto holds the ids from this publish's upload; commitPhoto clears it before each
        // publish.
        if (urlPhoto != null && urlPhoto.size() > 0) {
            // Only each uploaded file's fid is attached, in upload order.
            for (int i = 0; i < urlPhoto.size(); i++) {
                product.addImage(urlPhoto.get(i).getFid());
            }
        }

        return product;
    }


    private boolean checkData() {
        // The first failing check shows its toast and returns false. Checks run in this order:
        // type, name, size unit when a size is given, contact, empty phone, phone format,
        // agreement. For example, a form missing both name and contact shows only the name toast.
        boolean result = false;
        if (TextUtils.isEmpty(vi_product_type.getContentString())) {
            ToastUtils.show(getActivity(), "请选择产品类型");
        } else if (TextUtils.isEmpty(vi_product_name.getContentString())) {
            ToastUtils.show(getActivity(), "请填写产品名称");
        } else if (!TextUtils.isEmpty(vi_size.getContentString()) && TextUtils.isEmpty(vi_size.getUnit())) {
            ToastUtils.show(getActivity(), "请选择规格单位");
        } else if (TextUtils.isEmpty(vi_linkman.getContentString())) {
            ToastUtils.show(getActivity(), "请填写联系人");
        } else {
            String mobile = vi_phone.getContentString();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.show(getActivity(), "请填写联系电话");
            } else if (!PhoneNumber.isPhoneNumberValid(mobile)) {
                ToastUtils.show(getActivity(), "联系电话格式错误");
            } else if (!isBoxCheck) {
                ToastUtils.show(getActivity(), "请勾选发布协议");
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void notifyDataChange() {

    }

    /**
     * All outgoing actions (amount units, agreement, publish) go through this field and are
     * skipped while it is null.
     */
    public SupplyPublishPresenter.onSupplyPublishListener mOnClickSupplyPublishListener;

    @Override
    public void setOnClickSupplyPublishListener(SupplyPublishPresenter.onSupplyPublishListener onClickListener) {
        mOnClickSupplyPublishListener = onClickListener;

    }

    @Override
    public void notifyPublish(boolean isSuccess, RetrofitError error) {
        // Dismissed first so the waiting dialog closes on both success and failure.
        WaittingDialog.dismiss();
        if (isSuccess) {
            StatisticsUtils.publishCompanyProduct(getActivity(), type, tag);
            User user = UserInfoHelper.getInstance().getUser();
            // The product list refresh event is posted only when a type was parsed from the type
            // row.
            if (!TextUtils.isEmpty(type)) {
                BaseEvent event = new BaseEvent(EventUtils.REFRESH_PRODUCT_LIST, type);
                EventBus.getDefault().post(event);
            }
            // A numeric grade above 1 gets a success toast and leaves the page. With no user, no
            // grade or a grade of 1, a dialog appears instead: its positive button opens
            // FragmentUpdateNumber with this class's name under KEY_INT_BACK, and its negative
            // button pops back.
            if (user != null && user.getGrade() != null && !TextUtils.isEmpty(user.getGrade().getGrade()) && Integer.parseInt(user.getGrade().getGrade()) > 1) {
                ToastUtils.show(getActivity(), getString(R.string.string_publish_success_vip));
                getFragmentManager().popBackStack();
            } else {
                DialogUtils.creatDialog(getActivity(), "内容已提交，后台12小时内审核，通过后才公开显示。VIP会员免审核直接显示，要升级吗？", "去升级", "我等等", false, new DialogUtils.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle arg = new Bundle();
                        arg.putString("KEY_INT_BACK", FragmentAddCompanyProduct.class.getCanonicalName());
                        FragmentManagerHelper.getInstance().addFragment(FragmentAddCompanyProduct.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName(), arg);
                    }
                }, new DialogUtils.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getFragmentManager().popBackStack();
                    }
                });
            }
        } else {
            // Failure reporting is delegated entirely to FailureHandler.
            FailureHandler.handleFailure(this, error);
        }
    }


    @Override
    public void notifyTagsList(List<Tag> tags) {
        // Keeps the caller's list itself; the type selector copies it before filtering.
        this.tags = tags;
    }

    @Override
    public void notifySizeList(ArrayList<Tag> tags) {
    }

    @Override
    public void notifyMMList(ArrayList<Tag> tags) {
    }

    /**
     * Each call both refreshes the amount unit data and opens the picker dialog, so every delivery
     * shows the dialog.
     */
    @Override
    public void notifyUnitList(List<String> units) {
        this.units = units;
        if (amountUnitAdapter == null) {
            amountUnitAdapter = new SingleSelectAdapter(getActivity(), units, null, -1);
        } else {
            amountUnitAdapter.setDatas(this.units);
        }
        showAmountUnit();
    }

    @Override
    public void notifySelectedTags(String type) {
        // Null once onDestroyView has unbound the views; a null or empty type clears the row.
        if (vi_product_type != null) {
            vi_product_type.setContentString(TextUtils.isEmpty(type) ? "" : type);
        }

    }

    @Override
    public void notifyDescription(String description) {
        // The check guards against calls that arrive after unbinding; null or empty text clears
        // the field.
        if (tvDescription != null) {
            if (!TextUtils.isEmpty(description)) {
                tvDescription.setText(description);
            } else {
                tvDescription.setText("");
            }
        }

    }
}
