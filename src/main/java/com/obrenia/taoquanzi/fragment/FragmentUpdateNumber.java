/*
 * Screen for upgrading VIP membership: one list offers price and duration options, another lists
 * the privileges, and a pay button shows the selected option's amount. Options come from the
 * VipInfo passed in the arguments. When none was passed they are fetched from the server, and the
 * pay bar stays hidden until the reply fills both adapters. Pressing pay requests an upgrade order
 * for the selected duration and opens FragmentPayOrder with the order ID. Back presses and the
 * bar's left button both leave through exitFragment, and the back listener registered in
 * onCreateView is removed in onDestroy.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.VIPInfoAdapter;
import com.obrenia.taoquanzi.adapter.VIPNumberTimesAdapter;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.SimpleOrder;
import com.obrenia.taoquanzi.http.mode.common.VipInfo;
import com.obrenia.taoquanzi.http.mode.common.VipPrice;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.OrdersPayService;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentUpdateNumber extends BaseFragment implements VIPNumberTimesAdapter.onClickVipTimeListener
{
	@Bind(R.id.guide_bar)
	MsgGuideBar bar;
	@Bind(R.id.lv_times)
	ListView lv_times;
	@Bind(R.id.lv_message)
	ListView lv_message;
	@Bind(R.id.btn_pay)
	TextView btn_pay;
	@Bind(R.id.btn_layout)
	LinearLayout btn_layout;
	private VIPInfoAdapter infoAdapter;
	private VIPNumberTimesAdapter adapter;
	/**
	 * Options handed in by the caller; null means they must be loaded by getData.
	 */
	private VipInfo data;
	/**
	 * Back stack entry name to unwind to when leaving, also forwarded to the pay screen; null or
	 * empty means just pop this screen.
	 */
	private String backName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_updata_number, null);
		ButterKnife.bind(this, view);
		if (getArguments() != null)
		{
			data = (VipInfo) getArguments().getSerializable("detail_id");
			backName = getArguments().getString("KEY_INT_BACK", null);
		}
		bar.setOnLeftListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				exitFragment();
			}
		});
		// With no VipInfo both adapters start with null lists and are filled later through
		// setData.
		adapter = new VIPNumberTimesAdapter(getActivity(), UserInfoHelper.getInstance().getUser().getMobile(), data == null ? null : data.price, this);
		infoAdapter = new VIPInfoAdapter(getActivity(), data == null ? null : data.privilege);
		lv_times.setAdapter(adapter);
		lv_message.setAdapter(infoAdapter);
		if (data != null)
		{
			btn_layout.setVisibility(View.VISIBLE);
			// The button text follows whichever option the adapter reports as selected: for amount
			// 30 it reads the currency sign, 30 and the pay label, and it is blank when nothing is
			// selected or the amount is empty.
			VipPrice price = adapter.getSelectItem();
			if (price != null)
				btn_pay.setText(TextUtils.isEmpty(price.amount) ? "" : "￥" + price.amount + " 去支付");
			else
				btn_pay.setText("");
		}
		else
		{
			btn_layout.setVisibility(View.GONE);
			getData();
		}
		((BaseActivity) getActivity()).addOnBackPressedListener(backListener);
		return view;
	}

	BaseActivity.OnBackPressedListener backListener = new BaseActivity.OnBackPressedListener()
	{
		@Override
		public boolean onBackPressed()
		{
			exitFragment();
			return true;
		}
	};

	private void exitFragment()
	{
		if (!TextUtils.isEmpty(backName))
		{
			// Pops every entry above and including the named one; if nothing was popped, for
			// example because the name is not on the stack, it falls back to removing only the top
			// entry.
			boolean popBackStackImmediate = getFragmentManager().popBackStackImmediate(backName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			if (!popBackStackImmediate)
				getFragmentManager().popBackStack();
		}
		else
			getFragmentManager().popBackStack();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		((BaseActivity) getActivity()).delOnBackPressedListener(backListener);
	}

	private void getData()
	{
		// Without a network the pay bar stays hidden and nothing is retried.
		if (!NetUtils.isNetworkAvailable(getActivity()))
		{
			ToastUtils.show(getActivity(), getString(R.string.bad_network));
			return;
		}
		UserProfileService service = createService(UserProfileService.class);
		service.getVipInfo(new ICallBack<Res<VipInfo>>()
		{
			@Override
			public void onSuccess(Res<VipInfo> vipInfoRes, Response response)
			{
				if (vipInfoRes == null || vipInfoRes.getData() == null)
					return;
				// Views are unbound once the screen's view is gone.
				if (btn_pay == null || btn_layout == null)
					return;
				VipInfo vipInfo = vipInfoRes.getData();
				if (vipInfo != null)
				{
					// Replaces both lists, then sets the pay text by the same rule as onCreateView
					// before showing the bar.
					adapter.setData(vipInfo.price);
					infoAdapter.setData(vipInfo.privilege);
					VipPrice price = adapter.getSelectItem();
					btn_pay.setText(price == null ? "" : (TextUtils.isEmpty(price.amount) ? "" : "￥" + price.amount + " 去支付"));
					btn_layout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(RetrofitError error)
			{
				FailureHandler.handleFailure(FragmentUpdateNumber.this, error);
			}
		});
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@OnClick(R.id.btn_pay)
	public void toPay()
	{
		// Nothing happens without a selection; a selection lacking a duration asks the user to
		// choose again, because the order request is keyed by that duration.
		final VipPrice price = adapter.getSelectItem();
		if (price == null)
			return;
		if (TextUtils.isEmpty(price.time))
		{
			ToastUtils.show(getActivity(), "请重新选择");
			return;
		}
		if (!NetUtils.isNetworkAvailable(getActivity()))
		{
			ToastUtils.show(getActivity(), getString(R.string.bad_network));
			return;
		}
		//统计
		StatisticsUtils.updataGrade(getActivity(), price.date);

		WaittingDialog.showDialog(getActivity(), "获取升级订单", false, null);
		OrdersPayService service = createService(OrdersPayService.class);
		service.getVipGradeOrder("2", price.time, new ICallBack<Res<SimpleOrder>>()
		{
			@Override
			public void onSuccess(Res<SimpleOrder> simpleOrderRes, Response response)
			{
				WaittingDialog.dismiss();
				if (simpleOrderRes == null || simpleOrderRes.getData() == null)
				{
					ToastUtils.show(getActivity(), "获取升级订单失败");
					return;
				}
				// The pay screen gets the order ID, the whole selected price object and a pay type
				// marking this as a grade upgrade; backName is passed on only when set.
				Bundle arg = new Bundle();
				arg.putString("KEY_ORDER_PAY_ID", simpleOrderRes.getData().order_id);
				arg.putSerializable("KEY_ORDER_PAY_GRADE_TIME", price);
				arg.putString("TYPE_PAY", "TYPE_PAY_GRADE");
				if (!TextUtils.isEmpty(backName))
					arg.putString("KEY_INT_BACK", backName);
				FragmentManagerHelper.getInstance().addFragment(FragmentUpdateNumber.this, FragmentPayOrder.class, FragmentPayOrder.class.getCanonicalName(), arg);
			}

			@Override
			public void onFailure(RetrofitError error)
			{
				FailureHandler.handleFailure(FragmentUpdateNumber.this, error);
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Page start and end are reported with the same label in onResume and onPause so each
		// visible period is recorded as a pair.
		StatisticsUtils.onPageStart("会员升级");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		StatisticsUtils.onPageEnd("会员升级");
	}

	@Override
	public void onClickTime(VipPrice data, int position)
	{
		btn_pay.setText("￥" + data.amount + " 去支付");
	}
}
