/*
 * Fragment for a fixed one-yuan payment. It shows the amount and lets the user pick Alipay, WeChat
 * or offline payment. mPayType is the shared state: the row and icon click handlers write it,
 * selectStatus redraws the check marks from it, and choosePayment reads it when the pay button is
 * tapped. Each channel asks OrdersPayService for payment data for that channel alone. The result
 * goes to the matching SDK helper, or to the offline page for offline payment. On a confirmed
 * result the fragment posts list and detail refresh events and opens FragmentPayComplete, passing
 * its own class name as the back target.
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
import com.obrenia.taoquanzi.http.mode.common.Orders;
import com.obrenia.taoquanzi.http.mode.request.ReqCannel;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.OrdersPayService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.viewmode.VOrder;
import com.obrenia.taoquanzi.widget.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentPayOneYuan extends BaseFragment {

    final long LOOP_MAX_TIME = 30 * 1000;
    final long LOOP_MIN_TIME = 3 * 1000;

    volatile long mLoopCurrentTime = 0;
    volatile long mMinLoopCurrentTime = 0;
    volatile int mFlag = 0;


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
    @Bind(R.id.tv_confirmation)
    TextView tvConfirmation;
    @Bind(R.id.iv_select_offline)
    ImageView ivSelectOffline;

    private String mOrderId, mOrderType;
    /**
     * Starts as null. initView sets it to WECHAT, and it changes on each channel tap.
     */
    private PayType mPayType;
    private Orders mPayData;
    private VOrder mVOrderData;

    /**
     * Called through the generated binder when the Alipay row is tapped. The Alipay icon in
     * initListener does the same.
     */
    @OnClick(R.id.rl_zfb)
    public void onClickAlipay() {
        mPayType = PayType.ALIPAY;
        selectStatus();
    }

    @OnClick(R.id.rl_wx)
    public void onClickWXPlay() {
        mPayType = PayType.WECHAT;
        selectStatus();
    }

    @OnClick(R.id.rl_offline)
    public void onClickOffline() {
        mPayType = PayType.OFFLINE;
        selectStatus();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_one_yuan, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    /**
     * Shows fixed one-yuan text, hides the price label and preselects WeChat. selectStatus runs
     * here so the check marks match the default before the user taps anything.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        tvCount.setText("1");
        tvAmount.setText("￥1");
        tvPrice.setVisibility(View.GONE);
        tvConfirmation.setText("去支付 ￥1");
        mPayType = PayType.WECHAT;
        selectStatus();

    }

    @Override
    protected void initListener() {

        // The bar's left action pops this fragment off the back stack.
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // The icons get their own listeners so that tapping the icon selects the channel just as
        // tapping its row does.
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

        // The pay button acts on whichever channel is selected at the moment of the tap.
        llPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePayment();
            }
        });
    }


    /**
     * Sends the request to one of the three payment flows based on mPayType. The default case is
     * reached only by a value outside the enum.
     */
    private void choosePayment() {
        switch (mPayType) {
            case ALIPAY:
                payOfAlipay();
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
     * Shows the waiting dialog, then requests an order string for the Alipay channel. On success
     * it closes the dialog and passes the string to AlipayHelper, whose listener decides what page
     * comes next.
     */
    private void payOfAlipay() {
        WaittingDialog.showDialog(getActivity(), "支付宝支付", false, null);
        OrdersPayService service = createService(OrdersPayService.class);
        service.getOneYuanPayParams(new ReqCannel(OrdersPayService.PaymentChannel.ALIPAY.value()), new ICallBack<Res<String>>() {
            @Override
            public void onSuccess(Res<String> stringRes, Response response) {
                WaittingDialog.dismiss();
                String param = stringRes.getData();
                ToastUtils.show(getContext(), "订单生成成功");
                AlipayHelper alipayHelper = new AlipayHelper();
                alipayHelper.pay(getActivity(),
                        param,
                        new OnGetResultListener() {
                            @Override
                            public void onGetResult(PayResult payResult) {
                                // Only the status code drives the branch below.
                                String stateCode = payResult.getStatusCode();
                                payResult.getMemo();
                                payResult.getResultContent();

                                // Code "9000" posts both refresh events and opens
                                // FragmentPayComplete with KEY_INT_BACK set to backname.
                                if (TextUtils.equals(stateCode, "9000")) {
                                    //通知列表更新
                                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_LIST, null));
                                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_DETAIL,null));
                                    Bundle argv = new Bundle();
                                    argv.putString("KEY_INT_BACK", backname);
                                    FragmentManagerHelper.getInstance().addFragment(FragmentPayOneYuan.this, FragmentPayComplete.class,
                                            FragmentPayComplete.class.getSimpleName(), argv);
                                } else if (TextUtils.equals(stateCode, "8000")) {
                                    Bundle argv = new Bundle();
                                    argv.putString("KEY_INT_BACK", backname);
                                    argv.putString("detail_id","支付结果确认中");
                                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_LIST, null));
                                    EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_DETAIL,null));
                                    FragmentManagerHelper.getInstance().addFragment(FragmentPayOneYuan.this, FragmentPayComplete.class,
                                            FragmentPayComplete.class.getSimpleName(), argv);
                                } else {
                                    // Any other code, null included since TextUtils.equals allows
                                    // null, only shows a toast and leaves the user on this page.
                                    ToastUtils.show(getContext(), "支付失败");
                                }
                            }
                        });
            }

            // A network or HTTP failure closes the dialog and hands the error to the shared
            // failure handler.
            @Override
            public void onFailure(RetrofitError error) {
                WaittingDialog.dismiss();
                FailureHandler.handleFailure(FragmentPayOneYuan.this, error);
            }
        });
    }

    /**
     * Canonical name of this fragment, sent as KEY_INT_BACK to every page opened after a payment.
     */
    private String backname=FragmentPayOneYuan.class.getCanonicalName();
    /**
     * Unlike the Alipay flow, the dialog stays open on success until WeChat reports back, so it
     * covers the time spent in the WeChat app.
     */
    private void payOfWechat() {

        WaittingDialog.showDialog(getActivity(), "微信支付", false, null);
        OrdersPayService service = createService(OrdersPayService.class);
        service.getOneYuanWxPayParams(new ReqCannel(OrdersPayService.PaymentChannel.WECHAT.value()), new ICallBack<Res<ReqPay>>() {
            @Override
            public void onSuccess(Res<ReqPay> payReq, Response response) {
                // Checks both the wrapper and its data. Without the check, a reply with no payload
                // would reach getPayReq; here it closes the dialog and asks the user to retry.
                if (payReq != null && payReq.getData() != null) {

                    // getPayReq turns the server's ReqPay into the request object the WeChat
                    // helper sends. The listener runs once WeChat returns a result.
                    WXPlayHelper.getInstance().pay(WXPlayHelper.getInstance().getPayReq(payReq.getData()), new WXPlayHelper.onWXPayListener() {
                        @Override
                        public void onPayResult(boolean isSent, int errCode, String errStr) {
                            WaittingDialog.dismiss();
                            Log.i("WXPayLog", "微信回调成功");
                            // -2: the user cancelled the payment
                            if (-2 == errCode) {
                                return;
                            }
                            // Only errCode 0 counts as success. It posts the same refresh events
                            // as Alipay and opens FragmentPayComplete, with no detail_id.
                            if (errCode == 0) {
                                Log.i("WXPayLog", "用户支付成功");
                                Bundle argv = new Bundle();
                                argv.putString("KEY_INT_BACK", backname);
                                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_LIST, null));
                                EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_INQUIRY_DETAIL,null));
                                FragmentManagerHelper.getInstance().addFragment(FragmentPayOneYuan.this, FragmentPayComplete.class,
                                        FragmentPayComplete.class.getSimpleName(), argv);

                            } else {
                                // The code is shown in the toast; for example, errCode -1 gives a
                                // message ending in "(-1)".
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
                WaittingDialog.dismiss();
                FailureHandler.handleFailure(FragmentPayOneYuan.this, error);
            }
        });
    }
    /** 线下支付*/
    private void payOfOffline() {
        WaittingDialog.showDialog(getContext(), "生成订单", false, null);
        OrdersPayService service = createService(OrdersPayService.class);
        // Like the other two channels, the one-yuan order is made by the server from the channel
        // alone. Offline success skips the refresh events and opens FragmentOtherPay instead.
        service.getOneYuanPayParams(new ReqCannel(OrdersPayService.PaymentChannel.OFFLINE.value()), new ICallBack<Res<String>>() {
                    @Override
                    public void onSuccess(Res<String> stringRes, Response response) {
                        // The returned string is not read. Any successful reply opens
                        // FragmentOtherPay with the same back target.
                        WaittingDialog.dismiss();
                        Bundle argv = new Bundle();
                        argv.putString("KEY_INT_BACK", backname);
                        FragmentManagerHelper.getInstance().addFragment(FragmentPayOneYuan.this, FragmentOtherPay.class,
                                FragmentOtherPay.class.getSimpleName(), argv);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        WaittingDialog.dismiss();
                        FailureHandler.handleFailure(FragmentPayOneYuan.this, error);
                    }
                }
        );
    }

    /**
     * Exactly one of the three icons gets the selected image xzq2_1080 and the other two get
     * xzq_1080. For example, WECHAT marks only ivSelectWx.
     */
    private void selectStatus() {
        switch (mPayType) {
            case ALIPAY:
                ivSelectZfb.setImageResource(R.mipmap.xzq2_1080);
                ivSelectWx.setImageResource(R.mipmap.xzq_1080);
                ivSelectOffline.setImageResource(R.mipmap.xzq_1080);
                break;
            case WECHAT:
                ivSelectZfb.setImageResource(R.mipmap.xzq_1080);
                ivSelectWx.setImageResource(R.mipmap.xzq2_1080);
                ivSelectOffline.setImageResource(R.mipmap.xzq_1080);
                break;
            case OFFLINE:
                ivSelectZfb.setImageResource(R.mipmap.xzq_1080);
                ivSelectWx.setImageResource(R.mipmap.xzq_1080);
                ivSelectOffline.setImageResource(R.mipmap.xzq2_1080);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the order for mOrderId while a cancelable waiting dialog is shown. On success it
     * puts the order under KEY_ORDER_PAY, closes the dialog and calls rebuild.
     */
    private void requestDataById() {
        WaittingDialog.showDialog(getActivity(), "加载数据....", true, null);
        OrdersPayService suppliersService = createService(OrdersPayService.class);
        suppliersService.getOrders(mOrderId, new ICallBack<Res<Orders>>() {
            @Override
            public void onSuccess(Res<Orders> data, Response response) {
                Bundle argv = getArguments();
                if (null == argv) {
                    argv = new Bundle();
                }
                argv.putSerializable("KEY_ORDER_PAY", data.getData());
                WaittingDialog.dismiss();
                rebuild();

            }

            @Override
            public void onFailure(RetrofitError error) {

                FailureHandler.handleFailure(FragmentPayOneYuan.this, error);

            }
        });
    }


    /**
     * Converts the server order into the VOrder view model. A null order leaves mVOrderData as it
     * was.
     */
    private void transform(Orders data) {
        if (data != null) {
            mVOrderData = new ConvertorBuilder().build().translate(data, VOrder.class);
        }
    }

    /**
     * Closes the shared waiting dialog if it is showing, since a request may still be pending when
     * the view goes away. The unbind comes after the superclass teardown.
     */
    @Override
    public void onDestroyView() {
        if (WaittingDialog.isShow()) {
            WaittingDialog.dismiss();
        }
        Log.i("WXPayLog", "onDestroyView主动停止长轮询");
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * Starts page statistics under the same name that onPause ends, so each visible period is
     * counted as one page view.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("订单支付");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("订单支付");
    }

    /**
     * Binds fields and click handlers to the view the base class builds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The three channels the user can choose. Each matches an OrdersPayService.PaymentChannel
     * value sent in ReqCannel.
     */
    public enum PayType {
        ALIPAY, WECHAT, OFFLINE
    }
}
