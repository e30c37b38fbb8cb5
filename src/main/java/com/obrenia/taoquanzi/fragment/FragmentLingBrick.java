/*
 * Shows the brick-earning page with a back button. sign() asks PointService for the day's sign-in
 * and writes the returned points into the stored user, and invite() opens FragmentPhoneBook. The
 * mSigning flag allows only one open sign-in request at a time, and both callbacks clear it first.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.SignIn;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.PointService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 领砖头: the ways to earn bricks, opened from FragmentMyBrick. The daily sign-in is done here
 * (GET /clockin); inviting friends opens the phone book.
 */
public class FragmentLingBrick extends BaseFragment {

    @Bind(R.id.guide_bar)
    MsgGuideBar guidebar;

    /**
     * True from the moment a request is sent until its success or failure callback runs.
     */
    private boolean mSigning = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ling_brick, null);
        ButterKnife.bind(this, view);
        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd get the same page name, so the two calls pair up.
        StatisticsUtils.onPageStart("领砖头");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("领砖头");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_sign)
    public void sign() {
        // A tap while a request is open sends nothing and shows no toast.
        if (mSigning) {
            return;
        }
        mSigning = true;
        ToastUtils.show(getContext(), "正在签到，请稍后...");
        createService(PointService.class).getSignIn(false, new ICallBack<Res<SignIn>>() {
            @Override
            public void onSuccess(Res<SignIn> signInRes, Response response) {
                // Cleared before any early return below, so the button works again after every
                // answer, even an empty one.
                mSigning = false;
                // A null response or null data ends quietly, with no toast.
                SignIn info = signInRes == null ? null : signInRes.getData();
                if (info == null) {
                    return;
                }
                // A check answer means today's sign-in was already done.
                if (info.check != null) {
                    ToastUtils.show(getContext(), "今天已经签到过了");
                    return;
                }
                StatisticsUtils.signInBrick(getActivity(), UserInfoHelper.getInstance().getUser().getUserId());
                // The points are taken from the answer, not added up here. User listeners are then
                // told of the change, and REFLESH_BRICK_CONT goes out on the bus.
                UserInfoHelper.getInstance().getUser().setPoints(info.getPoints());
                UserInfoHelper.getInstance().notifyDataChange();
                EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_BRICK_CONT, null));
                ToastUtils.show(getContext(), info.getMessage());
            }

            @Override
            public void onFailure(RetrofitError error) {
                mSigning = false;
                // An error that carries an HTTP response goes to FailureHandler; one without a
                // response only shows the plain failure toast.
                if (error != null && error.getResponse() != null) {
                    FailureHandler.handleFailure(FragmentLingBrick.this, error);
                } else {
                    ToastUtils.show(getContext(), "签到失败");
                }
            }
        });
    }

    @OnClick(R.id.btn_invite)
    public void invite() {
        FragmentManagerHelper.getInstance().addFragment(this, FragmentPhoneBook.class, FragmentPhoneBook.class.getCanonicalName());
    }
}
