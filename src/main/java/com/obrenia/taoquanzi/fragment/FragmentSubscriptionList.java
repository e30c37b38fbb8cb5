/*
 * Paged list of subscribed inquiries that runs inside FragmentSubscription. It builds its own
 * refresh layout and RecyclerView, and hands both back through the base class's init hooks.
 * Requests go through SubscriptionService with the shared request sorter. A push id, when given,
 * is added as the push parameter until the first successful load clears it. Failures are mapped to
 * an empty view, a parsed message or a bad-network state.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.SubscriptionAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.framework.view.FLayoutAdapter;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.SubscriptionService;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.RefreshLayoutO;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import java.io.Serializable;

import retrofit.RetrofitError;

public class FragmentSubscriptionList extends BaseFragmentList {
	private String push_id;

	public static FragmentSubscriptionList newInstance() {
		Bundle args = new Bundle();
		FragmentSubscriptionList fragment = new FragmentSubscriptionList();
		fragment.setArguments(args);
		return fragment;
	}

	@Override protected void initListener() {
		super.initListener();
		setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(ViewGroup parent, View view, int position, Object data) {
				Bundle arg = new Bundle();
				arg.putSerializable("detail_id", ((Inquiry) data).getId());
				arg.putSerializable("inquiry", (Serializable) data);
				// The parent fragment is cast to BaseFragment, so this list must be hosted as a
				// child of a BaseFragment, as FragmentSubscription does, to open the detail
				// screen.
				Fragment parentFragment = getParentFragment();
				FragmentManagerHelper.getInstance().addFragment((BaseFragment) parentFragment, FragmentInquiryDetailNews.class, FragmentInquiryDetailNews.class.getCanonicalName(), arg);
			}

			@Override public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
				return false;
			}
		});
	}

	/**
	 * Creates mRefreshLayout and mList, which initRecyclerView and initRefreshLayout return. Those
	 * hooks therefore rely on this method having run first.
	 */
	@Override protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setEmptyLayout(R.layout.fragment_layout_subscription_empty);
		mRefreshLayout = new RefreshLayoutO(inflater.getContext());
		mList = new RecyclerView(inflater.getContext());
		mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
		mList.addItemDecoration(new ItemDivider(inflater.getContext().getResources().getDrawable(R.drawable.divider_l1)));
		mRefreshLayout.addView(mList, new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
		return mRefreshLayout;
	}

	@Override protected void initData(Bundle savedInstanceState) {
		push_id = getArguments().getString("KEY_PUSH_ID");
		super.initData(savedInstanceState);
	}

	@Override protected RecyclerView initRecyclerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mList;
	}

	@Override protected RefreshLayoutO initRefreshLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mRefreshLayout;
	}

	@Override protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
		return new SubscriptionAdapter();
	}

	@Override protected String initCacheKey() {
		// A null key is returned instead of a cache key.
		return null;
	}

	@Override protected void onRequestData(ICallBack callBack) {
		// An empty or null push id adds no push parameter.
		if (!TextUtils.isEmpty(push_id)) {
			mReqSorter.put("push", push_id);
		}
		SubscriptionService service = createService(SubscriptionService.class);
		service.getSubscriptionData(mReqSorter, callBack);
	}

	@Override protected void onSuccess(ResList res, boolean refresh) {
		// Cleared after the first successful load, so later requests no longer put the push id.
		push_id = null;
		super.onSuccess(res, refresh);
	}

	@Override protected void onFailure(RetrofitError error, boolean refresh) {
		if (!refresh) {
			// For a failed load-more, the page number goes back by one: page 3 becomes 2.
			mReqSorter.setPage(Integer.valueOf(mReqSorter.getPage_() - 1));
		}
		if (getActivity() != null) {
			if (error.getResponse() != null && error.getResponse().getBody() != null) {
				// A 422 response with a body is shown as the empty-data view instead of an error
				// toast.
				if (error.getResponse().getStatus() == 422) {
					showView(FLayoutAdapter.ViewType.TYPE_EMPTY_DATA);
				} else {
					ResError resError = ErrorMessageParser.errorParser(error);
					ToastUtils.show(getActivity(), resError.getMessage());
				}
			} else {
				// No response or body counts as a network failure. The full bad-network view
				// replaces the list only on a refresh, so a failed load-more keeps the rows
				// already shown.
				if (isAdded()) {
					ToastUtils.show(getActivity(), getString(R.string.bad_network));
					if (failedView != null && refresh) {
						showView(FLayoutAdapter.ViewType.TYPE_BAD_NETWORK_VIEW);
						failedView.setFailed();
					}
				}
			}
			// Runs only while attached to an activity. Resetting mLoading lets the next load
			// start.
			onFinish(refresh, null);
			mLoading = false;
		}
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
	}
}
