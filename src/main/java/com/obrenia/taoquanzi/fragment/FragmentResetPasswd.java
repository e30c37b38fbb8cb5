/*
 * Resets a password using a verification code and a new password entered in two custom input
 * views. Both views report back through writeUser() and writePassword(), which set iscode and
 * ispasswd. The change button becomes clickable only when both flags are true. A tap checks
 * password length and network, then sends mPhone, the code and the new password to
 * UserProfileService. On success the back stack is cleared.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.Interface.IWritePassword;
import com.obrenia.taoquanzi.Interface.IWriteUserName;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.request.ReqResetPswd;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewPassword;
import com.obrenia.taoquanzi.view.ViewUserName;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentResetPasswd extends BaseFragment implements IWriteUserName, IWritePassword {
    /**
     * Set from outside through setmPhone() and sent unchanged in ReqResetPswd; it is not validated
     * here.
     */
    private String mPhone;
    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    /**
     * iscode is set by writeUser() from the code view and ispasswd by writePassword() from the
     * password view.
     */
    private boolean iscode;
    private boolean ispasswd;
    @Bind(R.id.et_verify_code) ViewUserName et_verify_code;
    @Bind(R.id.et_password) ViewPassword et_password;
    @Bind(R.id.btn_change) ViewButtonRegister btn_change;
    private BaseActivity activity;

    public static final String TAG = FragmentResetPasswd.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_passwd, null);
        ButterKnife.bind(this,view);
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        // Cast to BaseActivity and kept so that changePasswd() can pass it to ToastUtils.
        activity = (BaseActivity) getActivity();
        initView();
        return view;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    @Override
    public void initView() {
        // This fragment is the write listener for both input views; each reports whether its field
        // currently holds input.
        et_verify_code.setWriteListener(this);
        et_password.setWriteListener(this);

        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePasswd();
            }
        });
        // The button starts unclickable until both write callbacks report true.
        btn_change.setIsClickable(false);
    }

    @Override
    public void writePassword(boolean iswrite) {
        ispasswd=iswrite;
        setButtonNextVisible();
    }

    @Override
    public void writeUser(boolean isWrite) {
        iscode=isWrite;
        setButtonNextVisible();
    }

    /**
     * The button is clickable only while both flags are true. For example, iscode true and
     * ispasswd false leaves it unclickable.
     */
    private void setButtonNextVisible(){
        if(iscode&&ispasswd)
            btn_change.setIsClickable(true);
        else
            btn_change.setIsClickable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void changePasswd(){
        String code = et_verify_code.getText();
        String newspasswd = et_password.getText();
        // Length is checked before connectivity. A five-character password such as "12345" gets
        // the length toast and no request is sent. The code itself is not checked here.
        if (newspasswd.length()<6){
            ToastUtils.show(activity,"请输入至少6位密码");
        } else if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(activity, getString(R.string.bad_network));
        } else {
            UserProfileService service = createService(UserProfileService.class);
            service.updateUserPswd(new ReqResetPswd(mPhone, code, newspasswd), new ICallBack<ResOk>() {
                @Override
                public void onSuccess(ResOk resOk, Response response) {
                    ToastUtils.show(getActivity(), "重置密码成功");
                    // 优先清空整个回退栈，无可弹出时退回上一页
                    if (!getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                        getFragmentManager().popBackStack();
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    // Every request error is handed to FailureHandler with this fragment.
                    FailureHandler.handleFailure(FragmentResetPasswd.this, error);
                }
            });
        }
    }
}
