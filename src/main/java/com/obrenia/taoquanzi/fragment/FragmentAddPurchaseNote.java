/*
 * A screen for adding a purchase note for a product passed in the arguments. The user types a
 * count and an optional message, picks a unit from a popup list, and picks a delivery address on
 * another fragment before submitting to the purchase service. onCreateView reads the arguments,
 * seeds the unit list from the disk cache under "unit" and wires the listeners. The chosen address
 * comes back as an EventBus event that sets areaCode, and submitting needs both areaCode and a
 * count. On success the screen posts a refresh event and pops itself off the back stack.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.ConsigneeAddress;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.http.service.PurchaseService;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.ACache;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.BelowListPopView;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentAddPurchaseNote extends BaseFragment {

    @Bind(R.id.add_bar)
    MsgGuideBar addBar;
    @Bind(R.id.et_product)
    EditText etProduct;
    @Bind(R.id.et_count)
    EditText etCount;
    @Bind(R.id.tv_unit)
    TextView tvUnit;
    @Bind(R.id.et_message)
    EditText etMessage;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.iv_select)
    ImageView ivSelect;


    /**
     * Created lazily in setData and then reused each time the unit list is opened.
     */
    private BelowListPopView pdProduct;

    /**
     * Comes from the "product" argument; the listeners in initViewForData are attached only when
     * it is non-null.
     */
    private Product mData;
    /**
     * The chosen address id as a string, set only by onEventMainThread; while it is empty,
     * upDatePurchaseNote refuses to submit.
     */
    private String areaCode;
    private String areaName;
    /**
     * The unit picked in the popup; at submit it takes precedence over the product's own unit.
     */
    private String typeUnit;
    private ConsigneeAddress address;
    /**
     * The unit choices, filled from the cache in onCreateView or replaced after a fetch in
     * initUnitsListView.
     */
    private ArrayList<Tag> mUnitList = new ArrayList<>();
    @Bind(R.id.rl_count_unit)
    RelativeLayout rlCountUnit;
    /**
     * Overwritten by the "KEY_ENUM_TYPE" argument whenever arguments exist, and passed to the
     * purchase statistics on success.
     */
    private String product_type = "product";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_note, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
        }
        // Subscribes this fragment to onEventMainThread; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mData = (Product) getArguments().getSerializable("product");
            product_type = getArguments().getString("KEY_ENUM_TYPE");
        }
        CacheManagerHelper.getInstance().getCache();
        // Holds the list that initUnitsListView's success path stored, and is null before any
        // fetch has succeeded.
        ArrayList<Tag> unitData = (ArrayList<Tag>) ACache.get(TPYApplication.getApplication()).getAsObject("unit");
        if (unitData != null) {
            mUnitList.addAll(unitData);
        }

        // Must run after binding and argument reading, because it reads mData and the bound views.
        initViewForData();
        return view;
    }

    private void initViewForData() {
        if (mData != null) {
            if (!TextUtils.isEmpty(mData.getName())) {
                etProduct.setText(mData.getName());
            }
            if (!TextUtils.isEmpty(mData.getUnit())) {
                tvUnit.setText(mData.getUnit());
            }

            addBar.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStack();
                }
            });
            addBar.setOnRightTextEnable(true);
            addBar.setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upDatePurchaseNote();

                }
            });
            // Opens the address picker with an empty bundle; the choice returns as a
            // REFLESH_ADD_PURCHASE_ADDRESS event.
            tvAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle arg = new Bundle();
                    FragmentManagerHelper.getInstance().addFragment(FragmentAddPurchaseNote.this,
                            FragmentSelectReceiveAddress.class, FragmentSelectReceiveAddress.class.getCanonicalName(), arg);
                }
            });

            rlCountUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With cached units the popup shows at once and a fetch still refreshes the
                    // cache; without them a loading dialog shows, and the fetch callback opens the
                    // popup and dismisses the dialog.
                    if (mUnitList != null && mUnitList.size() > 0) {
                        setData(mUnitList, ivSelect);
                        initUnitsListView();
                    } else {
                        WaittingDialog.showDialog(getActivity(), "加载数据.....", true, null);
                        initUnitsListView();
                    }
                }
            });
        }

    }


    public void upDatePurchaseNote() {

        // The count is checked first, so when both the count and the address are empty only the
        // count toast appears.
        if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(etCount.getText())) {
            if (TextUtils.isEmpty(etCount.getText())) {
                ToastUtils.show(getActivity(), "数量不能为空");
            } else if (TextUtils.isEmpty(areaCode)) {
                ToastUtils.show(getActivity(), "收货地址不能为空");
            }
            return;
        }
        WaittingDialog.showDialog(getActivity(), "正在添加", false, null);

        PurchaseService service = createService(PurchaseService.class);
        // Sends the product id, the address id and the count text exactly as the user typed it.
        final Purchases ps = new Purchases(mData.getId(), areaCode, etCount.getText().toString());
        if (!TextUtils.isEmpty(etMessage.getText().toString())) {
            ps.setMessage(etMessage.getText().toString());
        }
        // Unit precedence is the popup choice, then the product's unit; when both are empty no
        // unit is set.
        if (!TextUtils.isEmpty(typeUnit)) {
            ps.setUnit(typeUnit);
        } else if (!TextUtils.isEmpty(mData.getUnit())) {
            ps.setUnit(mData.getUnit());
        }
        service.createPurchase(ps, new ICallBack<ResOk>() {

            @Override
            public void onSuccess(ResOk resOk, Response response) {
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "添加成功");
                StatisticsUtils.purchase(getActivity(), product_type);
                // Tells other subscribers that a purchase was added so they can reload.
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_ADD_PURCHASE, null));
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentAddPurchaseNote.this, error);
            }
        });
    }

    /**
     * EventBus calls this method on the main thread because of its name, so it can touch views
     * directly.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_ADD_PURCHASE_ADDRESS) {
            address = (ConsigneeAddress) event.getData();
            if (address != null) {
                // Joins province, city, district and street with no separators, e.g. "P", "C",
                // "D", "X" becomes "PCDX".
                areaName = address.getRegion().getProvince() + address.getRegion().getCity() + address.getRegion().getDistrict() + address.getAddress();
                if (areaName != null) {
                    tvAddress.setText(areaName);
                }
                // This id is what upDatePurchaseNote sends as the area code.
                areaCode = String.valueOf(address.getId());
            }
        }

    }

    /**
     * 初始化单位
     */
    private void initUnitsListView() {
        InquiriesService service = createService(InquiriesService.class);
        service.getUnits(new ICallBack<ResList<String>>() {
            @Override
            public void onSuccess(ResList<String> stringResList, Response response) {
                List<String> list = stringResList.getData();
                ArrayList<Tag> tagList = new ArrayList<>();
                if (list != null && !list.isEmpty()) {
                    if (list != null && !list.isEmpty()) {
                        for (String string : list) {
                            // Each unit name becomes a Tag whose second argument is empty and
                            // whose third is true.
                            Tag tag = new Tag(string, "", true);
                            tagList.add(tag);
                        }
                    }
                    CacheManagerHelper.getInstance().getCache();
                    // Replaces the cached list, so the next onCreateView starts with these units.
                    ACache.get(TPYApplication.getApplication()).put("unit", tagList);
                    // Only the path that began with no units reloads mUnitList from the cache and
                    // opens the popup, anchored on the count row.
                    if (mUnitList == null || mUnitList.size() == 0) {
                        CacheManagerHelper.getInstance().getCache();
                        mUnitList = (ArrayList<Tag>) ACache.get(TPYApplication.getApplication()).getAsObject("unit");
                        setData(tagList, rlCountUnit);
                    }
                    WaittingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentAddPurchaseNote.this, error);

            }
        });
    }

    /**
     * Hides the keyboard for v, makes the popup if needed and shows list d below v, keeping the
     * arrow icon in step with the popup.
     */
    private void setData(List<Tag> d, View v) {
        SystemUtils.hideKeybord(getActivity(), v);

        if (pdProduct == null) {
            pdProduct = new BelowListPopView(getActivity());
        }
        if (v != null && !pdProduct.isShowing()) {
            setSelectStatus(pdProduct.isShowing());
        }
        pdProduct.show(v, d, new BelowListPopView.OnClickList() {
            @Override
            public void onClick(View v, int position) {
                // The position indexes mUnitList; the chosen name is stored for submit and shown
                // next to the count.
                typeUnit = mUnitList.get(position).getName();
                tvUnit.setText(typeUnit);
                setSelectStatus(pdProduct.isShowing());
            }

            @Override
            public void onCancel(View v, boolean isShow) {
                setSelectStatus(pdProduct.isShowing());
            }
        });
        if (v != null) {
            setSelectStatus(pdProduct.isShowing());
        }
    }

    /**
     * Switches ivSelect between two arrow icons, one for each popup state.
     */
    public void setSelectStatus(boolean isSelect) {
        if (isSelect) {
            ivSelect.setImageResource(R.mipmap.xl2up_1080);
        } else {
            ivSelect.setImageResource(R.mipmap.xl2_1080);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and stops events from reaching a fragment whose view is gone.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPause, so each start is matched by an end.
        StatisticsUtils.onPageStart("添加采购");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("添加采购");
    }
}
