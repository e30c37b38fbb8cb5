/*
 * Shows an order's name, quantity, unit and amount, lets the user pick Alipay, WeChat or offline
 * payment, and runs the chosen payment through OrdersPayService. initData reads the order from the
 * arguments or fetches it by id, and initView fills the views from it. The selection handlers set
 * mPayType and refresh the icons through selectStatus, and the pay button dispatches through
 * choosePayment. WeChat payments are confirmed by polling the server: a long poll runs while the
 * WeChat app is open, and a short poll runs after it reports success, coordinated through mFlag
 * and the two start-time fields. Every confirmed payment ends in onPaySuccess, which opens a
 * completion screen and broadcasts refresh events.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.pay.alipay.AlipayHelper;
import com.android.util.pay.alipay.OnGetResultListener;
import com.android.util.pay.alipay.PayResult;
import com.android.util.pay.wxpay.ReqPay;
import com.android.util.pay.wxpay.WXPlayHelper;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.convertor.ConvertorBuilder;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.AlipayResult;
import com.obrenia.taoquanzi.http.mode.common.Orders;
import com.obrenia.taoquanzi.http.mode.common.Payment;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.OrdersPayService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.utils.UriParams2Json;
import com.obrenia.taoquanzi.viewmode.VOrder;
import com.obrenia.taoquanzi.widget.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentPayOrder extends BaseFragment {

    @Bind(R.id.bar)
    MsgGuideBar bar;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_count_unit)
    TextView tvCountUnit;
    @Bind(R.id.tv_amount)
    TextView tvAmount;
    @Bind(R.id.iv_select_zfb)
    ImageView ivSelectZfb;
    @Bind(R.id.rl_zfb)
    RelativeLayout rlZfb;
    @Bind(R.id.iv_select_wx)
    ImageView ivSelectWx;
    @Bind(R.id.rl_wx)
    RelativeLayout rlWx;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.ll_pay)
    RelativeLayout llPay;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_confirmation)
    TextView tvConfirmation;
    @Bind(R.id.iv_select_offline)
    ImageView ivSelectOffline;

    /**
     * The selected payment method; it stays null until initData or a click sets it, and
     * choosePayment does nothing while it is null.
     */
    public enum PayType {
        ALIPAY, WECHAT, OFFLINE
    }

    /**
     * Both limits are in milliseconds and are compared with gaps measured by
     * System.currentTimeMillis(): the long poll may run for 30 s after its first check, and the
     * short poll for 3 s.
     */
    final long LOOP_MAX_TIME = 30000;            //长轮询时间
    final long LOOP_MIN_TIME = 3000;             //短轮询时间
    /**
     * Zero means the window has not started yet; the first shouldLoop or shouldMinLoop call stamps
     * the current time, and payOfWechat resets both fields to zero before each payment.
     */
    volatile long mLoopCurrentTime = 0;             //初次请求的时间
    volatile long mMinLoopCurrentTime = 0;          //短轮询时间
    /**
     * Written only through changeLoopStatus and read only through isStop; only the long poll
     * checks it.
     */
    volatile int mFlag = 0;              //0: 表示需要轮询 1： 标识不需要轮询了
    private Orders mPayData;
    private String mOrderId;
    private VOrder mVOrderData;
    private PayType mPayType;
    private String mOrderType;
    /**
     * The screen to return to after payment. It defaults to this class, which isPushlishing
     * rejects, so only the listed publishing screens are passed on to the completion screens.
     */
    private String backname = FragmentPayOrder.class.getCanonicalName();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pay_order, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments nothing is set, so the order, its id and mPayType all stay null.
        if (getArguments() != null) {
            if (getArguments() != null) {
                mOrderType = getArguments().getString("TYPE_PAY");
                mPayData = (Orders) getArguments().getSerializable("KEY_ORDER_PAY");
                // When KEY_INT_BACK is missing, backname falls back to this class's canonical
                // name.
                backname = getArguments().getString("KEY_INT_BACK", FragmentPayOrder.class.getCanonicalName());
                transform(mPayData);
            }
            // The id of the converted order is preferred; the raw id argument is used only when no
            // Orders object was passed.
            if (mVOrderData != null) {
                mOrderId = String.valueOf(mVOrderData.getId());
            } else {
                mOrderId = getArguments().getString("KEY_ORDER_PAY_ID");
            }

            // With no converted order but with an id, the order is loaded from the server and the
            // payment type is left unset. In every other case WeChat becomes the default.
            if (mVOrderData == null && mOrderId != null) {
                requestDataById();
            } else {
                mPayType = PayType.WECHAT;
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Nothing is filled until an order has been converted; fields that are empty in the order
        // keep the layout's own text.
        if (mVOrderData != null) {

            // Falls back to the order's message when the name is empty.
            if (!TextUtils.isEmpty(mVOrderData.getName())) {

                tvName.setText(mVOrderData.getName());

            } else if (!TextUtils.isEmpty(mVOrderData.getMessage())) {

                tvName.setText(mVOrderData.getMessage());
            }

            if (!TextUtils.isEmpty(mVOrderData.getCount())) {

                tvCount.setText(mVOrderData.getCount());

            }

            // old_unit takes priority over unit when both are present.
            if (!TextUtils.isEmpty(mVOrderData.getOld_unit())) {

                tvCountUnit.setText(mVOrderData.getOld_unit());

            } else if (!TextUtils.isEmpty(mVOrderData.getUnit())) {

                tvCountUnit.setText(mVOrderData.getUnit());

            }

            // An amount of 12.5, for example, appears as ￥12.5 in the summary and as 12.5元 on the
            // pay button.
            if (!TextUtils.isEmpty(mVOrderData.getAmount())) {

                tvAmount.setText("￥" + mVOrderData.getAmount());

                tvPrice.setText(mVOrderData.getAmount() + "元");

            }

            // mPayType must already be set here, because selectStatus switches on it and a switch
            // on a null enum throws NullPointerException.
            selectStatus();
        }
    }

    /**
     * 点击了微信支付
     */
    @OnClick(R.id.rl_wx)
    public void onClickWXPlay() {
        mPayType = PayType.WECHAT;
        selectStatus();
    }

    /**
     * 点击了支付宝
     */
    @OnClick(R.id.rl_zfb)
    public void onClickAlipay() {
        mPayType = PayType.ALIPAY;
        selectStatus();
    }

    /**
     * 点击了线下支付
     */
    @OnClick(R.id.rl_offline)
    public void onClickOffline() {
        mPayType = PayType.OFFLINE;
        selectStatus();
    }

    @Override
    protected void initListener() {
        // The bar's left button leaves the screen by popping the fragment back stack.
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // Besides the row clicks wired through @OnClick, the check icons also switch the type, so
        // tapping a row or its icon has the same effect.
        ivSelectZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayType = PayType.ALIPAY;
                selectStatus();
            }
        });

        ivSelectWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayType = PayType.WECHAT;
                selectStatus();
            }
        });

        ivSelectOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayType = PayType.OFFLINE;
                selectStatus();
            }
        });

        // The pay area starts whichever payment mPayType currently names.
        llPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePayment();
            }
        });
    }

    private void choosePayment() {
        if (mPayType == null) {
            return;
        }
        switch (mPayType) {
            case ALIPAY:
                // Virtual orders pay with the converted order's own id. Other orders use mOrderId,
                // which initData takes from that same order when one was passed, or otherwise from
                // the id argument.
                if (mVOrderData != null && mVOrderData.isVirtual()) {
                    createOrderOfAlipay(mVOrderData.getId());
                } else {
                    createOrderOfAlipay(mOrderId);
                }
                break;
            case WECHAT:
                payOfWechat();
                break;
            case OFFLINE:
                payOfOffline();
                break;
            default:

                break;
        }

    }

    /**
     * Asks the server for an Alipay order string for orderId and hands it to AlipayHelper, then
     * branches on the returned status code. Status 9000 records the payment and calls
     * onPaySuccess. Status 8000 sends grade orders straight to the member-complete screen and
     * shows a pending toast for other orders. Any other code shows a failure toast. The waiting
     * dialog closes on either server response.
     */
    private void createOrderOfAlipay(final String orderId) {
        WaittingDialog.showDialog(getActivity(), "支付宝支付", false, null);
        OrdersPayService service = createService(OrdersPayService.class);
        ICallBack<Res<String>> callBack = new ICallBack<Res<String>>() {
            @Override
            public void onSuccess(Res<String> stringRes, Response response) {
                WaittingDialog.dismiss();
                String data = stringRes.getData();
                ToastUtils.show(getContext(), "订单生成成功");

                new AlipayHelper().pay(getActivity(), data, new OnGetResultListener() {

                    @Override
                    public void onGetResult(PayResult result) {
                        String resultStatus = result.getStatusCode();
                        result.getMemo();
                        String resultContent = result.getResultContent();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // resultContent is parsed as URI query parameters into AlipayResult.
                            // Its trade number, total fee and notify time overwrite the matching
                            // Orders and Payment fields only when they are present.
                            AlipayResult alipayResult = UriParams2Json.uriParams2Json(resultContent, AlipayResult.class);
                            Payment payment = new Payment();
                            // Without an order from the arguments, an empty Orders is created so
                            // the Payment still carries whatever Alipay returned.
                            if (mPayData == null) {
                                mPayData = new Orders();
                            }
                            if (alipayResult.getOut_trade_no() != null) {

                                mPayData.setNumber(alipayResult.getOut_trade_no());
                            }
                            if (alipayResult.getTotal_fee() != null) {

                                mPayData.setAmount(alipayResult.getTotal_fee());
                            }
                            payment.setOrder(mPayData);
                            payment.setChannel("支付宝");

                            if (alipayResult.getNotify_time() != null) {
                                payment.setPaidAt(alipayResult.getNotify_time());
                            }

                            onPaySuccess(orderId, payment, "alipay");

                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            Bundle arg = new Bundle();
                            // This pending path skips onPaySuccess, so of the refresh events only
                            // the user-info refresh is posted.
                            if (!TextUtils.isEmpty(mOrderType) && mOrderType.equals("TYPE_PAY_GRADE")) {
                                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_USER_INFO, null));
                                arg.putString("KEY_ORDER_PAY_COMPLETE_ID ", orderId);

                                if (isPushlishing(backname)) {
                                    arg.putString("KEY_INT_BACK", backname);
                                }
                                FragmentManagerHelper.getInstance().addFragment(FragmentPayOrder.this,
                                        FragmentMumberComplete.class, FragmentMumberComplete.class.getSimpleName(), arg);
                            } else {
                                ToastUtils.show(getContext(), "支付结果确认中");
                            }
                        } else {
                            ToastUtils.show(getContext(), "支付失败");
                        }
                    }
                });
            }

            @Override
            public void onFailure(RetrofitError error) {
                WaittingDialog.dismiss();
                FailureHandler.handleFailure(FragmentPayOrder.this, error);
            }
        };

        service.getAliPayParams(orderId + "", OrdersPayService.PaymentChannel.ALIPAY.value(), callBack);
    }


    /**
     * True only when backname is the canonical name of one of the five add or publish fragments.
     * Null, empty and any other name give false, so completion screens receive a back target only
     * for those screens.
     */
    private boolean isPushlishing(String backname) {
        return !TextUtils.isEmpty(backname) &&
                (backname.equals(FragmentAddInquiry.class.getCanonicalName()) ||
                        backname.equals(FragmentAddProduct.class.getCanonicalName()) ||
                        backname.equals(FragmentAddRecruitment.class.getCanonicalName()) ||
                        backname.equals(FragmentAddResume.class.getCanonicalName()) ||
                        backname.equals(FragmentAddCompanyProduct.class.getCanonicalName()));
    }

    /**
     * Fetches WeChat pay parameters for mOrderId, then starts the long poll before launching
     * WeChat, so the server state keeps being checked while the user is in the WeChat app.
     */
    private void payOfWechat() {
        WaittingDialog.showDialog(getActivity(), "微信支付", false, null);
        OrdersPayService service = createService(OrdersPayService.class);
        service.getWxPayParams(mOrderId + "", OrdersPayService.PaymentChannel.WECHAT.value(),

                new ICallBack<Res<ReqPay>>() {
                    @Override
                    public void onSuccess(Res<ReqPay> stringRes, Response response) {

                        if (stringRes != null && stringRes.getData() != null) {

                            // Resets both windows and clears the stop flag, so each payment
                            // attempt gets a fresh 30 s long poll and 3 s short poll.
                            mLoopCurrentTime = 0;
                            mMinLoopCurrentTime = 0;
                            changeLoopStatus(true);
                            // This first call stamps mLoopCurrentTime at a gap of zero, so it
                            // always returns true and the long poll always starts here.
                            if (shouldLoop()) {

                                Log.i("WXPayLog", "长轮询开始");
                                checkOrderStatsLoop(mOrderId);
                            }
                            WXPlayHelper.getInstance().pay(WXPlayHelper.getInstance().getPayReq(stringRes.getData()), new WXPlayHelper.onWXPayListener() {
                                @Override
                                public void onPayResult(boolean isSent, int errCode, String str) {

                                    // Every WeChat callback stops the long poll first; long-poll
                                    // responses still in flight then return at their isStop check.
                                    WaittingDialog.dismiss();
                                    Log.i("WXPayLog", "微信回调成功");
                                    changeLoopStatus(false);
                                    Log.i("WXPayLog", "主动停止长轮询");

                                    // -2: 用户取消支付
                                    if (-2 == errCode) {
                                        return;
                                    }
                                    // Only errCode 0 starts the short poll that confirms the
                                    // payment on the server; any other code besides -2 shows that
                                    // code in a toast.
                                    if (errCode == 0) {
                                        Log.i("WXPayLog", "用户支付成功");
                                        WaittingDialog.showDialog(getContext(), "正在查询", false, null);
                                        Log.i("WXPayLog", "短轮询开始");
                                        checkOrderStats(mOrderId);
                                    } else {
                                        ToastUtils.show(getActivity(), "支付失败，请重试(" + errCode + ")");
                                    }
                                }
                            });
                        } else {
                            WaittingDialog.dismiss();
                            ToastUtils.show(getActivity(), "获取支付参数错误，请重试");
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {

                        FailureHandler.handleFailure(FragmentPayOrder.this, error);
                    }
                });
    }

    /**
     * Returns true while less than LOOP_MAX_TIME has passed since the first call after a reset,
     * and that first call records the start. For example, a first call at t=1000 ms sets the start
     * to 1000. A call at 25000 gives a gap of 24000 < 30000 and returns true, while a call at
     * 31000 gives exactly 30000 and returns false. Math.abs turns a clock moved backwards into a
     * positive gap instead of a negative one that would always pass.
     */
    private boolean shouldLoop() {
        synchronized (this) {
            if (0 == mLoopCurrentTime) {
                mLoopCurrentTime = System.currentTimeMillis();
            }
            if (Math.abs(System.currentTimeMillis() - mLoopCurrentTime) < LOOP_MAX_TIME) {
                return true;
            } else {

                return false;
            }
        }
    }

    /**
     * Works like shouldLoop but uses the 3 s LOOP_MIN_TIME window and its own start field, which
     * only payOfWechat resets.
     */
    private boolean shouldMinLoop() {
        synchronized (this) {
            if (0 == mMinLoopCurrentTime) {
                mMinLoopCurrentTime = System.currentTimeMillis();
            }
            if (Math.abs(System.currentTimeMillis() - mMinLoopCurrentTime) < LOOP_MIN_TIME) {
                return true;
            } else {

                return false;
            }
        }
    }

    private boolean isStop() {
        synchronized (this) {
            if (1 == mFlag) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * @param status true为轮询 false为停止
     */
    private void changeLoopStatus(boolean status) {
        // Synchronized on the fragment like shouldLoop, shouldMinLoop and isStop, so the flag and
        // the start times are updated under one lock.
        synchronized (this) {
            mFlag = status ? 0 : 1;
        }
    }

    /**
     * 查询微信支付状态
     */
    private void checkOrderStatsLoop(final String orderId) {
        // Each response immediately issues the next request, with no delay in between, until the
        // 30 s window ends or isStop shows that the WeChat callback or onDestroyView has stopped
        // the loop.
        OrdersPayService service = createService(OrdersPayService.class);
        service.getPayment(orderId, new ICallBack<Res<Payment>>() {
            @Override
            public void onSuccess(Res<Payment> paymentRes, Response response) {
                if (isStop()) {
                    Log.i("WXPayLog", "长轮询结束，onSuccess，isStop");
                    return;
                }
                // While the window is open the result is ignored, even a paid state. The state is
                // evaluated only on the first response that arrives after the window closes.
                if (shouldLoop()) {
                    Log.i("WXPayLog", "长轮询onSuccess，时间没到,继续");
                    checkOrderStatsLoop(orderId);
                    return;
                } else {
                    Log.i("WXPayLog", "长轮询onSuccess，时间到");
                    Payment payment = paymentRes.getData();
                    if (payment != null) {
                        Log.i("WXPayLog", "订单id:" + orderId + " ,status = " + payment.getState());
                    }
                }
                // State "1" counts as paid; any other state, or missing data, ends with a mismatch
                // toast.
                if (paymentRes.getData() != null && "1".equals(paymentRes.getData().getState())) {
                    Log.i("WXPayLog", "长轮询onSuccess，时间到，查询成功");
                    onPaySuccess(orderId, paymentRes.getData(), "wxpay");
                } else {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "支付失败，订单支付状态不一致");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (isStop()) {
                    Log.i("WXPayLog", "长轮询结束，isStop");
                    return;
                }
                // Network failures also retry while the window is open; only the first failure
                // after it closes is reported.
                if (shouldLoop()) {
                    Log.i("WXPayLog", "长轮询onFailure，继续");
                    checkOrderStatsLoop(orderId);
                } else {
                    Log.i("WXPayLog", "长轮询onFailure，时间到");
                    FailureHandler.handleFailure(FragmentPayOrder.this, error);
                }
            }


        });
    }


    /**
     * The short poll that runs after WeChat reports success. It stops as soon as the server shows
     * state "1" and otherwise retries back to back for up to 3 s. It never reads mFlag, so
     * onDestroyView does not stop it.
     */
    private void checkOrderStats(final String orderId) {
        OrdersPayService service = createService(OrdersPayService.class);
        service.getPayment(orderId, new ICallBack<Res<Payment>>() {
            @Override
            public void onSuccess(Res<Payment> paymentRes, Response response) {
                Payment payment = paymentRes.getData();
                if (payment != null && "1".equals(payment.getState())) {

                    Log.i("WXPayLog", "短轮询onSuccess，状态成功");
                    onPaySuccess(orderId, payment, "wxpay");
                } else {
                    if (shouldMinLoop()) {
                        Log.i("WXPayLog", "短轮询onSuccess，状态失败，继续");
                        checkOrderStats(orderId);
                        return;
                    } else {
                        Log.i("WXPayLog", "短轮询onSuccess，状态失败，时间到");
                    }
                    WaittingDialog.dismiss();
                    // When time runs out without a paid state, grade orders still move to the
                    // member-complete screen after a user-info refresh, while other orders get a
                    // mismatch toast.
                    if (!TextUtils.isEmpty(mOrderType) && mOrderType.equals("TYPE_PAY_GRADE")) {
                        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_USER_INFO, null));
                        Bundle arg = new Bundle();
                        arg.putString("KEY_ORDER_PAY_COMPLETE_ID ", orderId);
                        if (isPushlishing(backname)) {
                            arg.putString("KEY_INT_BACK", backname);
                        }
                        FragmentManagerHelper.getInstance().addFragment(FragmentPayOrder.this,
                                FragmentMumberComplete.class, FragmentMumberComplete.class.getSimpleName(), arg);
                    } else {
                        ToastUtils.show(getActivity(), "支付失败，订单支付状态不一致");
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Failures retry inside the same 3 s window; only the first failure after it ends
                // reaches FailureHandler.
                if (shouldMinLoop()) {
                    Log.i("WXPayLog", "短轮询onFailure，继续");
                    checkOrderStats(orderId);
                } else {
                    Log.i("WXPayLog", "短轮询onFailure，时间到");
                    FailureHandler.handleFailure(FragmentPayOrder.this, error);
                }
            }
        });
    }


    /**
     * Registers the order for offline payment through the same parameter endpoint, using the
     * OFFLINE channel. The returned data is never read, and success opens FragmentOtherPay.
     */
    private void payOfOffline() {
        WaittingDialog.showDialog(getContext(), "生成订单", false, null);
        OrdersPayService service = createService(OrdersPayService.class);
        service.getAliPayParams(mOrderId + "", OrdersPayService.PaymentChannel.OFFLINE.value(),

                new ICallBack<Res<String>>() {
                    @Override
                    public void onSuccess(Res<String> stringRes, Response response) {
                        WaittingDialog.dismiss();
                        Bundle arg = new Bundle();
                        // Grade orders are tagged TYPE_PAY_GRADE for the next screen and all other
                        // orders KEY_PAY_DEAL. backname is passed on unfiltered, unlike on the
                        // completion screens.
                        if (!TextUtils.isEmpty(mOrderType) && "TYPE_PAY_GRADE".equals(mOrderType)) {
                            StatisticsUtils.paymentOrder(getActivity(), "grade_order", "offline");
                            arg.putString("TYPE_PAY", "TYPE_PAY_GRADE");
                        } else {
                            StatisticsUtils.paymentOrder(getActivity(), "other_order", "offline");
                            arg.putString("TYPE_PAY", "KEY_PAY_DEAL");
                        }
                        arg.putString("KEY_INT_BACK", backname);
                        FragmentManagerHelper.getInstance().addFragment(FragmentPayOrder.this,
                                FragmentOtherPay.class, FragmentOtherPay.class.getSimpleName(), arg);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        WaittingDialog.dismiss();
                        FailureHandler.handleFailure(FragmentPayOrder.this, error);
                    }
                });
    }

    /**
     * The common end of every confirmed payment; plat_pay is used only as the channel label sent
     * to StatisticsUtils.
     */
    private void onPaySuccess(String orderId, Payment payment, String plat_pay) {
        if (WaittingDialog.isShow()) {
            WaittingDialog.dismiss();
        }
        Bundle arg = new Bundle();
        // Grade orders open FragmentMumberComplete with only the order id, while all other orders
        // open FragmentOrderComplete with the Payment and the order type.
        if (!TextUtils.isEmpty(mOrderType) && mOrderType.equals("TYPE_PAY_GRADE")) {

            StatisticsUtils.paymentOrder(getActivity(), "grade_order", plat_pay);
            arg.putString("KEY_ORDER_PAY_COMPLETE_ID ", orderId);
            if (isPushlishing(backname)) {
                arg.putString("KEY_INT_BACK", backname);
            }
            FragmentManagerHelper.getInstance().addFragment(FragmentPayOrder.this,
                    FragmentMumberComplete.class, FragmentMumberComplete.class.getSimpleName(), arg);
        } else {
            StatisticsUtils.paymentOrder(getActivity(), "other_order", plat_pay);
            arg.putSerializable("KEY_ORDER_PAY_COMPLETE ", payment);
            arg.putString("TYPE_PAY", mOrderType);
            FragmentManagerHelper.getInstance().addFragment(FragmentPayOrder.this,
                    FragmentOrderComplete.class, FragmentOrderComplete.class.getSimpleName(), arg);
        }

        // The product-list refresh is posted only for grade orders; the remaining events are
        // posted after every payment.
        if (!TextUtils.isEmpty(mOrderType) && mOrderType.equals("TYPE_PAY_GRADE")) {
            EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_PRODUCT_LIST, null));
        }

        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_USER_INFO, null));
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ORDER_LIST, null));
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_ORDER_DETAIL_PAY_SUCCESS, null));

        //支付成功后发送照个event更新询价列表的东西
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_DETAIL, null));
        EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_LIST, null));
    }


    /**
     * Highlights the chosen method's check icon, resets the other two and then updates the pay
     * button through buttonText. mPayType must not be null when this runs.
     */
    private void selectStatus() {
        switch (mPayType) {
            case ALIPAY:

                ivSelectZfb.setImageResource(R.mipmap.xzq2_1080);
                ivSelectWx.setImageResource(R.mipmap.xzq_1080);
                ivSelectOffline.setImageResource(R.mipmap.xzq_1080);

                buttonText();

                break;
            case WECHAT:

                ivSelectZfb.setImageResource(R.mipmap.xzq_1080);
                ivSelectWx.setImageResource(R.mipmap.xzq2_1080);
                ivSelectOffline.setImageResource(R.mipmap.xzq_1080);
                buttonText();

                break;
            case OFFLINE:

                ivSelectZfb.setImageResource(R.mipmap.xzq_1080);
                ivSelectWx.setImageResource(R.mipmap.xzq_1080);
                ivSelectOffline.setImageResource(R.mipmap.xzq2_1080);
                buttonText();

                break;

            default:
                break;
        }
    }

    private void buttonText() {

        // Alipay and WeChat both show the amount on the button, each with its own label, while
        // offline hides the price entirely.
        switch (mPayType) {
            case ALIPAY:
                tvPrice.setVisibility(View.VISIBLE);

                if (mVOrderData != null && !TextUtils.isEmpty(mVOrderData.getAmount())) {
                    tvPrice.setText(mVOrderData.getAmount() + "元");
                }
                tvConfirmation.setText("确认支付");
                break;

            case WECHAT:
                tvPrice.setVisibility(View.VISIBLE);

                if (mVOrderData != null && !TextUtils.isEmpty(mVOrderData.getAmount())) {
                    tvPrice.setText(mVOrderData.getAmount() + "元");
                }
                tvConfirmation.setText("去支付");

                break;
            case OFFLINE:
                tvPrice.setVisibility(View.GONE);
                tvConfirmation.setText("提交订单，前往支付");

                break;

            default:
                break;
        }
    }


    /**
     * Loads the order by mOrderId behind a cancellable waiting dialog, stores it in the fragment
     * arguments under KEY_ORDER_PAY, the key initData reads, and then calls rebuild.
     */
    private void requestDataById() {

        WaittingDialog.showDialog(getActivity(), "加载数据....", true, null);
        OrdersPayService service = createService(OrdersPayService.class);
        service.getOrders(mOrderId, new ICallBack<Res<Orders>>() {
            @Override
            public void onSuccess(Res<Orders> ordersRes, Response response) {

                Bundle args = getArguments();
                if (args == null) {
                    args = new Bundle();
                }
                args.putSerializable("KEY_ORDER_PAY", ordersRes.getData());
                WaittingDialog.dismiss();
                rebuild();
            }

            @Override
            public void onFailure(RetrofitError error) {

                FailureHandler.handleFailure(FragmentPayOrder.this, error);
            }
        });
    }

    /**
     * Converts the server Orders into the VOrder view model; null input leaves mVOrderData
     * unchanged.
     */
    private void transform(Orders data) {
        if (data != null) {
            mVOrderData = new ConvertorBuilder().build().translate(data, VOrder.class);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the long poll before the views are unbound, so its remaining responses return
        // early instead of reaching cleared fields.
        if (WaittingDialog.isShow()) {

            WaittingDialog.dismiss();
        }
        changeLoopStatus(false);
        Log.i("WXPayLog", "onDestroyView主动停止长轮询");
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPause, so start and end are reported for one page.
        StatisticsUtils.onPageStart("订单支付");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("订单支付");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views again to the root returned by the base class, in addition to the bind
        // done in createView.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
