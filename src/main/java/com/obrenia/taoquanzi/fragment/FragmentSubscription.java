/*
 * Hosts the subscription screen: a guide bar whose left button goes back and whose right button
 * starts adding a subscription, over a container that holds a child FragmentSubscriptionList. A
 * push id from the arguments is passed on to that child list before it is attached. The fragment
 * listens on EventBus from view creation until view destruction. A refresh event only sets a flag,
 * and the child list is reloaded the next time this fragment becomes visible. Adding a
 * subscription first checks the user's grade and either offers an upgrade dialog or opens the tag
 * picker with a tag list.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.PopFloatNotify;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

public class FragmentSubscription extends BaseFragment {
	@Bind(R.id.bar)		MsgGuideBar bar;
	@Bind(R.id.container) FrameLayout container;
	/**
	 * Child list created in createView; onHiddenChanged reloads it later, so it lives as long as
	 * the view.
	 */
	private FragmentSubscriptionList subscriptionList;

	/**
	 * Stays null unless the caller put KEY_PUSH_ID into the arguments, since newInstance stores an
	 * empty bundle.
	 */
	private String push_id;

	public static FragmentSubscription newInstance() {
		Bundle args = new Bundle();
		FragmentSubscription fragment = new FragmentSubscription();
		fragment.setArguments(args);
		return fragment;
	}

	@Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_subscription_list, null);
		ButterKnife.bind(this, view);
		subscriptionList = FragmentSubscriptionList.newInstance();
		// The push id must reach the child's arguments before the replace below, because the child
		// reads it in its own initData.
		push_id = getArguments().getString("KEY_PUSH_ID");
		if (push_id!=null) {
			subscriptionList.getArguments().putString("KEY_PUSH_ID", push_id);
		}
		subscriptionList.setRefreshCallback(new BaseFragmentList.RefreshCallback() {
			@Override public void callback(Context context, ViewGroup viewGroup, int num) {
				// num is the count passed back by the list after a refresh; for 5 the floating
				// notice shows that count.
				PopFloatNotify.showNotify(context, viewGroup, "为您推送" + num + "条订阅信息");
			}
		});
		getChildFragmentManager().beginTransaction().replace(R.id.container, subscriptionList).commit();
		// Registered here and unregistered in onDestroyView, so events arrive only while the view
		// exists.
		EventBus.getDefault().register(this);
		return view;
	}

	/**
	 * Set by a refresh event and cleared after one reload, so several events before the fragment
	 * is shown cause a single reload.
	 */
	private boolean shouldRefresh = false;

	@Override public void onHiddenChanged(boolean hidden) {
		if (shouldRefresh && !hidden) {
			// Clears the child's init flag before calling initData, so the data is fetched again
			// instead of treated as loaded.
			subscriptionList.setInit(false);
			subscriptionList.initData();
			shouldRefresh = false;
		}
		super.onHiddenChanged(hidden);
	}

	@Override protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	/**
	 * EventBus calls methods named onEventMainThread on the main thread; this only marks a pending
	 * reload, which onHiddenChanged performs when the fragment is shown.
	 */
	public void onEventMainThread(BaseEvent event) {
		if (event != null && event.id == EventUtils.REFRESH_SUBSCRIPTION_LIST) {
			shouldRefresh = true;
		}
	}

	@Override public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
	}

	@Override protected void initListener() {
		bar.setOnLeftListener(new View.OnClickListener() {
			@Override public void onClick(View v) { getActivity().onBackPressed(); }
		});
		bar.setOnRightListener(new View.OnClickListener() {
			@Override public void onClick(View v) { onAddSubscription(); }
		});
	}

	/**
	 * Grade "1" gives 1 < 2, so the upgrade dialog appears and nothing else runs. Grade "2", an
	 * empty grade or a null grade object skips the dialog and opens the tag picker.
	 */
	private void onAddSubscription() {
		// 不是vip时显示提升dialog
		if (UserInfoHelper.getInstance().getUser().getGrade() != null
						&& !TextUtils.isEmpty(UserInfoHelper.getInstance().getUser().getGrade().getGrade())
						&& Integer.valueOf(UserInfoHelper.getInstance().getUser().getGrade().getGrade()) < 2) { //grade=2为vip
			DialogUtils.creatDialog(getActivity(), "订阅后可以第一时间抢单报价。此功能仅对VIP会员开放。要升级吗？", "去升级", "取消", new DialogUtils.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Bundle arg = new Bundle();
					arg.putString("KEY_INT_BACK", FragmentUpdateNumber.class.getCanonicalName());
					// The upgrade screen gets its own class name under KEY_INT_BACK.
					FragmentManagerHelper.getInstance().addFragment(FragmentSubscription.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName(), arg);
				}
			}, new DialogUtils.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			return;
		}
		Bundle arg = new Bundle();
		Serializable listObj = getArguments().getSerializable("KEY_LIST_OBJ"); //获取推送到订阅传来的参数
		if (listObj != null) {
			arg.putSerializable("KEY_LIST_OBJ", getArguments().getSerializable("KEY_LIST_OBJ"));
		} else {//否则获取询单数据
			// With no list passed in the arguments, the tags come from the user's inquiry channel.
			ArrayList<Tag> tags = ChannelManage.getManager(FragmentIndicator.Type.INQUIRY.value()).getUserChannel();
			arg.putSerializable("KEY_LIST_OBJ", tags);
		}
		FragmentManagerHelper.getInstance().addFragment(this, FragmentIndicatorSubscribe.class, FragmentIndicatorSubscribe.class.getCanonicalName(), arg);
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
	}


	@Override public void onResume() {
		super.onResume();
		// Uses the same page name as onPause so the statistics start and end events pair up.
		StatisticsUtils.onPageStart("我的订阅");
	}

	@Override public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd("我的订阅");
	}
}
