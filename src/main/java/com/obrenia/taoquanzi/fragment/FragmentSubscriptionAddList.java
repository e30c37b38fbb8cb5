/*
 * Shows a list of tags for one tag id and lets the user toggle a subscription on each row. Tapping
 * a row flips the tag's flag at once and sends the new state to TagService. A failure flips it
 * back, and a success posts REFRESH_SUBSCRIPTION_LIST so the subscription screen reloads when it
 * is shown again. Only one toggle request runs at a time.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.adapter.SubscriptionAddAdapter;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.TagService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentSubscriptionAddList extends FragmentEasyNetList {
	private String tagId;

	public static FragmentSubscriptionAddList newInstance() {
		Bundle args = new Bundle();
		FragmentSubscriptionAddList fragment = new FragmentSubscriptionAddList();
		fragment.setArguments(args);
		return fragment;
	}

	@Override protected void initData(Bundle savedInstanceState) {
		// Read before calling super.initData, so any request that call starts already sees the tag
		// id used by onRequestData.
		tagId = getArguments().getString("KEY_SUBSCRIPTION_TAG_ID");
		super.initData(savedInstanceState);
	}

	@Override protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
		// Refresh and load-more layouts are turned off.
		enableRefreshLayout(false);
		enableLoadLayout(false);
		return new SubscriptionAddAdapter();
	}

	@Override protected void onInitListener() {
		super.onInitListener();
		mAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(ViewGroup parent, View view, int position, Object data) {
				commitSubscribe((Tag) data);
			}

			@Override public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
				return false;
			}
		});
	}

	/**
	 * True while a subscribe request is in flight; taps during that time are ignored. Both
	 * callbacks reset it.
	 */
	private boolean commit = false;

	public void commitSubscribe(final Tag data) {
		if (commit == false) {
			commit = true;
			// The flag is flipped optimistically before the request and the row redrawn; on failure
			// it is flipped back and the adapter redrawn so the row matches the server again.
			data.isSubscribe = !data.isSubscribe;
			mAdapter.notifyDataSetChanged();
			TagService service = createService(TagService.class);
			// The request carries the already flipped value: a tag with isSubscribe false becomes
			// true and is sent as Tag(id, true).
			Tag tag = new Tag(data.id, data.isSubscribe);
			service.subscribeTag(tag, new ICallBack<Res<ResOk>>() {
				@Override public void onSuccess(Res<ResOk> res, Response response) {
					commit = false;
					// FragmentSubscription catches this event and reloads its list the next time
					// it is shown.
					EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_SUBSCRIPTION_LIST, null));
				}

				@Override public void onFailure(RetrofitError error) {
					commit = false;
					data.isSubscribe = !data.isSubscribe;
					mAdapter.notifyDataSetChanged();
					FailureHandler.handleFailure(FragmentSubscriptionAddList.this, error);
				}
			});
		}
	}

	@Override protected String initCacheKey() { return "FragmentSubscriptionAddList"; }

	@Override protected void onRequestData(ICallBack callBack) {
		TagService service = createService(TagService.class);
		service.getSubscribeTagList(tagId, callBack);
	}
}
