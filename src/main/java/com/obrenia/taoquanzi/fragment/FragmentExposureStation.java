/*
 * Hosts a searchable list of exposure feedback entries. The list is a
 * FragmentExposureStationContent child that initData creates and that initView places into the
 * frame container; onResume calls initView on every resume. Typing in the search field schedules a
 * search 200 ms later, which hands the keywords to the child and makes it reload. Scrolling shows
 * the search bar only near the top of the list, and tapping an item opens a detail fragment with
 * its Feedback. A Reflesh_EXPOSURE_LIST event from the default EventBus also reloads the list.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Feedback;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.gallalia.im.utils.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * @ClassName: FragmentExposureStation
 * @Description: 曝光台
 * 
 */
public class FragmentExposureStation extends BaseFragment {

	public static final String TAG = FragmentExposureStation.class
			.getSimpleName();
	@Bind(R.id.guide_bar)
	MsgGuideBar bar;
	@Bind(R.id.et_content)
	EditText et_content;
	@Bind(R.id.layout_serch)
	LinearLayout layout_serch;
	/**
	 * Text of the most recent search; it stays empty until the first debounced search runs.
	 */
	private String keywords = "";
	/**
	 * Child list fragment, null until initData runs. initListener dereferences it, so it relies on
	 * initData having run first.
	 */
	private FragmentExposureStationContent fragmentList;

	@Override
	protected void initListener() {
		bar.setOnLeftListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		bar.setOnRightListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManagerHelper.getInstance ().addFragment (FragmentExposureStation.this ,FragmentExposureCommit.class,"FragmentExposureCommit");
			}
		});
		// Long clicks return false and are not consumed; only plain clicks navigate.
		fragmentList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public boolean onItemLongClick(ViewGroup parent, View view,
					int position, Object obj) {
				return false;
			}

			@Override
			public void onItemClick(ViewGroup parent, View view, int position,
					Object obj) {
				Bundle bundle = new Bundle();
				// The tapped item is cast to Feedback and stored under the class's simple name, so
				// the detail fragment must read it with that key; an item of another type would
				// throw ClassCastException here.
				bundle.putSerializable(Feedback.class.getSimpleName(),
						(Feedback) obj);
				FragmentManagerHelper.getInstance().addFragment(
						FragmentExposureStation.this,
						FragmentExposureDetail.class,
						FragmentExposureDetail.class.getCanonicalName(), bundle);
			}
		});
		
		fragmentList.setOnScrollViewListener(new RecyclerView.OnScrollListener() {
			// Records the last scroll direction: true when the latest onScrolled delta was
			// negative, false for positive or zero.
			boolean isSlide = false;
		    @Override
		    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		        super.onScrollStateChanged(recyclerView, newState);
		        // The cast assumes the list uses a LinearLayoutManager; any other layout manager
		        // fails with ClassCastException.
		        LinearLayoutManager  yLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		        // The visibility is only recomputed once scrolling stops.
		        if(newState == RecyclerView.SCROLL_STATE_IDLE){
					int y = yLayoutManager.findFirstCompletelyVisibleItemPosition();
					LogUtils.showLog(true, "-->onScrollStateChanged: firstItem : " + y);
					// For example, a first fully visible position of 0 or 1 shows the search bar
					// and 2 hides it. When no item is fully visible, the call returns
					// RecyclerView.NO_POSITION (-1), which also shows the bar.
					if (y <= 1) {
						layout_serch.setVisibility(View.VISIBLE);
					} else {
						layout_serch.setVisibility(View.GONE);
					}
		        }
		    }

		    @Override
		    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		        super.onScrolled(recyclerView, dx, dy);
                if (dy<0){
                    isSlide = true;
                }else {
                    isSlide = false;
                }
		    }
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		fragmentList = new FragmentExposureStationContent();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_exposure, null);
		ButterKnife.bind(this, view);
		if (!EventBus.getDefault().isRegistered(this)) {
		}
		// Registration here pairs with the unregister in onDestroyView, so each new view registers
		// once.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this the three bound view fields are null.
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume replaces the frame's content with the same fragmentList instance.
		initView(null);

	};

	@Override
	public void initView(Bundle savedInstanceState) {
		// commit is asynchronous, so the child is attached only after the transaction runs.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.frame, fragmentList, fragmentList.M_TAG).commit();
	}

	@OnTextChanged(R.id.et_content)
	public void onTextChanged(final CharSequence text) {
		// Debounces typing by clearing tasks queued on the UI handler before posting the new one.
		// For example, 'a' then 'b' typed 100 ms apart first queues a search for "a" at 200 ms,
		// then cancels it and queues "ab" at 300 ms, so only "ab" is searched.
		getUIHandler().clearUITask();
		getUIHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				search(text);
			}
		}, 200);


	}

	private void search(CharSequence text) {
		// Each search run also records a statistics event before the child is told to reload with
		// the new keywords.
		keywords = text.toString();
		StatisticsUtils.searchExposure(getActivity());
		fragmentList.setKeywords(keywords);
		fragmentList.setRefresh(true);
		fragmentList.initData();
	}

	/**
	 * 事件回调
	 * 
	 * @param event
	 */
	public void onEventMainThread(BaseEvent event) {
		// Events with any other id are ignored.
		if (event.id == EventUtils.Reflesh_EXPOSURE_LIST) {
			// The child may not exist yet if the event arrives before initData has run.
			if (fragmentList != null) {
				fragmentList.setRefresh(true);
				fragmentList.initData();
			}
		}
	}

}
