/*
 * Shows the current user's orders for one OrderStatus as a pull-to-refresh list and turns each row
 * button into an action on that order. The adapter is built in initAdapter, and its click
 * listeners are attached right away. Some buttons open another fragment through
 * FragmentManagerHelper, with a Bundle that carries the order or its id. Others call
 * OrdersPayService and, on success, drop the order from the adapter's list in place.
 * setOrderStatus sets both the status and the cache key, and onRequestData reads that status again
 * for every page request, so a status change applies from the next load on.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.OrderAdapter;
import com.obrenia.taoquanzi.enums.OrderStatus;
import com.obrenia.taoquanzi.http.mode.common.Orders;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.OrdersPayService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.RefreshLayoutO;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.TipsDialog;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentListOrder extends BaseFragmentList {

    /**
     * Stays TO_BE_PAYMENT until setOrderStatus is called; onRequestData turns it into the
     * request's state filter.
     */
    private OrderStatus orderStatus = OrderStatus.TO_BE_PAYMENT;
    private OrderAdapter orderAdapter;

    public static FragmentListOrder newInstance(Bundle args) {
        FragmentListOrder fragment = new FragmentListOrder();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    public static FragmentListOrder newInstance() {
        return newInstance(null);
    }

    /**
     * Lifecycle callback that runs before inflateView, so the base list reads mAutoRequest as
     * false from the start.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAutoRequest = false;
    }

    /**
     * Builds the layout in code, with no XML: a RefreshLayoutO that holds a vertical RecyclerView.
     * The two init methods below hand back these same instances, so they return null if called
     * before this method.
     */
    @Override protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRefreshLayout = new RefreshLayoutO(inflater.getContext());
        mList = new RecyclerView(inflater.getContext());
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mRefreshLayout.addView(mList);
        return mRefreshLayout;
    }

    @Override
    protected RecyclerView initRecyclerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mList;
    }

    @Override protected RefreshLayoutO initRefreshLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRefreshLayout;
    }

    /**
     * The adapter must be assigned before onInitListener runs, because that method does nothing
     * while orderAdapter is null.
     */
    @Override protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
        orderAdapter = OrderAdapter.newInstance();
        onInitListener();
        return orderAdapter;
    }

    /**
     * Each listener casts the row data to Orders. Every long-click handler returns false, so long
     * presses are never consumed here.
     */
    @Override protected void onInitListener() {
        if (orderAdapter != null) {
            orderAdapter.setOnDetailClickListener(new OnItemClickListener() {
                @Override public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                    showOrderDetail((Orders) data);
                }

                @Override public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                    return false;
                }
            });
            orderAdapter.setOnAvatarClickListener(new OnItemClickListener() {
                @Override public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                    onAvatarClick((Orders) data);
                }

                @Override public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                    return false;
                }
            });
            orderAdapter.setOnDeleteClickListener(new OnItemClickListener() {
                @Override public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                    deleteOrder((Orders) data);
                }

                @Override public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                    return false;
                }
            });
            orderAdapter.setOnPayClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                  final   Orders temp = (Orders)data;
                    // Payment mode "2" opens the offline payment-info screen. A null payment, an
                    // empty mode or any other mode value falls through to the normal pay screen.
                    // For example, mode "1" goes to payOrder.
                    if(temp.getPayment()!=null&&!TextUtils.isEmpty(temp.getPayment().getMode())&&"2".equals(temp.getPayment().getMode())) {
                        payOrderByOffline(temp);
                    }else {
                        payOrder(temp);
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                    return false;
                }
            });

            orderAdapter.setmOnConfirmShipClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                    confirmSend((Orders)data);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                    return false;
                }
            });

            orderAdapter.setOnConfirmReceiptClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                    confirmReceipt((Orders)data);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                    return false;
                }
            });

            orderAdapter.setOnCancelClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                    cancelOrder((Orders)data);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                    return false;
                }
            });

            // Passes null, so no handler is attached for the remind button.
            orderAdapter.setOnRemindClickListener(null);

            orderAdapter.setOnCheckLogisticsClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                    checkLogistics((Orders)data);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                    return false;
                }
            });

            orderAdapter.setmOnCommentClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                    onComment((Orders)data);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                    return false;
                }
            });

            orderAdapter.setmOnReCommentClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                    onReComment((Orders)data);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                    return false;
                }
            });
        }
    }

    /**
     * Opens the same estimate screen as onComment, with the whole order serialized under
     * KEY_OBJ_ORDER.
     */
    private void onReComment(Orders data) {
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_OBJ_ORDER", data);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentAddEstimate.class, FragmentAddEstimate.class.getCanonicalName(), arg);
    }

    private void onComment(Orders data) {
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_OBJ_ORDER", data);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentAddEstimate.class, FragmentAddEstimate.class.getCanonicalName(), arg);
    }

    /**
     * Passes the order's logistics id, not its order id, under "detail_id".
     */
    private void checkLogistics(Orders data) {
        Bundle arg = new Bundle();
        arg.putString("detail_id", data.getLogistics_id());
        FragmentManagerHelper.getInstance().addFragment(FragmentListOrder.this, FragmentLogisticsInfo.class, FragmentLogisticsInfo.class.getCanonicalName(), arg);
    }

    /**
     * Sends type 4 together with the full serialized order, so the pay screen has the whole object
     * and not just an id.
     */
    private void payOrder(Orders data) {
        Bundle arg = new Bundle();
        arg.putInt("KEY_ORDER_TYPE_KEY ", 4);
        arg.putSerializable("KEY_ORDER_PAY", data);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentPayOrder.class, FragmentPayOrder.class.getCanonicalName(), arg);
    }

    /**
     * Carries the order under the same KEY_ORDER_PAY key as payOrder, but sets no type value.
     */
    private void payOrderByOffline(Orders data) {
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_ORDER_PAY", data);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentAddPaymentInfo.class, FragmentAddPaymentInfo.class.getCanonicalName(), arg);
    }

    /**
     * Sends only type 2 and the order id, so the detail screen works from the id alone.
     */
    private void showOrderDetail(Orders data) {
        Bundle arg = new Bundle();
        arg.putInt("KEY_ORDER_TYPE_KEY ", 2);
        arg.putString("KEY_STRING_ORDER_ID", data.getId());
        FragmentManagerHelper.getInstance().addFragment(this, FragmentOrderDetail.class, FragmentOrderDetail.class.getCanonicalName(), arg);
    }

    /**
     * Shows a waiting dialog and then calls deleteOrders with the order's id. On success it closes
     * the dialog and removes the row in place, with no reload. Any failure goes to FailureHandler
     * together with this fragment.
     */
    private void cancelOrder(final Orders data) {
        WaittingDialog.showDialog(getActivity(), getString(R.string.string_cancel_order), false, null);
        OrdersPayService service = createService(OrdersPayService.class);
        service.deleteOrders(data.getId(), new ICallBack<ResOk>() {
            @Override public void onSuccess(ResOk resOk, Response response) {
                WaittingDialog.dismiss();
                // List.remove(Object) removes the first element equal to data. The row vanishes
                // only if data, or an element equal to it, is still in the adapter's list.
                orderAdapter.getData().remove(data);
                orderAdapter.notifyDataSetChanged();
            }

            @Override public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentListOrder.this,error);
            }
        });
    }

    /**
     * getUser() is dereferenced at once, so a user must be loaded. Only a grade value of "2" may
     * open the seller's profile. A null grade, an empty grade or any other value shows the upgrade
     * dialog instead.
     */
    private void onAvatarClick(Orders data) {
        User u = UserInfoHelper.getInstance().getUser();
        if (u.getGrade() != null && !TextUtils.isEmpty(u.getGrade().getGrade()) && "2".equals(u.getGrade().getGrade())) {
            Bundle arg = new Bundle();
            arg.putString("KEY_OBJ_USERID", data.getSeller().getId());
            FragmentManagerHelper.getInstance().addFragment(this, FragmentUserInfo.class, FragmentUserInfo.class.getCanonicalName(), arg);
        } else {
            // The dialog says the user is not yet a VIP member and cannot view the other party's
            // profile. It offers "Upgrade VIP" or "Forget it". Only the first button has a
            // handler, which opens FragmentUpdateNumber.
            DialogUtils.creatDialog(getActivity(), "您还不是VIP会员，不能查看对方资料", "升级VIP", "那就算了", new DialogUtils.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    Bundle arg = new Bundle();
                    arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
                    FragmentManagerHelper.getInstance()
                            .addFragment(FragmentListOrder.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
                }
            }, null);
        }
    }

    /**
     * Opens the shipping screen for this order, passing only its id.
     */
    private void confirmSend(Orders data) {
        Bundle arg = new Bundle();
        arg.putString("KEY_STRING_ORDER_ID",data.getId());
        FragmentManagerHelper.getInstance().addFragment(this, FragmentShipOrder.class, FragmentShipOrder.class.getCanonicalName(), arg);
    }

    /**
     * Asks the user to confirm receipt before any request is sent. Cancel only closes the prompt.
     */
    private void confirmReceipt(final Orders data) {
        final  TipsDialog dialog=new TipsDialog(getActivity());
        dialog.setButtonText("确认","取消");
        dialog.showView("是否确认收货?", new TipsDialog.onTipSelectListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onSure() {
                WaittingDialog.showDialog(getActivity(),"正在提交",false,null);
                OrdersPayService service= createService(OrdersPayService.class);
                // On success the row is removed and a toast confirms receipt. A REFRESH_ORDER_LIST
                // event is then posted on the default EventBus, so every subscriber to it can
                // react.
                service.confirmOrder(data.getId(), new ICallBack<ResOk>() {
                    @Override
                    public void onSuccess(ResOk resOk, Response response) {
                        WaittingDialog.dismiss();
                        orderAdapter.getData().remove(data);
                        orderAdapter.notifyDataSetChanged();
                        ToastUtils.show(getActivity(),"收货成功");
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ORDER_LIST, null));
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FailureHandler.handleFailure(FragmentListOrder.this,error);
                    }
                });
            }
        },Gravity.CENTER,true);
    }

    /**
     * Follows the same flow as cancelOrder: waiting dialog, then deleteOrders by id, then in-place
     * removal of the row on success. Only the dialog's text differs.
     */
    private void deleteOrder(final Orders data) {
        WaittingDialog.showDialog(getActivity(), getString(R.string.string_delete_order), false, null);
        OrdersPayService service = createService(OrdersPayService.class);
        service.deleteOrders(data.getId(), new ICallBack<ResOk>() {
            @Override public void onSuccess(ResOk resOk, Response response) {
                WaittingDialog.dismiss();
                orderAdapter.getData().remove(data);
                orderAdapter.notifyDataSetChanged();
            }

            @Override public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentListOrder.this,error);
            }
        });
    }

    /**
     * Returns null here. The real key is set in setOrderStatus.
     */
    @Override protected String initCacheKey() {
        return null;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    /**
     * Each status gets its own cache key. For example, a status whose value() is 1 uses
     * "KEY_LIST_MY_ORDER1", so cached pages of different tabs do not mix.
     */
    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
        CacheKey = "KEY_LIST_MY_ORDER" + orderStatus.value();
    }

    /**
     * For ALL, any state filter is cleared from the shared request sorter. Any other status writes
     * its value as a string, so a status value of 3 sends state "3". The filter must be reset on
     * every call, because mReqSorter keeps its state between requests.
     */
    @Override protected void onRequestData(ICallBack callBack) {
        OrdersPayService service = createService(OrdersPayService.class);
        if (OrderStatus.ALL.value() != orderStatus.value()) {
            mReqSorter.setState(""+orderStatus.value());
        } else {
            mReqSorter.removeState();
        }
        service.getOrdersList(mReqSorter, callBack);
    }
}
