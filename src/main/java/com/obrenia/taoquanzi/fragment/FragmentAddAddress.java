/*
 * Shows a delivery address form with receiver name, phone, area and street address. The form
 * either creates a new address or edits one passed in the arguments under ConsigneeAddress. The
 * area is chosen in a separate FragmentLocalLogion, which reports back a region code and a display
 * name through a listener, and that code is what gets submitted. commit checks the fields in order
 * and stops at the first error, then calls createAddress or modifyAddress depending on whether an
 * address was passed. On success, either call posts an EventBus event with the saved address and
 * pops this fragment.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.obrenia.taoquanzi.Interface.OnAreaComplete;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.ConsigneeAddress;
import com.obrenia.taoquanzi.http.mode.common.Region;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.AddressService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentAddAddress extends BaseFragment {

    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.et_name)
    EditText et_name;//收货人（姓名）
    @Bind(R.id.et_phone)
    EditText et_phone;//电话号码
    @Bind(R.id.tv_area_vaule)
    TextView tv_area_vaule;//地区
    @Bind(R.id.et_address)
    EditText et_address;//详细地址
    @Bind(R.id.btn_commit)
    ViewButtonRegister btn_commit;

    /**
     * Region code sent to the server, filled from the passed address or by the area picker. commit
     * refuses to submit while it is empty, even if area text is shown.
     */
    private String code;
    /**
     * The address being edited. Null means commit creates a new one.
     */
    private ConsigneeAddress data;
    /**
     * Kept so the keyboard can be hidden from click handlers that run after onCreateView.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_adress, null);
        ButterKnife.bind(this, view);
        et_name.requestFocus();
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeybord(getActivity(), view);
                getFragmentManager().popBackStack();
            }
        });
        btn_commit.setIsClickable(true);
        if (getArguments() != null) {
            data = (ConsigneeAddress) getArguments().getSerializable("ConsigneeAddress");
            if (data != null) {
                // Null or empty values are shown as an empty field.
                et_address.setText(TextUtils.isEmpty(data.getAddress())? "":data.getAddress());
                et_phone.setText(TextUtils.isEmpty(data.getMobile()) ? "" :data.getMobile());
                if (data.getRegion() != null) {
                    String s = "";
                    Region region = data.getRegion();
                    if (!TextUtils.isEmpty(region.getProvince())) {
                        s += region.getProvince();
                    }

                    // The city is skipped when it equals the province, so province X, city X and
                    // district Y show as XY, not XXY. A non-empty city needs a non-null province
                    // here.
                    if (!TextUtils.isEmpty(region.getCity()) && !region.getProvince().equals(region.getCity())) {
                        s += region.getCity();
                    }
                    if (!TextUtils.isEmpty(region.getDistrict())) {
                        s += region.getDistrict();
                    }
                    // The code is taken even when no name part is set. An empty area text with a
                    // code still fails the area check in commit.
                    code = data.getRegion().getCode();
                    tv_area_vaule.setText(s);
                }
                et_name.setText(TextUtils.isEmpty(data.getName()) ? "" : data.getName());
                // The title changes only in edit mode, when an address was passed.
                guideBar.setOnCenterText("修改收货地址");
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showKeyboard(getActivity(),et_name);
            }
        },200);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Checks run in this order and stop at the first failure: network, name, phone (empty
        // first, then format), area, street address.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        if (TextUtils.isEmpty(et_name.getText())) {
            ToastUtils.show(getActivity(), "收货人不能为空");
            return;
        }
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(et_phone.getText())) {
            ToastUtils.show(getActivity(), "手机号码不能为空");
            return;
        } else if (!CommonDataVerify.isMobilePhoneNo(et_phone.getText().toString())) {
            ToastUtils.show(getActivity(), "请输入合法手机号");
            // An invalid number is cleared so it must be retyped, while an empty one is left as
            // is.
            et_phone.setText("");
            return;
        }
        String mobile = et_phone.getText().toString();
        // Both the visible area text and the region code must be set, and the picker's listener
        // sets them together.
        if (TextUtils.isEmpty(tv_area_vaule.getText()) || TextUtils.isEmpty(code)) {
            ToastUtils.show(getActivity(), "地区不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_address.getText())) {
            ToastUtils.show(getActivity(), "详细地址不能为空");
            return;
        }
        String address = et_address.getText().toString();
        SystemUtils.hideKeybord(getActivity(), view);
        // New addresses are always sent as default with no zipcode. Edits keep the existing id and
        // default flag.
        if (data == null) createAddress(name, mobile, address, code, null, true);
        else {
            modifyAddress(String.valueOf(data.getId()), name, mobile, address, code, null, data.getIsdefault());
        }
    }

    @OnClick(R.id.tv_area_vaule)
    public void onClickArea() {
        SystemUtils.hideKeybord(getActivity(), view);

        FragmentLocalLogion fragmentLocallLogin = new FragmentLocalLogion();
        fragmentLocallLogin.setListener(new OnAreaComplete() {
            @Override
            public void onFinish(String mcode, String name) {
                // Checked for null because unbind sets it to null. The code below is stored either
                // way.
                if (tv_area_vaule != null) {
                    tv_area_vaule.setText(name);
                }
                code = mcode;
            }
        });
        FragmentManagerHelper.getInstance().addFragment(FragmentAddAddress.this, fragmentLocallLogin, "FragmentLocalLogion");
    }

    private void createAddress(String name, String mobile, String address, String code, String zipcode, boolean isdefault) {

        // In this method only onSuccess dismisses the dialog, and onFailure passes the error to
        // FailureHandler.
        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_commit), false, null);
        AddressService service = createService(AddressService.class);
        service.addReceivingAddress(new ConsigneeAddress(name, mobile, address, code, zipcode, isdefault), new ICallBack<Res<ConsigneeAddress>>() {
            @Override
            public void onSuccess(Res<ConsigneeAddress> resOk, Response response) {
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "新建成功");
                // The success toast shows even when the response has no data. Only a response with
                // data posts REFLESH_ADD_ADDRESS and closes the form.
                if (resOk != null && resOk.data != null) {
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_ADD_ADDRESS, resOk.data));
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentAddAddress.this, error);
            }
        });
    }

    private void modifyAddress(String uid, String name, String mobile, String address, String code, String zipcode, boolean isdefault) {
        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_commit), false, null);
        AddressService service = createService(AddressService.class);
        // uid is the edited address's id as text, sent separately from the address body.
        service.updateReceivingAddress(uid, new ConsigneeAddress(name, mobile, address, code, zipcode, isdefault), new ICallBack<Res<ConsigneeAddress>>() {
            @Override
            public void onSuccess(Res<ConsigneeAddress> resOk, Response response) {
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "编辑成功");
                if (resOk != null && resOk.data != null) {
                    // Editing mirrors createAddress but posts REFLESH_EDITE_ADDRESS, so listeners
                    // can tell an edit from an addition.
                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_EDITE_ADDRESS, resOk.data));
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentAddAddress.this, error);

            }
        });
    }
}
