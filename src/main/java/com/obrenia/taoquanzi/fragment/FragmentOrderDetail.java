/*
 * Shows one order and drives the step the current user can take on it: turning a quotation into a
 * new order, paying, shipping, confirming receipt or leaving an evaluation. initData reads the
 * fragment's arguments Bundle, adopts or builds an Orders object and picks a mode in type.
 * initView fills the bound views from that order and ends in initNavigationTools, which sets the
 * bottom bar first from the mode and then from the order state and whether the current user is the
 * seller. Network results and events from other screens write new values into the same arguments
 * Bundle and then call rebuild, so later reads in initData see them. The confirm button checks the
 * order state first and the mode second to pick the next screen or service call.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.enums.OrderStatus;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.ConsigneeAddress;
import com.obrenia.taoquanzi.http.mode.common.Orders;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.OrdersPayService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.viewmode.VOrder;
import com.obrenia.taoquanzi.widget.MsgGuideBar;
import com.obrenia.taoquanzi.widget.TipsDialog;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentOrderDetail extends BaseFragment {

    public static final String TAG = "FragmentOrderDetail";

    public static FragmentOrderDetail newInstance() {
        return newInstance(null);
    }

    /**
     * Always installs a non-null arguments Bundle, because initData, createOrder and the
     * pay-success event handler read and write getArguments() directly.
     */
    public static FragmentOrderDetail newInstance(Bundle args) {
        FragmentOrderDetail fragment = new FragmentOrderDetail();
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Bind(R.id.bar)
    MsgGuideBar bar;

    @Bind(R.id.iv_address)
    ImageView ivAddress;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.iv_vf)
    ImageView iv_vf;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_unit)
    TextView tvUnit;
    @Bind(R.id.tv_freight)
    TextView tvFreight;
    @Bind(R.id.layout)
    RelativeLayout layout;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    @Bind(R.id.tv_amount)
    TextView tvAmount;
    @Bind(R.id.tv_status)
    TextView tv_status;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.btn_look)
    Button btn_look;
    @Bind(R.id.btn_add_address)
    View btnAddAddress;
    @Bind(R.id.navigation_tools)
    LinearLayout navigationTools;
    @Bind(R.id.tv_consignee)
    TextView tvConsignee;
    @Bind(R.id.info_consignee)
    RelativeLayout infoConsignee;

    @Bind(R.id.iv_jt)
    ImageView ivJt;
    @Bind(R.id.layout_message)
    RelativeLayout layout_message;

    //根据报价生成订单
    public static final int TYPE_GENERATE_ORDER = 0B1;
    //按订单id获取订单
    public static final int TYPE_GET_ORDER = 0B10;
    //查看订单详情
    public static final int TYPE_SHOW_ORDER = 0B11;
    // 订单确认支付
    public static final int TYPE_PAY_ORDER = 0B100;


    /**
     * orderId comes from the arguments or, failing that, from the passed order's id. quotationId
     * is only sent when requestData creates an order.
     */
    private String orderId, quotationId;
    /**
     * The buyer's note, set by the REFLESH_more_text event; createOrder copies it into the order
     * only when it is non-empty.
     */
    private String message;
    /**
     * Quantity string from KEY_ORDER_COUNT; when present it replaces the order's quantity.
     */
    private String count;
    private VOrder mData;
    /**
     * Screen mode, one of the TYPE_ constants (1, 2, 3 or 4), or 0 while no mode has been chosen.
     * The confirm handler compares it against the literals 1 and 4, which are TYPE_GENERATE_ORDER
     * and TYPE_PAY_ORDER.
     */
    private int type = 0B0;
    /**
     * Avatar display settings: the same placeholder while loading, for an empty URI and on
     * failure, memory caching, RGB_565 bitmaps, and corners rounded with a radius of 3 pixels.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.t1_1080)
            .showImageForEmptyUri(R.mipmap.t1_1080)
            .showImageOnFail(R.mipmap.t1_1080).cacheInMemory(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(true)
            .displayer(new RoundedBitmapDisplayer(3))
            .build();

    /**
     * Null until initData adopts one from the arguments or builds one from a quotation, or
     * requestData returns one; every handler checks it for null before reading its state.
     */
    private Orders order;
    private Quotation quotation;
    private ConsigneeAddress address;
    /**
     * Filled from a string resource in initView and put in front of the price, freight and amount.
     */
    String currencySymbol;

    /**
     * The handlers read order and type only when clicked, so they see whatever values rebuild and
     * payOrder have left in those fields.
     */
    @Override
    protected void initListener() {
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        btn_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only state "3" has logistics to show; the order's logistics id is handed to
                // FragmentLogisticsInfo as detail_id.
                if (order != null && !TextUtils.isEmpty(order.getState()) && "3".equals(order.getState())) {
                    //查看物流
                    Bundle bundle = new Bundle();
                    bundle.putString("detail_id", order.getLogistics_id());
                    FragmentManagerHelper.getInstance().addFragment(FragmentOrderDetail.this, FragmentLogisticsInfo.class, FragmentLogisticsInfo.class.getCanonicalName(), bundle);
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order state takes priority over mode. States "3", "2", "4" and "5" pick receipt,
                // shipping or evaluation, and only when none of them matches does type decide. For
                // example, an order in state "2" opens the shipping screen even when type is
                // TYPE_PAY_ORDER.
                if (order != null && !TextUtils.isEmpty(order.getState()) && "3".equals(order.getState())) {
                    //确认收货
                    confirmReceive();
                } else if (order != null && !TextUtils.isEmpty(order.getState()) && "2".equals(order.getState())) {
                    //确认发货
                    confirmSend();
                } else if (order != null && !TextUtils.isEmpty(order.getState()) && "4".equals(order.getState())) {
                    //待评价
                    commentOrder();
                } else if (order != null && !TextUtils.isEmpty(order.getState()) && "5".equals(order.getState())) {
                    //待回评
                    commentOrder();
                } else if (1 == type) {
                    // type 1 is TYPE_GENERATE_ORDER: submit the new order.
                    confirmOrder();
                } else if (4 == type) {
                    // type 4 is TYPE_PAY_ORDER. Payment mode "2", for which initNavigationTools
                    // labels the button as already paid, sends the order to FragmentAddPaymentInfo
                    // instead of the payment screen.
                    if (order!=null && order.getPayment()!=null && !TextUtils.isEmpty(order.getPayment().getMode()) && "2".equals(order.getPayment().getMode())) {
                        Bundle arg = new Bundle();
                        arg.putSerializable("KEY_ORDER_PAY", order);
                        FragmentManagerHelper.getInstance().addFragment(FragmentOrderDetail.this,
                                FragmentAddPaymentInfo.class, FragmentAddPaymentInfo.class.getCanonicalName(),
                                arg);
                    } else {
                        payOrder();
                    }
                }
            }
        });
        //点击添加地址
        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing an address is only offered while building a new order. A picked address
                // comes back through the REFLESH_ADD_PURCHASE_ADDRESS event, which stores it under
                // the key initData reads.
                if (1 == type) {
                    Bundle bundle = new Bundle();
                    FragmentManagerHelper.getInstance().addFragment(FragmentOrderDetail.this, FragmentSelectReceiveAddress.class, FragmentSelectReceiveAddress.class
                            .getCanonicalName(), bundle);
                }
            }
        });
    }


    //评价
    private void commentOrder() {
        // Used for both state "4" and state "5". FragmentAddEstimate receives the whole order, not
        // just its id, plus this class's name as KEY_INT_BACK.
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_OBJ_ORDER", order);
        arg.putString("KEY_INT_BACK", FragmentOrderDetail.class.getCanonicalName());
        FragmentManagerHelper.getInstance().addFragment(FragmentOrderDetail.this,
                FragmentAddEstimate.class, FragmentAddEstimate.class.getCanonicalName(),
                arg);
    }

    //确认收货
    private void confirmReceive() {
        // Asks for confirmation first; only onSure reaches the server. order is non-null here
        // because the button handler checked it before calling.
        final TipsDialog dialog = new TipsDialog(getActivity());
        dialog.setButtonText("确认", "取消");
        dialog.showView("是否确认收货?", new TipsDialog.onTipSelectListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onSure() {
                // Blocking wait dialog; the success path dismisses it before leaving the screen.
                WaittingDialog.showDialog(getActivity(), "正在提交", false, null);
                OrdersPayService service = createService(OrdersPayService.class);
                service.confirmOrder(order.getId(), new ICallBack<ResOk>() {
                    @Override
                    public void onSuccess(ResOk resOk, Response response) {
                        WaittingDialog.dismiss();
                        ToastUtils.show(getActivity(), "收货成功");
                        // Tells order lists to reload, then pops this screen off the back stack.
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ORDER_LIST, null));
                        getFragmentManager().popBackStack();
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        // Errors go to FailureHandler, and this screen stays open.
                        FailureHandler.handleFailure(FragmentOrderDetail.this, error);
                    }
                });
            }
        }, Gravity.CENTER, true);
    }

    //确认发货
    private void confirmSend() {
        // Passes only the order id, not the order, plus this class's name as KEY_INT_BACK.
        Bundle arg = new Bundle();
        arg.putString("KEY_STRING_ORDER_ID", order.getId());
        arg.putString("KEY_INT_BACK", FragmentOrderDetail.class.getCanonicalName());
        FragmentManagerHelper.getInstance().addFragment(FragmentOrderDetail.this, FragmentShipOrder.class, FragmentShipOrder.class.getCanonicalName
                (), arg);
    }

    private void confirmOrder() {
        // Does nothing while requestData is loading, when there is no order, or outside generate
        // mode. An order without an address only shows a toast.
        if (!mLoading && order != null && TYPE_GENERATE_ORDER == type) {
            if (order.getAddress() == null) {
                ToastUtils.show(getContext(), "请添加收货地址");
            } else {
                createOrder();
            }
        }
    }

    /**
     * Switches the mode to TYPE_PAY_ORDER and redraws the bottom bar before opening
     * FragmentPayOrder, so this screen is already in pay state when the user returns. It also
     * dismisses the wait dialog that createOrder opened.
     */
    private void payOrder() {
        //进入支付界面
        Bundle arg = new Bundle();
        arg.putSerializable("KEY_ORDER_PAY", order);
        arg.putString("KEY_INT_BACK", FragmentOrderDetail.class.getCanonicalName());
        // The mode must change before initNavigationTools(type) runs, because that call reads it.
        type = TYPE_PAY_ORDER;
        initNavigationTools(type);
        WaittingDialog.dismiss();
        FragmentManagerHelper.getInstance().addFragment(this, FragmentPayOrder.class, FragmentPayOrder.class.getCanonicalName(),
                arg);
    }

    private void createOrder() {
        // An empty note leaves the order's message as it was, which is the quotation's message
        // copied in initData.
        if (!TextUtils.isEmpty(message)) {
            order.setMessage(message);
        }
        WaittingDialog.showDialog(getActivity(), "正在生成订单", false, null);
        OrdersPayService service = createService(OrdersPayService.class);
        // The order built from the quotation is sent as it is. On success the server's order and
        // the pay mode are written into the arguments before rebuild, so initData finds them on
        // its next read.
        service.createOrder(order, new ICallBack<Res<Orders>>() {
            @Override
            public void onSuccess(Res<Orders> ordersRes, Response response) {
                EventBus.getDefault()
                        .post(new BaseEvent(EventUtils.REFRESH_QUOTATION_DETAIL_ORDER_GENERATE_SUCCESS, null));
                Bundle args = getArguments();
                // This key ends in a space, the same spelling initData reads the mode from.
                args.putInt("KEY_ORDER_TYPE_KEY ", TYPE_PAY_ORDER);
                args.putSerializable("KEY_OBJ_ORDER", ordersRes.getData());
                rebuild();
                payOrder();
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentOrderDetail.this, error);
            }
        });
    }


    /**
     * Works in two passes. The switch sets the title, button and bar visibility from the mode,
     * then the state checks below override them by role. Example: in state "3" with the current
     * user as buyer, the bar is visible with a confirm-receipt button and the logistics button;
     * the seller instead sees only the waiting text.
     */
    private void initNavigationTools(int type) {
        switch (type) {
            case TYPE_GENERATE_ORDER:
                //确认订单 底部导航 去支付
                navigationTools.setVisibility(View.VISIBLE);
                bar.setOnCenterText(getResources().getString(R.string.string_confirm_order));
                btnConfirm.setText(R.string.string_confirm_order);
                btnConfirm.setEnabled(true);
                btnConfirm.setClickable(true);
                break;
            case TYPE_GET_ORDER:
            case TYPE_SHOW_ORDER:
                //你的订单
                btnConfirm.setEnabled(false);
                btnConfirm.setClickable(false);
                bar.setOnCenterText(getResources().getString(R.string.string_title_detail_order));
                navigationTools.setVisibility(View.GONE);
                break;
            case TYPE_PAY_ORDER:
                //确认支付 底部导航 去支付
                if (order != null && !TextUtils.isEmpty(order.getState()) && "0".equals(order.getState())) {
                    navigationTools.setVisibility(View.VISIBLE);
                    btnConfirm.setEnabled(true);
                    btnConfirm.setClickable(true);
                    // Payment mode "2" turns the button into an already-paid confirmation and
                    // keeps the detail title; any other mode offers payment.
                    if(order.getPayment()!=null && !TextUtils.isEmpty(order.getPayment().getMode()) && "2".equals(order.getPayment().getMode())){
                        btnConfirm.setText("我已付款");
                        bar.setOnCenterText(getResources().getString(R.string.string_title_detail_order));
                    }else{
                        btnConfirm.setText(R.string.string_pay_order);
                        bar.setOnCenterText(getResources().getString(R.string.string_pay_order));
                    }
                } else {
                    bar.setOnCenterText(getResources().getString(R.string.string_title_detail_order));
                    btnConfirm.setEnabled(false);
                    btnConfirm.setClickable(false);
                    navigationTools.setVisibility(View.GONE);
                }
                break;
        }
        // The logistics button is hidden by default and shown again only for the buyer of a state
        // "3" order.
        btn_look.setVisibility(View.GONE);
        if (order != null && !TextUtils.isEmpty(order.getState()) && "3".equals(order.getState())) {
            // Seller check compares the logged-in user's id with order.sellerId. In each state
            // below, one side gets the action button and the other side gets the waiting text.
            if (UserInfoHelper.getInstance().getUser().getId().equals(order.sellerId)) {
                navigationTools.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("等待买家确认收货");
            } else {
                tv_status.setVisibility(View.GONE);
                navigationTools.setVisibility(View.VISIBLE);
                btnConfirm.setText("确认收货");
                btnConfirm.setEnabled(true);
                btnConfirm.setClickable(true);
                btn_look.setVisibility(View.VISIBLE);
            }
        } else if (order != null && !TextUtils.isEmpty(order.getState()) && "2".equals(order.getState())) {
            // State "2": the seller ships and the buyer waits.
            if (UserInfoHelper.getInstance().getUser().getId().equals(order.sellerId)) {
                navigationTools.setVisibility(View.VISIBLE);
                btnConfirm.setText("确认发货");
                btnConfirm.setEnabled(true);
                btnConfirm.setClickable(true);
                tv_status.setVisibility(View.GONE);
            } else {
                navigationTools.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("等待卖家发货");
            }
        } else if (order != null && !TextUtils.isEmpty(order.getState()) && "4".equals(order.getState())) {
            // State "4": the buyer evaluates and the seller waits.
            if (UserInfoHelper.getInstance().getUser().getId().equals(order.sellerId)) {
                navigationTools.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("等待买家评价");
            } else {
                navigationTools.setVisibility(View.VISIBLE);
                btnConfirm.setText("去评价");
                btnConfirm.setEnabled(true);
                btnConfirm.setClickable(true);
                tv_status.setVisibility(View.GONE);
            }
        } else if (order != null && !TextUtils.isEmpty(order.getState()) && "5".equals(order.getState())) {
            // State "5": the roles swap, so the seller gives the return evaluation and the buyer
            // waits.
            if (UserInfoHelper.getInstance().getUser().getId().equals(order.sellerId)) {
                navigationTools.setVisibility(View.VISIBLE);
                btnConfirm.setText("去评价");
                btnConfirm.setEnabled(true);
                btnConfirm.setClickable(true);
                tv_status.setVisibility(View.GONE);
            } else {
                navigationTools.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("等待卖家回评");
            }
        }
    }

    private void onChat() {
        if (order != null) {
            Bundle arg = new Bundle();
            arg.putSerializable("friend", TransformCode.transUser(0, order.getSeller()));
            FragmentManagerHelper.getInstance().addFragment(FragmentOrderDetail.this, FragmentChat.class, FragmentChat
                    .class.getCanonicalName(), arg);
        }
    }

    /**
     * True while requestData's call is running. It blocks a second request and blocks
     * confirmOrder. It is cleared on success, on failure, or when the wait dialog is cancelled.
     */
    private boolean mLoading = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initData();
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // If the arguments hold no order, any order already in the field is kept.
            if (args.getSerializable("KEY_OBJ_ORDER") != null) {
                order = (Orders) args.getSerializable("KEY_OBJ_ORDER");
            }
            orderId = args.getString("KEY_STRING_ORDER_ID");
            quotationId = args.getString("KEY_OBJ_QUOTATION_ID");
            quotation = (Quotation) args.getSerializable("KEY_OBJ_QUOTATION");
            // The mode that remains is the one under "KEY_ORDER_TYPE_KEY ", read a few lines below
            // with a default of 0, which replaces the value set here.
            if (args.getInt("KEY_ORDER_DETAIL_TYPE") != 0) {
                type = args.getInt("KEY_ORDER_DETAIL_TYPE");
            }
            address = (ConsigneeAddress) args.getSerializable("ConsigneeAddress");
            count = args.getString("KEY_ORDER_COUNT");
            // This key name ends in a space; createOrder, the seller branch below and the
            // pay-success event all write the mode under the same spelling.
            type = args.getInt("KEY_ORDER_TYPE_KEY ", 0);

            // Without an explicit id, the passed order's id is used.
            if (null == orderId && null != order) {
                orderId = order.getId();
            }
            // An order with no state is treated as awaiting payment, so when no mode is given it
            // leads to TYPE_PAY_ORDER below.
            if (order != null && order.getState() == null) {
                order.setState("" + OrderStatus.TO_BE_PAYMENT.value());
            }

            if (null == address) {
            }
            // A chosen address, for example one from the address event, is put on the order
            // together with its id.
            if (null != order && null != address) {
                order.setAddress(address);
                order.setAddressId(address.getId());
            }
            if (order != null && count != null) {
                order.setQuantity(count);
            }
            // A seller never gets an action mode from the arguments. The mode is forced to
            // TYPE_SHOW_ORDER and written back, so later reads keep it, and none of the branches
            // below change it.
            if (order != null && UserInfoHelper.getInstance().getUser().getId().equals(order.sellerId)) {
                //卖家看到的订单只能是订单详情
                type = TYPE_SHOW_ORDER;
                args.putInt("KEY_ORDER_TYPE_KEY ", TYPE_SHOW_ORDER);
            }

            // Only an id was given, so the order is fetched at the end of this method.
            if (0B0 == type && null == order && null != orderId) {
                type = TYPE_GET_ORDER;
            } else if (TYPE_GENERATE_ORDER == type) {
                // Generate mode needs a quotation in the arguments. A fresh order is built from it
                // on every run, so anything set on an earlier order object is replaced.
                Purchases purchase = quotation.getPurchase();
                order = new Orders();
                // For a purchase quotation, the purchase's own address is the fallback, so the
                // purchase and its address must be non-null whenever no address was chosen.
                if ("purchase".equals(quotation.getType())) {
                    //未选择地址时默认使用采购单的地址
                    if (address == null) {
                        order.setAddress(purchase.getAddress());
                        order.setAddressId(purchase.getAddress().getId());
                    } else {
                        order.setAddress(address);
                        order.setAddressId(address.getId());
                    }
                    order.setImages(purchase.getProduct() == null ? null : purchase.getProduct().getImages());
                    order.setQuantity(purchase.getQuantity());
                } else if ("inquiry".equals(quotation.getType())) {
                    // An inquiry quotation has no fallback address; the order stays without one
                    // until the buyer picks one, and confirmOrder refuses with a toast until then.
                    if (address != null) {
                        order.setAddress(address);
                        order.setAddressId(address.getId());
                    }
                }
                order.setQuotationId(quotation.getId());
                order.setSeller(quotation.getUser());
                // The name comes from the first of product, inquiry or purchase product that
                // exists.
                if (quotation.getProduct() != null) {
                    order.setName(quotation.getProduct().getName());
                } else if (quotation.getInquiry() != null) {
                    order.setName(quotation.getInquiry().getName());
                } else if (quotation.getPurchase() != null && quotation.getPurchase().getProduct() != null) {
                    order.setName(quotation.getPurchase().getProduct().getName());
                }
                order.setUnitPrice(quotation.getPrice());
                order.setUnit(quotation.getUnit());
                order.setOld_unit(quotation.getOld_unit());
                order.setFreight(quotation.getFreight());
                order.setAmount(quotation.getAmount());
                order.setMessage(quotation.getMessage());
                // State stays null for an order not yet created, so the state-based overrides in
                // initNavigationTools and in the button handler don't apply to it.
                order.setState(null);
                if (count != null) {
                    order.setQuantity(count);
                }
            } else if ((0B0 == type || TYPE_GET_ORDER == type) && null != order && String.valueOf(OrderStatus
                    .TO_BE_PAYMENT.value
                            ()).equals(order.getState())) {
                // 订单列表进入获取订单详情进入
                type = TYPE_PAY_ORDER;
            } else if ((0B0 == type || TYPE_GET_ORDER == type) && null != order && !String.valueOf
                    (OrderStatus.TO_BE_PAYMENT.value
                            ()).equals(order.getState())) {
                // Any other order reached without a mode or by id is only shown; an order awaiting
                // payment was given TYPE_PAY_ORDER just above.
                type = TYPE_SHOW_ORDER;
            }

            // Fetch only when an id exists and no order is held yet.
            if (null != orderId && null == order) {
                requestData(orderId);
            }
        }
    }

    /**
     * Chooses the call by mode: TYPE_GET_ORDER fetches the order by id, and TYPE_GENERATE_ORDER
     * creates an order from the quotation. Both calls share one callback.
     */
    private void requestData(String orderId) {
        if (mLoading) return;
        mLoading = true;
        // Cancelling the wait dialog clears mLoading so a later request can start; nothing here
        // stops the pending call, whose callback can still arrive.
        WaittingDialog.showDialog(getContext(), "正在加载", false, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mLoading = false;
            }
        });
        ICallBack<Res<Orders>> callback = new ICallBack<Res<Orders>>() {

            @Override
            public void onSuccess(Res<Orders> ordersRes, Response response) {
                // The fetched order goes into the arguments under KEY_OBJ_ORDER and also into the
                // field before rebuild.
                Bundle args = getArguments();
                if (args == null) {
                    args = new Bundle();
                }
                args.putSerializable("KEY_OBJ_ORDER", ordersRes.getData());
                args.putInt("KEY_ORDER_DETAIL_TYPE", TYPE_SHOW_ORDER);
                order = ordersRes.getData();
                mLoading = false;
                rebuild();
                WaittingDialog.dismiss();
            }

            @Override
            public void onFailure(RetrofitError error) {
                mLoading = false;
                FailureHandler.handleFailure(FragmentOrderDetail.this, error);
            }
        };
        OrdersPayService service = createService(OrdersPayService.class);
        if (TYPE_GET_ORDER == type) {
            service.getOrders(orderId, callback);
        } else if (TYPE_GENERATE_ORDER == type) {
            Orders orders = new Orders();
            // Only the purchase address id is sent, and only when the purchase, its address and
            // the id all exist; the quotation id and both units are sent as well.
            if (null != quotation.getPurchase() && null != quotation.getPurchase().getAddress
                    () && null != quotation.getPurchase().getAddress().getId()) {
                orders.setAddressId(quotation.getPurchase().getAddress().getId());
            }
            orders.setQuotationId(quotationId);
            orders.setUnit(quotation.getUnit());
            orders.setOld_unit(quotation.getOld_unit());
            service.createOrder(orders, callback);
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // Without an order nothing is filled. Otherwise the method fills the address, seller,
        // product, price lines and note, then sets the bottom bar.
        if (order != null) {
            if (order.getAddress() != null) {

                // Province, city, district and street are joined with no separator, so the
                // address's region must be non-null here.
                String txtAddress = order.getAddress().getRegion().getProvince() + order.getAddress().getRegion().getCity()
                        + order.getAddress().getRegion().getDistrict() + order.getAddress().getAddress();
                //是否有地址
                if (txtAddress == null) {
                    infoConsignee.setVisibility(View.GONE);
                } else {
                    infoConsignee.setVisibility(View.VISIBLE);
                    tvAddress.setText(txtAddress);
                }

                tvMobile.setText(order.getAddress().getMobile());
                tvConsignee.setText(order.getAddress().getName());

                // The seller avatar and the verification mark are only set when the order has an
                // address; the seller must be non-null.
                ImageLoader.getInstance()
                        .displayImage(order.getSeller().getAvatar(),
                                ivAvatar, options);
                if (1 == order.getSeller().vf) {//0否  1是
                    iv_vf.setVisibility(View.VISIBLE);
                } else {
                    iv_vf.setVisibility(View.GONE);
                }

                // Only the first image is shown. Without images the view is INVISIBLE, so it keeps
                // its layout space.
                if (order.getImages() == null || order.getImages().isEmpty()) {
                    ivImage.setVisibility(View.INVISIBLE);
                } else {
                    ivImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(order.getImages().get(0), ivImage);
                }
            } else {
                infoConsignee.setVisibility(View.GONE);
            }

            currencySymbol = getString(R.string.symbol_currency);
            tvUsername.setText(order.getSeller().getName());
            tvTitle.setText(order.getName());
            // A null or "0" quantity shows an unspecified amount. The unit is old_unit when
            // non-empty, else unit; for example, quantity "5", empty old_unit and unit "kg" give
            // "5kg".
            if (order.getQuantity() == null || "0".equals(order.getQuantity())) {
                tvCount.setText("若干" + (TextUtils.isEmpty(order.getOld_unit()) ? order.getUnit() : order.getOld_unit()));
            } else {
                tvCount.setText(order.getQuantity() + (TextUtils.isEmpty(order.getOld_unit()) ? order.getUnit() : order.getOld_unit()));
            }

            tvPrice.setText(currencySymbol + order.getUnitPrice());
            tvUnit.setText(order.getUnit());

            // Empty freight clears the text rather than showing the currency symbol alone.
            if (TextUtils.isEmpty(order.getFreight())) {
                tvFreight.setText("");
            } else {
                tvFreight.setText(currencySymbol + order.getFreight());
            }
            tvAmount.setText(currencySymbol + order.getAmount());

            // In generate mode the note row always shows, with a hint until a note is entered; in
            // any other mode it appears only when the order carries a message.
            if (TYPE_GENERATE_ORDER == type) {
                layout_message.setVisibility(View.VISIBLE);
                tvMessage.setText(TextUtils.isEmpty(message) ? "建议填写您与卖家达成一致的特殊要求" : message);
                ivJt.setVisibility(View.VISIBLE);
            } else {
                tvMessage.setText(TextUtils.isEmpty(order.getMessage()) ? "" : order.getMessage());
                ivJt.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(order.getMessage())) {
                    layout_message.setVisibility(View.GONE);
                } else {
                    layout_message.setVisibility(View.VISIBLE);
                }
            }
            // The note can only be edited in generate mode. FragmentMoretext gets the current text
            // and a 1000 length limit, and the new text comes back through the REFLESH_more_text
            // event.
            tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TYPE_GENERATE_ORDER == type) {
                        Bundle arg = new Bundle();
                        arg.putString("more_text_title", "订单留言");
                        arg.putString("more_text_content", TextUtils.isEmpty(message) ? "" : message);
                        arg.putString("more_text_hint", "");
                        arg.putInt("more_text_title_length", 1000);
                        FragmentManagerHelper.getInstance().addFragment(FragmentOrderDetail.this, FragmentMoretext.class,
                                FragmentMoretext.class.getCanonicalName(),
                                arg);
                    }
                }
            });
            // Runs last, using the order and type that initData settled.
            initNavigationTools(type);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, then binds the fields before registering for events.
        View view = inflater.inflate(R.layout.fragment_order_detail, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
        }
        // This registration is paired with the unregister in onDestroyView, so each view lifetime
        // holds one registration.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing uses the same label here and in onPause.
        StatisticsUtils.onPageStart("订单详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("订单详情");
    }

    /**
     * EventBus calls this on the main thread for each posted BaseEvent; three ids are handled and
     * all others are ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFLESH_ADD_PURCHASE_ADDRESS) {
            // An address picked elsewhere is stored under "ConsigneeAddress", the key initData
            // reads, and the screen is rebuilt. The arguments Bundle is created and attached first
            // if it is missing.
            Bundle args = getArguments();
            if (args == null) {
                args = new Bundle();
                setArguments(args);
            }
            args.putSerializable("ConsigneeAddress", (Serializable) event.getData());
            rebuild();
        } else if (event.id == EventUtils.REFRESH_ORDER_DETAIL_PAY_SUCCESS) {
            // After payment the mode key is set to TYPE_SHOW_ORDER, which initData then reads.
            // getArguments() is non-null when the fragment was made through newInstance.
            getArguments().putInt("KEY_ORDER_TYPE_KEY ", TYPE_SHOW_ORDER);
            rebuild();
        }else if (event.id == EventUtils.REFLESH_more_text && event.getData() != null) {
            // Only the field and the text change here; createOrder copies the note into the order
            // when it is submitted.
            message = event.getData().toString();
            tvMessage.setText(TextUtils.isEmpty(message) ? "建议填写您与卖家达成一致的特殊要求" : message);
        }
    }
}
