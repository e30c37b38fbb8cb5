/*
 * Shows the shipping details of one logistics record: sender, loading area, carrier contacts,
 * vehicle, arrival time and two grids of proof photos. The record either comes ready-made in the
 * arguments or, when only an id is given, is fetched from OrdersPayService. The success callback
 * fills the views and sets the listeners. Tapping a photo opens FragmentPhotoViewPager at that
 * photo. Views are bound in createView and released in onDestroyView, so a response that arrives
 * after the view is gone is kept in data but not shown.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ItemDetailPhotoAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.LogisticsInfo;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.OrdersPayService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.MyGridView;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentLogisticsInfo extends BaseFragment {

    @Bind(R.id.guide_bar)
    MsgGuideBar guide_bar;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_handing_man)
    TextView tv_handing_man;
    @Bind(R.id.tv_handing_man_phone)
    TextView tv_handing_man_phone;
    @Bind(R.id.tv_loading_area)
    TextView tv_loading_area;
    @Bind(R.id.layout_send_picture)
    LinearLayout layout_send_picture;
    @Bind(R.id.send_picture)
    MyGridView send_picture;
    @Bind(R.id.tv_logtics_company)
    TextView tv_logtics_company;
    @Bind(R.id.tv_principal)
    TextView tv_principal;
    @Bind(R.id.tv_principal_phone)
    TextView tv_principal_phone;
    @Bind(R.id.tv_driver_phone)
    TextView tv_driver_phone;
    @Bind(R.id.tv_car_number)
    TextView tv_car_number;
    @Bind(R.id.tv_arrive_time)
    TextView tv_arrive_time;
    @Bind(R.id.layout_send_certificate)
    LinearLayout layout_send_certificate;
    @Bind(R.id.send_certificate)
    MyGridView send_certificate;

    /**
     * Set from the arguments or from the network response; initView and the photo click handlers
     * do nothing while it is null.
     */
    private LogisticsInfo data;
    private String logisticsId;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, then bound so every @Bind field is set before initView fills
        // it.
        View view = inflater.inflate(R.layout.fragment_logistics_info, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A serialized record takes precedence over the id: the fetch below runs only when no
            // record was passed.
            logisticsId = getArguments().getString("detail_id", null);
            data = (LogisticsInfo) getArguments().getSerializable("KEY_OBJ_LOGISTICS");
        }
        // With neither a record nor an id, a toast reports the missing logistics info and the
        // views stay unfilled.
        if (null == data && TextUtils.isEmpty(logisticsId)) {
            ToastUtils.show(getActivity(), "物流信息缺失");
        }else if (null == data && !TextUtils.isEmpty(logisticsId)){
            // 获取物流详情
            getData(logisticsId);
        }
    }

    /**
     * 获取物流详情
     * @param logisticsId
     */
    private void getData(String logisticsId) {
        OrdersPayService ordersPayService = createService(OrdersPayService.class);
        ordersPayService.getLogisticsInfo(logisticsId, new ICallBack<Res<LogisticsInfo>>() {
            @Override
            public void onSuccess(Res<LogisticsInfo> logisticsInfoRes, Response response) {
                // A null response or a null payload leaves the screen and data unchanged.
                if (logisticsInfoRes != null && logisticsInfoRes.getData() != null){
                    // The record is stored before the view check, so it stays available even when
                    // the views can no longer be filled.
                    data = logisticsInfoRes.getData();
                    // The views are gone once unbind has run, so nothing is filled then.
                    if (tv_title == null) {
                        return;
                    }
                    // initView ignores its bundle, so null is passed; the listeners are set after
                    // the views are filled.
                    initView(null);
                    initListener();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Errors are passed to FailureHandler together with this fragment.
                FailureHandler.handleFailure(FragmentLogisticsInfo.this, error);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without data nothing is filled, and the layout's own default content stays visible.
        if (data != null) {
            // 标题获取焦点
            tv_title.setFocusable(true);
            tv_title.setFocusableInTouchMode(true);
            tv_title.requestFocus();
            // 发货人姓名
            tv_handing_man.setText(TextUtils.isEmpty(data.consignor) ? "" : data.consignor);
            // 发货人手机
            tv_handing_man_phone.setText(TextUtils.isEmpty(data.consignor_mobile) ? "" : data.consignor_mobile);
            // 装货地区
            tv_loading_area.setText(TextUtils.isEmpty(data.load_address) ? "" : data.load_address);
            // 装货凭证
            if (data.consignor_images != null && data.consignor_images.size() > 0) {
                // The section and its grid are shown only for at least one loading photo; a null
                // or empty list hides both with GONE, so they take no space.
                layout_send_picture.setVisibility(View.VISIBLE);
                send_picture.setVisibility(View.VISIBLE);

                // A new adapter is built over the record's image list each time the views are
                // filled.
                ItemDetailPhotoAdapter mAdapter = new ItemDetailPhotoAdapter(data.consignor_images);
                send_picture.setAdapter(mAdapter);
            }else {
                layout_send_picture.setVisibility(View.GONE);
                send_picture.setVisibility(View.GONE);
            }

            // 物流公司
            tv_logtics_company.setText(TextUtils.isEmpty(data.logistic_company) ? "" : data.logistic_company);
            // 负责人
            tv_principal.setText(TextUtils.isEmpty(data.logistic_contact) ? "" : data.logistic_contact);
            // 负责人手机
            tv_principal_phone.setText(TextUtils.isEmpty(data.logistic_mobile) ? "" : data.logistic_mobile);
            // 司机手机
            tv_driver_phone.setText(TextUtils.isEmpty(data.driver_mobile) ? "" : data.driver_mobile);
            // 车牌号
            tv_car_number.setText(TextUtils.isEmpty(data.license) ? "" : data.license);
            // 货物到达时间
            tv_arrive_time.setText(TextUtils.isEmpty(data.arrival_time) ? "" : data.arrival_time);
            // 货物凭证
            if (data.logistic_images != null && data.logistic_images.size() > 0) {
                // The carrier's proof photos follow the same rule: one or more images show the
                // section, otherwise both views are GONE.
                layout_send_certificate.setVisibility(View.VISIBLE);
                send_certificate.setVisibility(View.VISIBLE);

                ItemDetailPhotoAdapter mAdapter = new ItemDetailPhotoAdapter(data.logistic_images);
                send_certificate.setAdapter(mAdapter);
            } else {
                send_certificate.setVisibility(View.GONE);
                layout_send_certificate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListener() {
        // The back button on the guide bar pops this fragment off the back stack.
        guide_bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // The handler checks data again because the listener can be set before a record has
        // loaded.
        send_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 查看大图
                if (data != null && data.consignor_images != null && data.consignor_images.size() > 0) {
                    FragmentPhotoViewPager photoFragment = new FragmentPhotoViewPager();
                    // The tapped position becomes the starting page, so tapping the third photo
                    // opens the viewer at index 2.
                    photoFragment.setData(data.consignor_images,position,0,null);
                    // The viewer is added on top of this fragment and tagged with its class's
                    // canonical name.
                    FragmentManagerHelper.getInstance().addFragment(FragmentLogisticsInfo.this, photoFragment, FragmentPhotoViewPager.class.getCanonicalName());
                }
            }
        });
        send_certificate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 查看大图
                if (data != null && data.logistic_images != null && data.logistic_images.size() > 0) {
                    FragmentPhotoViewPager photoFragment = new FragmentPhotoViewPager();
                    // Same as the loading photos, but over the carrier's image list.
                    photoFragment.setData(data.logistic_images,position,0,null);
                    FragmentManagerHelper.getInstance().addFragment(FragmentLogisticsInfo.this, photoFragment, FragmentPhotoViewPager.class.getCanonicalName());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super nulls all view fields; the network callback's tv_title check
        // depends on this.
        ButterKnife.unbind(this);
    }
}
