/*
 * Shows the user's consignee addresses and keeps the app-wide default in AddressManager in step
 * with the list. Addresses come from the "data" argument, or from the server when that is missing
 * or empty. Adapter callbacks drive deleting (a confirm dialog, then a server call), editing and
 * adding (both open FragmentAddAddress), setting or clearing the default, and picking an address.
 * BaseEvents on EventBus come back into onEventMainThread, which updates the adapter and
 * republishes its default; registration lasts from onCreateView to onDestroyView.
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

public class FragmentAddressManager extends BaseFragment implements AddressAdapter.onAddressClickListener {

    @Bind(R.id.guide_bar)
    MsgGuideBar bar;

    @Bind(R.id.listview)
    ListView listview;

    /**
     * Built in onCreateView; the network callbacks and the event handler check it for null before
     * use.
     */
    AddressAdapter adapter;
    /**
     * List passed in under "data"; may be null, and the adapter is then built with null until the
     * server list arrives.
     */
    private ArrayList<ConsigneeAddress> data;
    /**
     * Passed to the adapter and checked in seleceAddress, where only 0 lets a tapped address be
     * picked; starts at 1.
     */
    private   int mode=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_manager, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
        }
        // Registration lets onEventMainThread receive add, edit and delete events; onDestroyView
        // undoes it.
        EventBus.getDefault().register(this);
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        bar.setOnCenterText("收货地址管理");
        if (getArguments() != null) {
            // Unchecked cast: the serializable stored under "data" must be an ArrayList of
            // ConsigneeAddress.
            data= (ArrayList<ConsigneeAddress>) getArguments().getSerializable("data");
        }

        adapter=new AddressAdapter(getActivity(),data,FragmentAddressManager.this,mode);
        listview.setAdapter(adapter);

        // The server is asked only when no list was passed, so a caller-supplied list is shown as
        // is.
        if(data==null||data.isEmpty()){
            getMyAddress();
        }

        return view;
    }

    /**
     * With no network it only shows a toast. On success a null or empty list returns early,
     * leaving the adapter and AddressManager as they were; otherwise the adapter's data is
     * replaced and its default, null if none, is published.
     */
    private void getMyAddress() {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        } else {
            AddressService service = createService(AddressService.class);
             service. getReceivingAddress(new ICallBack<ResList<ConsigneeAddress>>() {
                @Override
                public void onSuccess(ResList<ConsigneeAddress> addressResList, Response response) {
                    if (addressResList == null || addressResList.getData() == null || addressResList.getData().isEmpty()) {
                        return;
                    }
                    FragmentAddressManager.this.adapter.setDatas(addressResList.getData());
                    ConsigneeAddress  item= FragmentAddressManager.this.adapter.getDefault();
                    AddressManager.getInstance().setDefaultAddress(item==null?null:item);
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentAddressManager.this,error);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btn_add)
    public void addAddress() {
        // Opens FragmentAddAddress with no arguments, unlike editAddress, which passes the address
        // to edit.
        FragmentManagerHelper.getInstance().addFragment(FragmentAddressManager.this, FragmentAddAddress.class, FragmentAddAddress.class.getCanonicalName());
    }

    @Override
    public void delAddress(final ConsigneeAddress data, final int position) {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        } else {
            final TipsDialog dialog = new TipsDialog(getActivity());
            dialog.setButtonText("确定", "取消");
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
    }

    /**
     * Sends the id as a string. On success the adapter is not touched here: the position is posted
     * as a REFLESH_DEC_ADDRESS event, and the handler below removes that row and recomputes the
     * default. For example, deleting row 2 posts 2, and the handler calls removeData(2).
     */
    private void delAddressFromServer(final ConsigneeAddress data, final int position) {
        WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_del), false, null);
        AddressService service = createService(AddressService.class);
        service.deleteReceivingAddress(String.valueOf(data.getId()), new ICallBack<ResOk>() {
            @Override
            public void onSuccess(ResOk resOk, Response response) {
                WaittingDialog.dismiss();
                ToastUtils.show(getActivity(), "删除成功");
                // The int position is boxed to an Integer, which the handler unboxes with a cast.
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_DEC_ADDRESS, position));
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentAddressManager.this,error);
            }
        });
    }

    @Override
    public void editAddress(final ConsigneeAddress data, final int position) {

      Bundle arg=new Bundle();
        // The address goes under "ConsigneeAddress", so the add screen opens holding this entry.
        arg.putSerializable("ConsigneeAddress",data);
        FragmentManagerHelper.getInstance().addFragment(FragmentAddressManager.this, FragmentAddAddress.class, FragmentAddAddress.class.getCanonicalName(),arg);
    }

    @Override
    public void isDefaultAddress(final ConsigneeAddress data, int position, final boolean isCheck) {
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        } else {
            WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_commit), false, null);
            final AddressService service = createService(AddressService.class);
            // The update is skipped when the region is null, and then the waiting dialog shown
            // above is dismissed straight away.
            if (data.getRegion() != null)
                service.updateReceivingAddress(String.valueOf(data.getId()), new ConsigneeAddress(data.getName(), data.getMobile(), data.getAddress(), data.getRegion().getCode(), null, isCheck), new ICallBack<Res<ConsigneeAddress>>() {
                    @Override
                    public void onSuccess(Res<ConsigneeAddress> resOk, Response response) {
                        WaittingDialog.dismiss();
                        ToastUtils.show(getActivity(), "设置成功");
                        if (resOk == null || resOk.data == null || adapter == null) {
                            return;
                        }
                        if (isCheck)
                            adapter.setDefault(resOk.data);
                        else
                            adapter.removeDefault();
                        ConsigneeAddress  item= FragmentAddressManager.this.adapter.getDefault();
                        AddressManager.getInstance().setDefaultAddress(item==null?null:item);
                    }
                    @Override
                    public void onFailure(RetrofitError error) {
                        FailureHandler.handleFailure(FragmentAddressManager.this,error);
                    }
                });
            else
                WaittingDialog.dismiss();
        }
    }

    @Override
    public void seleceAddress(ConsigneeAddress data, int position) {
        // Only in mode 0 with a non-null address is the address posted as
        // REFLESH_ADD_PURCHASE_ADDRESS and the screen popped; any other case, including mode 1,
        // its starting value, shows a failure toast.
        if(mode==0&&data!=null){
            EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_ADD_PURCHASE_ADDRESS, data));
            getFragmentManager().popBackStack();;
        }else{
            ToastUtils.show(getActivity(), "选择失败");
        }

    }

    /**
     * EventBus calls this on the main thread; events are told apart by id, and ids not listed here
     * are ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_ADD_ADDRESS) {
            // The cast assumes the event data for this id is a ConsigneeAddress.
            ConsigneeAddress data = (ConsigneeAddress) event.getData();
            if(adapter!=null) {
                // The current default is cleared before adding, so a new default address replaces
                // it; if the new address is not default, the previous default is restored.
                // Without this, two entries could show as default.
                ConsigneeAddress previous = adapter.getDefault();
                adapter.removeDefault();
                adapter.addData(data);
                ConsigneeAddress  item= FragmentAddressManager.this.adapter.getDefault();
                if (item == null && previous != null) {
                    adapter.setDefault(previous);
                    item = adapter.getDefault();
                }
                AddressManager.getInstance().setDefaultAddress(item==null?null:item);
            }
        } else if (event.id == EventUtils.REFLESH_EDITE_ADDRESS) {
            ConsigneeAddress data = (ConsigneeAddress) event.getData();
            if(adapter!=null) {
                // Only the row is updated; the default is not republished here, unlike the add and
                // delete branches.
                adapter.updata(data);
            }
        }else if (event.id == EventUtils.REFLESH_DEC_ADDRESS) {
              // The data is the position boxed by delAddressFromServer; unboxing a null would
              // throw.
              int position= (Integer) event.getData();
            if(adapter!=null){
                adapter.removeData(position);
                // After the removal the adapter's current default, possibly null once the default
                // row is gone, is published.
                ConsigneeAddress  item= FragmentAddressManager.this.adapter.getDefault();
                AddressManager.getInstance().setDefaultAddress(item==null?null:item);
            }
        }
    }
}
