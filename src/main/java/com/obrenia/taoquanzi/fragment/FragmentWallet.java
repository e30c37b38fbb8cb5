/*
 * Shows the user's wallet amounts and lets them withdraw part of the available amount. The wallet
 * is cached in a field. initData fills it from AccountManager only while it is null, initView
 * renders it, and EventBus events reaching onEventMainThread update it and render again. Input in
 * the advance field is held at or below the available amount as it is typed. commit either submits
 * through AccountManager behind a waiting dialog or, with no default account, hands the drawing to
 * the account list screen.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.util.SystemUtils;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Account;
import com.obrenia.taoquanzi.http.mode.common.Drawing;
import com.obrenia.taoquanzi.http.mode.common.Wallet;
import com.obrenia.taoquanzi.manager.AccountManager;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.OverScrollView;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;

/**
 * 我的钱包
 */
public class FragmentWallet extends BaseFragment {

    @Bind(R.id.bar)
    MsgGuideBar bar;
    @Bind(R.id.string_my_wallet)
    TextView stringMyWallet;
    @Bind(R.id.amount)
    TextView amount;
    @Bind(R.id.amount_container)
    LinearLayout amountContainer;
    @Bind(R.id.settlement_amount)
    TextView settlementAmount;
    @Bind(R.id.available_amount)
    TextView availableAmount;
    @Bind(R.id.available_container)
    RelativeLayout availableContainer;
    @Bind(R.id.et_advance)
    EditText etAdvance;
    @Bind(R.id.btn_advance)
    Button btnAdvance;
    @Bind(R.id.string_tips)
    TextView stringTips;
    @Bind(R.id.phone_number)
    TextView phoneNumber;
    @Bind(R.id.service_time)
    TextView serviceTime;
    @Bind(R.id.pre_amount_unit)
    TextView preAmountUnit;
    @Bind(R.id.pre_settlement)
    TextView preSettlement;
    @Bind(R.id.pre_settlement_currency_symbol)
    TextView preSettlementCurrencySymbol;
    @Bind(R.id.pre_available)
    TextView preAvailable;
    @Bind(R.id.pre_available_currency_symbol)
    TextView preAvailableCurrencySymbol;
    @Bind(R.id.scrollview)
    OverScrollView scrollview;
    @Bind(R.id.pre_phone)
    TextView prePhone;


    /**
     * Created in createView and used for the wallet, the default account and the withdrawal
     * request; null before createView runs.
     */
    private AccountManager manager;
    /**
     * Null until requestWallet or a REFRESH_WALLET_SUCCESS event supplies one; it outlives the
     * views, since onDestroyView only unbinds them.
     */
    private Wallet wallet;

    /**
     * Registration comes after binding, so event handlers that call initView find the view fields
     * already set.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wallet, null);
        ButterKnife.bind(this, root);
        EventBus.getDefault().register(this);
        manager = new AccountManager();
        return root;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When a wallet is already held, for example when the view is rebuilt on the same fragment
        // instance, no lookup is made and the cached or event-updated values are kept.
        if (wallet == null) {
            requestWallet();
        }
    }


    private void requestWallet() {
        wallet = manager.getWallet();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bar.setOnRightTextEnable(true);
        // A missing wallet or an empty total shows all three amounts as 0, even when the other
        // values exist. Otherwise each value falls back to 0 on its own, so total "10" with an
        // empty available amount shows 10 and 0.
        if (wallet == null || TextUtils.isEmpty(wallet.total_amount)) {
            amount.setText("0");
            availableAmount.setText("0");
            settlementAmount.setText("0");
        } else {
            amount.setText(TextUtils.isEmpty(wallet.total_amount) ? "0" : wallet.total_amount);
            availableAmount.setText(TextUtils.isEmpty(wallet.available_amount) ? "0" : wallet.available_amount);
            settlementAmount.setText(TextUtils.isEmpty(wallet.settlementAmount) ? "0" : wallet.settlementAmount);
        }
        // Runs on every render, so the input is also cleared after a successful withdrawal, since
        // the success events call initView again.
        etAdvance.setText("");
    }

    @Override
    protected void initListener() {
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The right side of the bar opens the withdrawal and settlement record list.
        bar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordDetail();
            }
        });
    }

    public void recordDetail() {
        FragmentManagerHelper.getInstance().addFragment(this, FragmentWalletRecord.class, FragmentWalletRecord.class.getCanonicalName());
    }

    @OnClick(R.id.btn_advance)
    public void onCommitAdvance() {
        commit();
    }

    /**
     * Does nothing unless the wallet has a positive available amount and the input parses to a
     * positive number. Text that is not numeric, such as a lone ".", or a non-numeric amount from
     * the server also does nothing.
     */
    private void commit() {
        try {
            if (wallet == null || wallet.available_amount == null || Float.valueOf(wallet.available_amount) <= 0 || TextUtils.isEmpty(etAdvance.getText()) || Float.valueOf(etAdvance.getText().toString()) <= 0) {
                return;
            }
        } catch (NumberFormatException e) {
            return;
        }
        // Reached only when both the available amount and the input parse to positive numbers. The
        // input is sent as typed, not as the parsed value, so "05" goes out as "05".
        Account account = manager.getDefaultAccount();
        final Drawing drawing = new Drawing();
        drawing.money = etAdvance.getText().toString();
        // The request is sent at once, and its result returns as a drawing event whose handler
        // dismisses the dialog shown here.
        if (account != null) {
            WaittingDialog.showDialog(getActivity(), "正在提交", false, null);
            drawing.accountId = account.id;
            manager.advance(getActivity(), drawing);
        } else {
            // The drawing, still without accountId, is passed to the account list under
            // KEY_DRAWING_OBJ; no dialog is shown and nothing is sent from here.
            Bundle arg = new Bundle();
            arg.putSerializable("KEY_DRAWING_OBJ", drawing);
            FragmentManagerHelper.getInstance().addFragment(FragmentWallet.this, FragmentAccountList.class, FragmentAccountList.class.getCanonicalName(), arg);
        }
    }

