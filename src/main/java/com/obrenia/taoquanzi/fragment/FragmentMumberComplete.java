/*
 * Shows the result of a payment order in one of three states: a success panel, a waiting panel, or
 * a failure panel with action buttons. initData reads a Payment, an order id and a back-stack
 * target from the arguments, and registers a back-press listener on the host BaseActivity. If no
 * Payment was passed but an order id was, it shows the waiting panel and fetches the order from
 * OrdersPayService. The fetch then shows success for state "1" and failure for anything else.
 * initView makes the same choice from the data it already has. The back key, the bar's left
 * button, onSure and onLook all leave through exitFragment.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Payment;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.OrdersPayService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.widget.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentMumberComplete extends BaseFragment {

    @Bind(R.id.bar)
    MsgGuideBar bar;
    @Bind(R.id.success_layout)
    LinearLayout successContent;
    @Bind(R.id.waitting_layout)
    LinearLayout waitContent;
    @Bind(R.id.btn_layout)
    LinearLayout btnContent;

    @Bind(R.id.tv_title)
    TextView wait_title;

    /**
     * Name of the back-stack entry that exitFragment pops to, inclusive. It defaults to
     * FragmentUpdateNumber's canonical name.
     */
    private String backFragmentName = FragmentUpdateNumber.class.getCanonicalName();
    private Payment data;
    private String payId;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mumber_complete, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // These keys end with a space, so callers must put the values under exactly these
            // strings or they read as null.
            data = (Payment) getArguments().getSerializable("KEY_ORDER_PAY_COMPLETE ");
            payId = getArguments().getString("KEY_ORDER_PAY_COMPLETE_ID ");
            backFragmentName = getArguments().getString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
        }
        ((BaseActivity) getActivity()).addOnBackPressedListener(backListener);
        // A fetch starts only when the Payment is missing and the id is non-empty. A Payment
        // passed in the arguments is shown as it is.
        if (data == null && !TextUtils.isEmpty(payId)) {
            initWaitingView();
            checkOrderStats(payId);
        }
    }


    private void checkOrderStats(final String orderId) {
        // The progress dialog shown here is dismissed in onSuccess.
        WaittingDialog.showDialog(getActivity(), "升级中", false, null);
        OrdersPayService service = createService(OrdersPayService.class);
        service.getPayment(orderId, new ICallBack<Res<Payment>>() {
            @Override
            public void onSuccess(Res<Payment> paymentRes, Response response) {
                WaittingDialog.dismiss();
                data = paymentRes.getData();
                if (data != null) {
                    Log.i("WXPay", "订单id:" + orderId + " ,status = " + data.getState());
                }
                // Example: state "1" shows the success panel. State "0", any other value, or a
                // null Payment shows the failure panel with its buttons.
                if (data != null && "1".equals(data.getState())) {
                    initSuccessView();
                } else {
                    initFailureView();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // A failed request also ends on the failure panel, before FailureHandler handles
                // the error.
                initFailureView();
                FailureHandler.handleFailure(FragmentMumberComplete.this, error);
            }
        });
    }

    /**
     * Removes the back-press listener that initData registered, before the base class tears down.
     */
    @Override
    public void onDestroy() {
        ((BaseActivity) getActivity()).delOnBackPressedListener(backListener);
        super.onDestroy();
    }

    /**
     * Registered in initData and removed in onDestroy. While registered, a back press runs
     * exitFragment and returns true.
     */
    BaseActivity.OnBackPressedListener backListener = new BaseActivity.OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            exitFragment();
            return true;
        }
    };


    @Override
    public void initView(Bundle savedInstanceState) {
        // Mirrors the result of checkOrderStats. If a fetch is pending, the waiting panel set in
        // initData is left alone. With neither a Payment nor an id, the failure panel is shown.
        // State "1" shows success.
        if (data == null && !TextUtils.isEmpty(payId)) {
            // the order state is still being fetched by checkOrderStats
        } else if (data == null && TextUtils.isEmpty(payId)) {
            initFailureView();
        } else if (data != null && "1".equals(data.getState())) {
            initSuccessView();
        } else {
            initFailureView();
        }
    }

    @Override
    protected void initListener() {
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitFragment();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void exitFragment() {
        // Pops down to and including the entry named backFragmentName. If no such entry exists,
        // popBackStackImmediate returns false and only the top entry is popped.
        if (!getFragmentManager().popBackStackImmediate(backFragmentName, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.btm_sure)
    public void onSure() {
        exitFragment();
    }

    @OnClick(R.id.btn_look)
    public void onLook() {
        exitFragment();
    }

    @OnClick(R.id.btn_call)
    public void onCall() {
        // Records the call tap in statistics, then dials through SystemUtils.
        StatisticsUtils.callPhone(getActivity(), "mumber");
        SystemUtils.callPhone("13000000000", getActivity());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Handles only request code 129. If the first permission was granted, it records the
            // tap and places the call through SystemUtils.call; otherwise a toast asks the user to
            // allow it. Any other code goes to the base class.
            case 129:
                // An empty grantResults array counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StatisticsUtils.callPhone(getActivity(), "mumber");
                    SystemUtils.call("13000000000", getActivity());
                } else {
                    ToastUtils.show(getActivity(), "请允许该权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Switches only the two panels; btnContent and wait_title keep whatever state they already
     * had.
     */
    private void initSuccessView() {
        successContent.setVisibility(View.VISIBLE);
        waitContent.setVisibility(View.GONE);
    }

    /**
     * Differs from initFailureView only in hiding btnContent and in the title text.
     */
    private void initWaitingView() {
        successContent.setVisibility(View.GONE);
        waitContent.setVisibility(View.VISIBLE);

        btnContent.setVisibility(View.GONE);
        wait_title.setVisibility(View.VISIBLE);
        wait_title.setText("系统正在为您升级VIP会员，请稍候");
    }

    private void initFailureView() {
        successContent.setVisibility(View.GONE);
        waitContent.setVisibility(View.VISIBLE);

        btnContent.setVisibility(View.VISIBLE);
        wait_title.setVisibility(View.VISIBLE);
        wait_title.setText("系统为您升级VIP会员，还在处理中，\n您可以：");
    }


}
