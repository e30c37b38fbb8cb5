/*
 * Shows a payment receipt with order name, paid time, channel, order number and amount, plus a
 * service line that opens the dialer. The payment is read from the arguments. When only an id is
 * present, it is fetched, written back into the arguments under the same key, and rebuild is
 * called. The bar's left button and the back key both leave through exitFragment. For a grade
 * payment, exitFragment unwinds past the upgrade screen's entry instead of popping one entry.
 * BaseFragment's createView, initData, initView and initListener hooks carry these steps.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Payment;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.OrdersPayService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.widget.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentOrderComplete extends BaseFragment {
    @Bind(R.id.bar)
    MsgGuideBar bar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_pay_type)
    TextView tvPayType;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.tv_amount)
    TextView tvAmount;
    @Bind(R.id.tv_tpy_service)
    TextView tvTpyService;

    /**
     * Taken from the Payment when one was passed, otherwise from the separate id argument; only
     * requestDataById reads it.
     */
    private String payId;
    private Payment data;
    /**
     * Back-stack entry name that exitFragment unwinds to; null means a single pop.
     */
    private String backFragmentName;
    private String orderType;
    /**
     * Sends the back key through exitFragment so it unwinds the same way as the bar button. It is
     * added in initData only on the branch with data.
     */
    BaseActivity.OnBackPressedListener backListener = new BaseActivity.OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            exitFragment();
            return true;
        }
    };

    @Override
    protected android.view.View createView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_order_complete, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            if (getArguments() != null) {
                // A serialized Payment wins; the id argument is read only when no Payment was
                // passed.
                orderType = getArguments().getString("TYPE_PAY");
                data = (Payment) getArguments().getSerializable("KEY_ORDER_PAY_COMPLETE ");
                if (data != null) {
                    payId = data.getId();
                } else {
                    payId = getArguments().getString("KEY_ORDER_PAY_COMPLETE_ID ");
                }
            }
            // Without a Payment the screen waits for requestDataById. backFragmentName and the
            // back listener are set only on the branch that has data.
            if (data == null) {
                requestDataById();
            } else {
                // Only "TYPE_PAY_GRADE" sets an unwind target. For example, after a grade payment
                // exitFragment pops back through the FragmentUpdateNumber entry, while any other
                // type pops one entry.
                if (!TextUtils.isEmpty(orderType) && orderType.equals("TYPE_PAY_GRADE")) {
                    backFragmentName = FragmentUpdateNumber.class.getCanonicalName();
                } else {
                    backFragmentName = null;
                }
                ((BaseActivity) getActivity()).addOnBackPressedListener(backListener);
            }
        }
    }

    /**
     * The back listener is removed here whether or not initData added it.
     */
    @Override
    public void onDestroy() {
        ((BaseActivity) getActivity()).delOnBackPressedListener(backListener);
        super.onDestroy();
    }

    private void requestDataById() {
        OrdersPayService ordersPayService = createService(OrdersPayService.class);
        ordersPayService.getPayment(payId, new ICallBack<Res<Payment>>() {
            @Override
            public void onSuccess(Res<Payment> paymentRes, Response response) {
                WaittingDialog.dismiss();
                // The fetched Payment is stored under the key initData reads, so the run started
                // by rebuild finds data. The waiting dialog is dismissed only on success.
                Bundle bundle = (getArguments() == null ? new Bundle() : getArguments());
                bundle.putSerializable("KEY_ORDER_PAY_COMPLETE ", paymentRes.getData());
                rebuild();
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentOrderComplete.this, error);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Null data leaves the text views at their layout defaults. Each field is set only when
        // non-empty, and the amount gets a yuan sign, so "100" shows as "￥100". getOrder is
        // dereferenced without a check, so a Payment must carry an order.
        if (data != null) {
            if (!TextUtils.isEmpty(data.getOrder().getName())) {
                tvName.setText(data.getOrder().getName());
            }
            if (!TextUtils.isEmpty(data.getPaidAt())) {
                tvTime.setText(data.getPaidAt());
            }
            if (!TextUtils.isEmpty(data.getChannel())) {
                tvPayType.setText(data.getChannel());
            }
            if (!TextUtils.isEmpty(data.getOrder().getNumber())) {
                tvNumber.setText(data.getOrder().getNumber());
            }
            if (!TextUtils.isEmpty(data.getOrder().getAmount())) {
                tvAmount.setText("￥" + data.getOrder().getAmount());
            }
        }
    }


    @Override
    protected void initListener() {
        bar.setOnLeftListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                exitFragment();
            }
        });
        tvTpyService.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // ACTION_DIAL opens the dialer with the number filled in and places no call.
                Intent di = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
                startActivity(di);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void exitFragment() {
        // With POP_BACK_STACK_INCLUSIVE, the named entry and everything above it are removed. The
        // call returns false when no entry has that name, and then, as when no name is set, a
        // plain popBackStack removes only the top entry.
        if (backFragmentName == null || !getFragmentManager().popBackStackImmediate(backFragmentName, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            getFragmentManager().popBackStack();
        }
    }

}
