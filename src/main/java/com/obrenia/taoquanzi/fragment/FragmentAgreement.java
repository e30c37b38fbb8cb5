/*
 * Shows the user agreement in a web-view layout with agree and reject buttons whose effect depends
 * on the "mode" argument. In mode 0, agreeing opens the registration screen and forwards any
 * "KEY_OAUTH_OPEN_INFO" argument, while rejecting only pops back. In other modes, agreeing sends
 * an agree flag of "1" to the profile service, stores the returned user and restarts into
 * WXPayEntryActivity, and rejecting also resets the account through AccountHelper.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvito.taopengyou.wxapi.WXPayEntryActivity;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.AccountHelper;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;

import java.io.Serializable;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 用户协议
 */
public class FragmentAgreement extends FragmentWebView {

    /**
     * Read from the arguments in createView, defaulting to 0.
     */
    private int mode = 0;

    /**
     * The empty bundle keeps getArguments() non-null for createView and agree; mode stays 0 unless
     * a caller adds "mode".
     */
    public static FragmentAgreement newInstance() {
        Bundle args = new Bundle();
        FragmentAgreement fragment = new FragmentAgreement();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = (ViewGroup) LayoutInflater.from(inflater.getContext()).inflate(R.layout.fragment_agreement, null);
        ButterKnife.bind(this, mView);
        bar.setOnCenterText(title);
        // getArguments() is dereferenced here, so the fragment must be given arguments, as
        // newInstance does.
        mode = getArguments().getInt("mode", 0);
        return mView;
    }

    @OnClick(R.id.btn_reject)
    public void rejece() {
         // The screen is popped before the account is reset.
         getFragmentManager().popBackStack();;
        if (mode != 0)
            AccountHelper.resetUser();
    }

    @OnClick(R.id.btn_agree)
    public void agree() {
        if (mode == 0) {

            // With no open info, a new FragmentRegister is added directly; otherwise the info is
            // copied into a fresh bundle for it.
            Serializable data = getArguments().getSerializable("KEY_OAUTH_OPEN_INFO");
            if (data == null) {
                FragmentManagerHelper.getInstance().addFragment(this, new FragmentRegister(), "FragmentRegister");
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_OAUTH_OPEN_INFO", data);
                FragmentManagerHelper.getInstance().addFragment(this, FragmentRegister.class, "FragmentRegister",bundle);
            }
        } else {
            if (!NetUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.show(getActivity(), getString(R.string.bad_network));
            } else {
                updataAgree();
            }
        }
    }


    /**
     * Sends a User with only the agree flag set. On success the returned user is stored, listeners
     * are notified, and skipHome runs; the response is assumed non-null.
     */
    private void updataAgree() {
        UserProfileService profileService = createService(UserProfileService.class);
        User u = new User();
        u.setAgree("1");
        profileService.updateUserProfile(u, new ICallBack<Res<User>>() {
            @Override
            public void onSuccess(Res<User> userRes, Response response) {
                User user = userRes.getData();
                UserInfoHelper.getInstance().setUser(user);
                UserInfoHelper.getInstance().notifyDataChange();
                skipHome();
            }

            @Override
            public void onFailure(RetrofitError error) {
              FailureHandler.handleFailure(FragmentAgreement.this,error);
            }
        });
    }
    /**
     * The flags start the entry activity as a new task and clear any copy above it, and finishing
     * the current activity keeps it out of the back stack.
     */
    private void skipHome(){
        Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        getActivity().finish();
    }
}
