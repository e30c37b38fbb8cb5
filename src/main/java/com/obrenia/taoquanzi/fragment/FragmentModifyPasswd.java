/*
 * Lets the signed-in user change their password. The two password inputs report whether they hold
 * text, and the change button becomes clickable only when both do. Pressing it checks the pair
 * locally before sending the old and new passwords to the user profile service. On success the
 * stored user token is cleared and the login screen replaces the whole task, so the user must sign
 * in again; failures go to the shared failure handler. The title bar's left button hides the
 * keyboard and pops this fragment off the back stack.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.Interface.IWritePassword;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.activity.ActivityLogin;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.request.ReqAlterPswd;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewPassword;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentModifyPasswd extends BaseFragment implements IWritePassword {

    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.et_oldpassword)
    ViewPassword et_oldpassword;
    @Bind(R.id.et_password)
    ViewPassword et_password;
    @Bind(R.id.btn_change)
    ViewButtonRegister btn_change;

    /**
     * Whether the old-password input currently holds text, as last reported by its write listener.
     */
    private boolean isold;
    /**
     * Same flag for the new-password input; this fragment itself is that input's listener.
     */
    private boolean isnew;

    private BaseActivity activity;

    public static final String TAG = "FragmentModifyPasswd";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_passwd, null);
        ButterKnife.bind(this, view);
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeybord(getActivity());
                getFragmentManager().popBackStack();
            }
        });
        // The hosting activity must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        initView();
        return view;
    }

    @Override
    public void initView() {
        et_oldpassword.setWriteListener(new IWritePassword() {
            @Override
            public void writePassword(boolean iswrite) {
                isold = iswrite;
                setButtonNextVisible();
            }
        });
        // The new-password input calls writePassword below, while the old-password input uses the
        // anonymous listener above; both end in setButtonNextVisible.
        et_password.setWriteListener(this);
        btn_change.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                changePasswd();
            }
        });
    }

    @Override
    public void writePassword(boolean iswrite) {
        isnew = iswrite;
        setButtonNextVisible();
    }

    /**
     * Recomputes clickability from both flags each time either changes, so emptying one input
     * disables the button again.
     */
    private void setButtonNextVisible() {

        if (isold && isnew) {
            btn_change.setIsClickable(true);
        }
        else {
            btn_change.setIsClickable(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Checks run in order and stop at the first failure. For example, old "abc123" with new
     * "abc123" passes both length checks and is rejected as unchanged. Only when every check
     * passes is the request sent.
     */
    private void changePasswd() {
        String oldpasswd = et_oldpassword.getText();
        String newspasswd = et_password.getText();
        if (TextUtils.isEmpty(oldpasswd)) {
            ToastUtils.show(activity, "请输入当前密码");
        }
        else if (oldpasswd.length() < 6) {
            ToastUtils.show(activity, "当前密码错误");
        }
        else if (newspasswd.length() < 6) {
            ToastUtils.show(activity, "请输入至少6位新密码");
        }
        else if (oldpasswd.equals(newspasswd)) {
            ToastUtils.show(activity, "新密码与旧密码相同");
        }
        else if (!NetUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(activity, getString(R.string.bad_network));
        }
        else {
            // Shown before the request; the success callback dismisses it.
            WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_modify), false, null);
            UserProfileService service = HttpClient.getInstance().createService(UserProfileService.class);
            service.updateUserPswd(new ReqAlterPswd(oldpasswd, newspasswd), new ICallBack<ResOk>() {
                @Override
                public void onSuccess(ResOk resok, Response response) {
                    WaittingDialog.dismiss();
                    ToastUtils.show(getActivity(), "修改密码成功，请重新登录");

                    // Clearing the saved token logs the user out locally before the login screen
                    // opens.
                    SharePreferenceUtils.getInstance().saveUserEffectToken(null);
                    Intent i = new Intent(getActivity(), ActivityLogin.class);
                    // NEW_TASK with CLEAR_TASK removes the existing task's activities, so back
                    // cannot return to the signed-in screens.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    getActivity().finish();
                }

                @Override
                public void onFailure(RetrofitError error) {
                    FailureHandler.handleFailure(FragmentModifyPasswd.this, error);
                }
            });
        }
    }
}
