/*
 * Shows the user's receiving addresses and lets them select, add, edit or delete one, or mark one
 * as default. onCreateView binds the views, registers on EventBus, builds the adapter and loads
 * the list from AddressService. The adapter reports row actions back through the
 * onAddressClickListener methods. Additions, edits and deletions arrive as BaseEvent posts in
 * onEventMainThread, which updates the adapter. After loading, adding, deleting or changing the
 * default, the adapter's default is copied into the AddressManager singleton.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.AddressAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.ConsigneeAddress;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.AddressService;
import com.obrenia.taoquanzi.manager.AddressManager;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.TipsDialog;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentSelectReceiveAddress extends BaseFragment implements AddressAdapter.onAddressClickListener {
    @Bind(R.id.guide_bar)
    MsgGuideBar bar;

    @Bind(R.id.listview)
    ListView listview;

    AddressAdapter adapter;

    /**
     * Passed to AddressAdapter. seleceAddress accepts a selection only while this is 0.
     */
    private int mode = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select_receive_address, null);
        ButterKnife.bind(this, root);
        if (!EventBus.getDefault().isRegistered(this)) {

        }
        // onDestroyView unregisters, so events reach this fragment only while its view exists.
        EventBus.getDefault().register(this);
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        bar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager screen opens only when at least one address is loaded. The Bundle
                // gets a new ArrayList holding the adapter's entries, so the list object it
                // carries is separate from adapter.datas.
                if (adapter != null && adapter.datas != null && !adapter.datas.isEmpty()) {
                    Bundle bundle = new Bundle();
                    ArrayList<ConsigneeAddress> tempData = new ArrayList<>();
                    tempData.addAll(adapter.datas);
                    bundle.putSerializable("data", tempData);

                    FragmentManagerHelper.getInstance().addFragment(FragmentSelectReceiveAddress.this, FragmentAddressManager.class, FragmentAddressManager.class.getCanonicalName(), bundle);
                } else {
                    ToastUtils.show(getActivity(), "请添加收货地址");
                }
            }
        });
        // The adapter starts with no data and is filled when getMyAddress succeeds.
        adapter = new AddressAdapter(getActivity(), null, this, this.mode);
        listview.setAdapter(adapter);
        getMyAddress();

        return root;
    }


    private void getMyAddress() {
        // Offline, no request is made and the list stays empty.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        AddressService service = createService(AddressService.class);

        service.getReceivingAddress(new ICallBack<ResList<ConsigneeAddress>>() {
            @Override
            public void onSuccess(ResList<ConsigneeAddress> addressResList, Response response) {
                // A null bar means the views were unbound before the response arrived, so the
                // result is dropped.
                if (bar == null) {
                    return;
                }
                // The right-bar action is enabled only when the server returns at least one
                // address, and the loaded default is published to AddressManager.
                if (addressResList != null && addressResList.getData() != null && !addressResList.getData().isEmpty()) {
                    adapter.setDatas(addressResList.getData());
                    bar.setOnRightTextEnable(true);

                    ConsigneeAddress tempData = adapter.getDefault();
                    AddressManager.getInstance().setDefaultAddress(tempData == null ? null : tempData);
                } else {
                    bar.setOnRightTextEnable(false);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentSelectReceiveAddress.this, error);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    @OnClick(R.id.btn_add)
    public void addAddress() {
        FragmentManagerHelper.getInstance().addFragment(this, FragmentAddAddress.class, FragmentAddAddress.class.getCanonicalName());
    }


    @Override
    public void delAddress(final ConsigneeAddress data, final int position) {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        final TipsDialog dialog = new TipsDialog(getActivity());
        dialog.setButtonText("确定", "取消");
        // The deletion request is sent only after the user confirms in the dialog.
        dialog.showView("是否删除该收货地址?", new TipsDialog.onTipSelectListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onSure() {
                delAddressFromServer(data, position);
            }
        }, Gravity.CENTER, true);

    }

    private void delAddressFromServer(final ConsigneeAddress data, final int position) {
        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
        AddressService service = createService(AddressService.class);
        // The row is not removed here. A REFLESH_DEC_ADDRESS event carrying the tapped position is
        // posted, and onEventMainThread removes that row and refreshes the default.
        service.deleteReceivingAddress(String.valueOf(data.getId()), new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "删除成功");
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_DEC_ADDRESS, position));
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentSelectReceiveAddress.this, error);
            }
        });
    }

    @Override
    public void editAddress(ConsigneeAddress data, int position) {
        Bundle arg = new Bundle();
        arg.putSerializable("ConsigneeAddress", data);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentAddAddress.class, FragmentAddAddress.class.getCanonicalName(), arg);
    }

    @Override
    public void isDefaultAddress(final ConsigneeAddress data, final int position, final boolean isCheck) {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_commit), false, null);

        AddressService service = createService(AddressService.class);
        // An address without a region is not sent, and the waiting dialog shown above is closed
        // again.
        if (data.getRegion() != null) {
            // The update sends a new ConsigneeAddress built from the row's name, mobile, address
            // and region code, with isCheck as its last argument.
            service.updateReceivingAddress(String.valueOf(data.getId()), new ConsigneeAddress(data.getName(), data.getMobile(), data.getAddress(), data.getRegion().getCode(), null, isCheck), new ICallBack<Res<ConsigneeAddress>>() {
                @Override
                public void onSuccess(Res<ConsigneeAddress> resOk, Response response) {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "设置成功");
                    if (resOk != null && resOk.data != null && adapter != null) {
                        // When isCheck is set, the record the server returns becomes the adapter's
                        // default. Otherwise the default is cleared, and AddressManager then
                        // receives the new default or null.
                        if (isCheck) {
                            adapter.setDefault(resOk.data);
                        } else {
                            adapter.removeDefault();
                        }
                        ConsigneeAddress tempData = adapter.getDefault();
                        AddressManager.getInstance().setDefaultAddress(tempData == null ? null : tempData);
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentSelectReceiveAddress.this, error);
                }
            });
        } else {
            WaittingDialog.dismiss();
        }
    }

    @Override
    public void seleceAddress(ConsigneeAddress data, int position) {
        // A valid pick posts REFLESH_ADD_PURCHASE_ADDRESS with the chosen address and leaves this
        // screen. A null address or a mode other than 0 only shows a failure toast.
        if (mode == 0 && data != null) {
            EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_ADD_PURCHASE_ADDRESS, data));
            getFragmentManager().popBackStack();
        } else {
            ToastUtils.show(getActivity(), "选择失败");
        }
    }


    /**
     * EventBus calls this on the main thread for each posted BaseEvent, and event.id chooses the
     * action.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_ADD_ADDRESS) {
            ConsigneeAddress data = (ConsigneeAddress) event.getData();
            if (adapter != null) {
                // The current default is cleared before the new address is appended, then whatever
                // getDefault returns is published.
                adapter.removeDefault();
                adapter.addData(data);
                ConsigneeAddress tempData = adapter.getDefault();
                AddressManager.getInstance().setDefaultAddress(tempData == null ? null : tempData);
            }
        } else if (event.id == EventUtils.REFLESH_EDITE_ADDRESS) {
            ConsigneeAddress data = (ConsigneeAddress) event.getData();
            if (adapter != null) {
                // Only the row is updated here. AddressManager is not refreshed for edits.
                adapter.updata(data);
            }
        } else if (event.id == EventUtils.REFLESH_DEC_ADDRESS) {
            // The event carries a boxed Integer position that is unboxed here. It was captured
            // when delete was tapped.
            int position = (Integer) event.getData();
            if (adapter != null) {
                adapter.removeData(position);
                ConsigneeAddress tempData = adapter.getDefault();
                AddressManager.getInstance().setDefaultAddress(tempData == null ? null : tempData);
            }
        }
    }
}
