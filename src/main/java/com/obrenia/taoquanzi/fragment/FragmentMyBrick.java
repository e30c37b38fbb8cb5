/*
 * Shows the user's brick points, a daily sign-in button and a child list fragment, and keeps them
 * in step with the server. createView places a FragmentMyBrickContent in R.id.frame. initView
 * shows the cached points and loads the list 200 ms later. initData sends a check-only request to
 * learn whether the user has already signed in. A tap on the sign button sends the real sign-in
 * request. That request marks the button, stores the new points in UserInfoHelper and notifies its
 * observers, including this fragment's observer, which updates the count. signed and mSigning
 * together block repeated and overlapping requests.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.SignIn;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.PointService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.manager.action.Observer;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentMyBrick extends BaseFragment {

    @Bind(R.id.guide_bar)
    MsgGuideBar guidebar;
    @Bind(R.id.ad_layout)
    LinearLayout ad_layout;
    @Bind(R.id.btn_sign)
    TextView btn_sign;
    @Bind(R.id.tv_brickcount)
    TextView tv_brickcount;

    private FragmentMyBrickContent fragmentList;

    private Observer<User> observer;
    /**
     * Once true, signAndCheck returns at once, so no further check or sign-in is sent by this
     * instance.
     */
    public boolean signed = false;

    public final static String TAG = "FragmentMyBrick";

    /**
     * True while a request is in flight. It is cleared by sign(boolean), by onFailure, or in
     * onSuccess when the view is already gone.
     */
    private boolean mSigning = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mybrick, null);
        fragmentList = new FragmentMyBrickContent();
        // commit() is asynchronous, so the child may not be attached yet when createView returns.
        getChildFragmentManager().beginTransaction().replace(R.id.frame, fragmentList).commit();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ad_layout.setVisibility(View.GONE);
        // Null or empty points show as an empty string.
        tv_brickcount.setText(TextUtils.isEmpty(UserInfoHelper.getInstance().getUser().getPoints()) ? "" : UserInfoHelper.getInstance().getUser().getPoints());
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragmentList.initData();
            }
        }, 200);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        signAndCheck(true);
    }

    @Override
    protected void initListener() {
        // Registered at the end of initListener and unregistered in onDestroyView. It makes the
        // count follow every notifyDataChange, including the one sent after a sign-in.
        observer = new Observer<User>() {
            @Override
            public void onUpdate(User data) {
                tv_brickcount.setText(TextUtils.isEmpty(data.getPoints()) ? "" : data.getPoints());
            }
        };
        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        UserInfoHelper.getInstance().registerDataObserver(observer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserInfoHelper.getInstance().unRegisterDataObserver(observer);
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("我的砖头");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("我的砖头");
    }

    @OnClick(R.id.btn_sign)
    public void sign() {
        signAndCheck(false);
    }

    @OnClick(R.id.btn_receive_brick)
    public void receiveBrick() {
        FragmentManagerHelper.getInstance().addFragment(this, FragmentLingBrick.class, "FragmentLingBrick");
    }

    @OnClick(R.id.btn_rule_brick)
    public void ruleBrick() {
        FragmentManagerHelper.getInstance().addFragment(this, FragmentBrickRule.class, FragmentBrickRule.class.getCanonicalName());
    }

    //签到
    private void signAndCheck(boolean check) {
        // Example: a tap while the first check is still running returns here without a toast,
        // because mSigning is true.
        if (signed || mSigning) {
            return;
        }
        mSigning = true;
        PointService service = createService(PointService.class);
        // Only a sign-in the user started (check false) shows the progress toast.
        if (!check) {
            ToastUtils.show(getContext(), "正在签到，请稍后...");
        }
        service.getSignIn(check, new ICallBack<Res<SignIn>>() {
            @Override
            public void onSuccess(Res<SignIn> signInRes, Response response) {
                // The views were unbound while the request ran, so only the in-flight flag is
                // reset.
                if (btn_sign == null) {
                    mSigning = false;
                    return;
                }
                StatisticsUtils.signInBrick(getActivity(), UserInfoHelper.getInstance().getUser().getUserId());
                SignIn info = signInRes.getData();
                // A non-null check field answers the check request. true marks the button as
                // signed; false leaves it open and sets signed to false.
                if (info != null && info.check != null) {
                    sign(info.check);
                } else if (info != null) {
                    sign(true);
                    UserInfoHelper.getInstance().getUser().setPoints(info.getPoints());
                    UserInfoHelper.getInstance().notifyDataChange();
                    ToastUtils.show(getContext(), signInRes.getData().getMessage());
                }
                fragmentList.setRefresh(true);//告诉页面重新请求网络
                fragmentList.initData();//刷新数据
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Errors that carry an HTTP response go to FailureHandler; errors without one get
                // only a generic toast. signed is left unchanged in both cases, so another tap can
                // try again.
                if (error != null && error.getResponse() != null) {
                    FailureHandler.handleFailure(FragmentMyBrick.this, error);
                } else {
                    ToastUtils.show(getContext(), "签到失败");
                }
                mSigning = false;
            }
        });
    }

    /**
     * Updates the text, the colour and signed together, and ends the in-flight state. A signed
     * button uses colour C4, an unsigned one C9.
     */
    private void sign(boolean hasSign) {
        if (hasSign) {
            btn_sign.setText("已签到");
            btn_sign.setTextColor(getResources().getColor(R.color.C4));
        } else {
            btn_sign.setText("签到");
            btn_sign.setTextColor(getResources().getColor(R.color.C9));
        }
        signed = hasSign;
        mSigning = false;
    }


}