    /**
     * The two withdrawal events dismiss the waiting dialog shown in commit. The plain refresh
     * events do not, since commit never showed a dialog for them. Both success branches write into
     * the held wallet; with nothing cached yet, the first refresh becomes the held wallet.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFRESH_WALLET_BY_DRAWING_SUCCESS) {
            WaittingDialog.dismiss();
            Wallet data = (Wallet) event.getData();
            // A withdrawal changes only the available and total amounts; the settlement amount
            // keeps its last value.
            wallet.available_amount = data.available_amount;
            wallet.total_amount = data.total_amount;
            ToastUtils.show(getActivity(), "提现成功");
            // Passing null is fine because initView never reads its argument.
            initView(null);
        } else if (event.id == EventUtils.REFRESH_WALLET_BY_DRAWING_FAILURE) {
            WaittingDialog.dismiss();
            FailureHandler.handleFailure(this, (RetrofitError) event.getData());
        } else if (event.id == EventUtils.REFRESH_WALLET_SUCCESS) {
            Wallet data = (Wallet) event.getData();
            if (wallet == null) wallet = data;
            wallet.available_amount = data.available_amount;
            wallet.total_amount = data.total_amount;
            wallet.settlementAmount = data.settlementAmount;
            initView(null);
        } else if (event.id == EventUtils.REFRESH_WALLET_FAILURE) {
            FailureHandler.handleFailure(this, (RetrofitError) event.getData());
        }
    }


    @OnClick(R.id.phone_number)
    public void onCall() {
        // Spaces and hyphens are stripped before dialing, so "12 34-56" becomes "123456".
        String phone = phoneNumber.getText().toString().replace(" ", "").replace("-", "");
        StatisticsUtils.callPhone(getActivity(), "wallet");
        SystemUtils.callPhone(phone, getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // If the first permission is granted, the same stripped number is dialed through
            // SystemUtils.call. A refusal or an empty result only shows a toast, and other request
            // codes go to the base class.
            case 129:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String phone = phoneNumber.getText().toString().replace(" ", "").replace("-", "");
                    StatisticsUtils.callPhone(getActivity(), "wallet");
                    SystemUtils.call(phone, getActivity());
                } else {
                    ToastUtils.show(getActivity(), "请允许该权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @OnTextChanged(R.id.et_advance)
    public void onAdvanceTextChange(CharSequence value) {
        // Returning on empty text also ends the re-entry caused by setText("") below.
        if (TextUtils.isEmpty(value)) {
            return;
        } else {
            if (wallet == null || TextUtils.isEmpty(wallet.available_amount)) {
                // With no known available amount, any input is cleared at once, so nothing can be
                // typed until a wallet is loaded.
                etAdvance.setText("");
            } else {
                try {
                    // Example: with available "50", typing "80" gives 80 > 50 and the field is
                    // reset to "50"; "50.5" is reset too, while "49" stays.
                    if (Float.valueOf(value.toString()) > Float.valueOf(wallet.available_amount)) {
                        // Setting the text fires this method again. The new value equals the available
                        // amount, so it is not greater and the recursion stops. Input that is not
                        // numeric, such as ".", is left as it is.
                        etAdvance.setText(wallet.available_amount);
                    }
                } catch (NumberFormatException e) {
                    // Partial input is left until it parses.
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // After this no event can reach initView, which would otherwise dereference the fields
        // unbind just nulled.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label matches the one in onPause, so each page start has a matching end.
        StatisticsUtils.onPageStart("我的账户");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("我的账户");
    }
}
