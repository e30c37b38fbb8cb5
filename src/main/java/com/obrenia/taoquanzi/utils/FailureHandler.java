/*
 * Turns a failed Retrofit call into a toast for the fragment's user and signs the account out on
 * session errors. It first dismisses the shared waiting dialog and then returns silently if the
 * fragment is detached. With no response body it shows a generic network error tagged "(0)".
 * Otherwise it parses the error and picks a message by status code.
 */
package com.obrenia.taoquanzi.utils;

import android.support.v4.app.Fragment;

import com.obrenia.taoquanzi.AccountHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.fragment.FragmentLogin;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import retrofit.RetrofitError;

/**
 *网络访问失败
 */
public class FailureHandler {

	public static void handleFailure(Fragment fragment, RetrofitError error) {

		// The dialog is dismissed before the attachment check, so it closes even when no toast can
		// be shown.
		WaittingDialog.dismiss();

		if (fragment == null || fragment.getActivity() == null || fragment.isAdded() == false)
			return;

		if(error.getResponse() == null || error.getResponse().getBody() == null){
			ToastUtils.show(fragment.getActivity(), fragment.getString(R.string.string_network_error) + "(0)");
			return;
		}

		ResError err = ErrorMessageParser.errorParser(error);

		// 401, 400 and 419 are handled as expired sessions. Outside the login fragment the user is
		// signed out after the toast, with 400 showing a fixed relogin string and the others
		// showing the server's message.
		if (err.getStatusCode() == 401
				|| err.getStatusCode() == 400 
				|| err.getStatusCode() == 419) { //重新登陆
			
			if(fragment.getClass() == FragmentLogin.class){ //登陆界面只提示登录失败
				ToastUtils.show(fragment.getActivity(), fragment
						.getString(R.string.string_error_login));
			}else{
				if(400 == err.getStatusCode()){
					ToastUtils.show(fragment.getActivity(), fragment
							.getString(R.string.string_relogin) + "(" + err.getStatusCode() + ")");
				}else{
					ToastUtils.show(fragment.getActivity(), err.getMessage()
							+ "(" + err.getStatusCode() + ")");
				}
				AccountHelper.exitAccount(fragment.getActivity());
			}
		} 
		else if(err.getStatusCode() > 403 && err.getStatusCode() < 500) { //客户端请求错误
			if(err.getStatusCode() == 404){
				ToastUtils.show(fragment.getActivity(), fragment
						.getString(R.string.string_error_code_4xx) + "(" + err.getStatusCode() + ")");
			}else{
				ToastUtils.show(fragment.getActivity(), err.getMessage()
						+ "(" + err.getStatusCode() + ")");
			}
		}
		else { //其他错误
			ToastUtils.show(
					fragment.getActivity(),
					fragment.getString(R.string.string_network_error) + "("
							+ err.getStatusCode() + ")");
		}
	}
}
