/*
 * Shows the screen that follows a payment. It inflates and binds its views, shows the success
 * panel, and sets the bar title plus a tips line taken from the arguments. The back key, the bar's
 * left button and both finish buttons all lead to one exit that pops the back stack. The back
 * listener is added to the host BaseActivity in initData and removed in onDestroy.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Payment;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.widget.MsgGuideBar;

public class FragmentPayComplete extends BaseFragment {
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
    @Bind(R.id.tv_tips)
    TextView tv_tips;

    @Bind(R.id.btm_sure)
    TextView btm_sure;
    /**
     * Back stack entry name that exitFragment pops to; it defaults to FragmentUpdateNumber's
     * canonical name and is replaced by the KEY_INT_BACK argument.
     */
    private String backFragmentName = FragmentUpdateNumber.class.getCanonicalName();
    private String tips = "支付成功";
    public FragmentPayComplete() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's own layout_* attributes are not applied against
        // container; ButterKnife.bind then fills the @Bind fields and wires the click handlers.
        View view = inflater.inflate(R.layout.fragment_mumber_complete, null);
        ButterKnife.bind(this, view);
        return view;
    }
    private Payment data;

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments()!=null){
            backFragmentName= getArguments().getString("KEY_INT_BACK",
                    FragmentUpdateNumber.class.getCanonicalName());
            // Tips text comes from the detail_id key; without arguments, or with a key absent,
            // both fields keep their initial values.
            tips=getArguments().getString("detail_id", "支付成功");
        }
        ((BaseActivity) getActivity()).addOnBackPressedListener(backListener);
    }
    private String payId;

    @Override
    public void onDestroy() {
        ((BaseActivity) getActivity()).delOnBackPressedListener(backListener);
        super.onDestroy();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Uses fields bound in createView; the success panel is shown and the waiting panel
        // hidden, while btnContent and wait_title keep their layout state.
        initSuccessView();
        bar.setOnCenterText("一元支付");
        tv_tips.setText(tips);
        btm_sure.setText("完成");
    }

    BaseActivity.OnBackPressedListener backListener = new BaseActivity.OnBackPressedListener() {

        @Override
        public boolean onBackPressed() {
            exitFragment();
            return true;
        }
    };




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
        // After this the bound fields are null, so no view field may be touched until the view is
        // created again.
        ButterKnife.unbind(this);
    }

    private void exitFragment() {
        // POP_BACK_STACK_INCLUSIVE removes the named entry and every entry above it. For example,
        // with stack A, FragmentUpdateNumber, X and the default name, only A remains. If no entry
        // has that name the call returns false and just the top entry is popped.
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
        StatisticsUtils.callPhone(getActivity(), "mumber");
        SystemUtils.callPhone("12345678900", getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Handles only request code 129. If the first permission is granted, it records the
            // call and dials through SystemUtils.call; otherwise it shows a toast. Other codes go
            // to the superclass.
            case 129:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StatisticsUtils.callPhone(getActivity(), "mumber");
                    SystemUtils.call("12345678900", getActivity());
                } else {
                    ToastUtils.show(getActivity(), "请允许该权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initSuccessView() {
        successContent.setVisibility(View.VISIBLE);
        waitContent.setVisibility(View.GONE);
    }

    private void initWaitingView() {
        successContent.setVisibility(View.GONE);
        waitContent.setVisibility(View.VISIBLE);
        // The waiting state hides the button row; initFailureView differs only by showing it and
        // by its title text.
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
