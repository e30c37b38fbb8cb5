/*
 * Extends the tabbed channel list with a button leading to subscription settings. Users whose
 * grade is "2" open that screen with the current channels. Everyone else gets a dialog offering an
 * upgrade. initView uses a layout that includes the button, and initListener adds its handler
 * after the parent's listeners.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.DialogUtils;

import java.io.Serializable;

/**
 * 列表
 * 通过Indicator(TabView)将tab引入
 */
public class FragmentIndicatorInquiry extends FragmentIndicator
{

	@Bind(R.id.button) 		View	button;

	public FragmentIndicatorInquiry(){}

	public static FragmentIndicator newInstance(){
		Bundle args = new Bundle();
		FragmentIndicator in = new FragmentIndicatorInquiry();
		in.setArguments(args);
		return in;
	}

	@Override
	protected View initView(LayoutInflater inflater){
		View view= inflater.inflate(R.layout.fragment_indicator_inquiry_tabs, null);
		ButterKnife.bind(this, view);
		indicator.setTabViewAverage(true);
		view.findViewById(R.id.indicator_arrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) mListener.onClick(v);
			}
		});
		return view;
	}

	@Override
	protected void initListener() {
		// The parent's indicator and channel listeners are set up first; then the button gets its
		// handler.
		super.initListener();
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchSubscription();
			}
		});
	}

	private void switchSubscription(){
		User u = UserInfoHelper.getInstance().getUser();
		// The next screen is added on the parent fragment when there is one, otherwise on this
		// one; a parent must be a BaseFragment for the cast to succeed.
		final BaseFragment fragment = getParentFragment()==null?this:(BaseFragment) getParentFragment();
		// A missing grade, an empty grade, or any value other than the string "2" shows the
		// dialog; its confirm choice opens FragmentUpdateNumber.
		if(u.getGrade()==null||TextUtils.isEmpty(u.getGrade().getGrade())||!"2".equals(u.getGrade().getGrade())){
			DialogUtils.creatDialog(getActivity(),
					"该功能专供VIP会员使用。要升级VIP吗？",
					"去升级","取消",
					new DialogUtils.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Bundle arg = new Bundle();
							arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
							FragmentManagerHelper.getInstance().addFragment(fragment, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName());
						}
					}, null);
		}else{
			Bundle arg = new Bundle();
			// Passes the current channel list to the subscription screen; the cast fails if that
			// list object is not Serializable.
			arg.putSerializable("KEY_LIST_OBJ", (Serializable) mChannelList);
			FragmentManagerHelper.getInstance().addFragment(fragment, FragmentSubscription.class, FragmentSubscription.class.getCanonicalName(), arg);
		}
	}
}
