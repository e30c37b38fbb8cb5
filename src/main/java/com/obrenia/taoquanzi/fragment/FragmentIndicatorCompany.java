/*
 * Shows a row of tabs over a pager with one list fragment per channel, where the channels come
 * from a ChannelManage. onCreateView binds the views, then initData loads the user's channels and
 * wires the adapter to the indicator, then initListener registers for channel updates and page
 * scrolls. The order matters because initListener uses the manager and indicator that the earlier
 * steps set up. A channel update changes mChannelList in place and refreshes the tabs. A page
 * scroll hands that page's channel to its fragment and loads it.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.obrenia.taoquanzi.view.TpyViewPager;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表
 * 通过Indicator(TabView)将tab引入
 */
public class FragmentIndicatorCompany extends BaseFragment
{
	
	public static final String 					TAG = "FragmentIndicator";
	/**
	 * Static, so all instances share it: newInstance sets it, onCreateView restores it from saved
	 * state, and pages copy its name into their arguments.
	 */
	private static FragmentIndicator.Type         type;
	/**
	 * Page fragments indexed by tab position; the adapter grows this list and nothing here shrinks
	 * it, so fragments are reused when the channels change.
	 */
	protected List<FragmentListNCompanyTemp>       fragmentList = new ArrayList<>();
	/**
	 * Holds the list returned by manager.getUserChannel(); updates clear and refill it in place,
	 * and the adapter reads titles and count from it.
	 */
	protected List<Tag>              			mChannelList;
	@Bind(R.id.indicator) TabPageIndicator 		indicator ;
	@Bind(R.id.viewpager) TpyViewPager 			viewpager ;
	FragmentPagerAdapter                        adapter ;
	/**
	 * Selected tab; setPager and page scrolls store it, and initData applies it when the indicator
	 * is set up.
	 */
	protected int 								index = 0 ;
	protected ChannelManage 					manager;
	protected android.view.View.OnClickListener mListener;
	OnItemClickListener                         mOnItemClickListener;
	protected TpyViewPager.OnPageChangeListener onPageChangeListener;
	ChannelManage.ChannelListUpdateListener     listener;

	public FragmentIndicatorCompany(){}

	/**
	 * Sets the shared type to COMPANY before creating the fragment, and stores its name under
	 * KEY_ENUM_TYPE in the arguments.
	 */
	public static FragmentIndicatorCompany newInstance(){
		Bundle args = new Bundle();
		type = FragmentIndicator.Type.COMPANY;
		args.putString("KEY_ENUM_TYPE", type.name());
		FragmentIndicatorCompany in = new FragmentIndicatorCompany();
		in.setArguments(args);
		return in;
	}

	public FragmentIndicator.Type getType(){
		return type;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the shared type so that onCreateView can restore it when the fragment is rebuilt.
		if(outState!=null&&type!=null)outState.putString("KEY_ENUM_TYPE", type.name());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Needs initData to have run first; before that, adapter is null.
	 */
	public void notifyDataSetChanged(){
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On rebuild, the saved type name replaces the static type so pages created later get the
		// same value.
		if(savedInstanceState!=null){
			String saveType = savedInstanceState.getString("KEY_ENUM_TYPE");
			if(saveType!=null)type = FragmentIndicator.Type.valueOf(saveType);
		}
		View view = initView(inflater);
		initData();
		initListener();
		return view;
	}
	
	protected View initView(LayoutInflater inflater){
		View view= inflater.inflate(R.layout.fragment_indicator_tabs, null);
		// Binding fills indicator and viewpager, so it has to come before the first use of
		// indicator.
		ButterKnife.bind(this, view);
		indicator.setTabViewAverage(true);
		// The arrow forwards clicks to the listener given to onArrowClickListener; until one is
		// set, clicks do nothing.
		view.findViewById(R.id.indicator_arrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) mListener.onClick(v);
			}
		});
		return view;
	}

	/**
	 * Before the views and adapter exist, only the index is kept, and initData applies it later.
	 */
	public void setPager(int index){
		this.index = index ;
		if(indicator!=null&&adapter!=null){
			indicator.setCurrentItem(index);
		}
	}
	
	@Override
	public void initData() {
		// On a later call the existing manager is refreshed; the first call obtains it using the
		// PRODUCT type value.
		if(manager!=null){
			manager.refreshData();
		}else{
			manager = ChannelManage.getManager(FragmentIndicator.Type.PRODUCT.value());
		}
		mChannelList = manager.getUserChannel();
		adapter = new FragmentAdapter(getChildFragmentManager());
		// Keeps up to five pages on each side of the current one alive instead of destroying their
		// fragments.
		viewpager.setOffscreenPageLimit(5);
        viewpager.setAdapter(adapter);
        indicator.setViewPager(viewpager);
        indicator.setCurrentItem(index);
	}

	@Override
	protected void initListener(){
		// Registered here and removed in onDestroyView, so updates only arrive while the view
		// exists.
		listener =  new ChannelManage.ChannelListUpdateListener(){
			@Override
			public void onUpdate(ArrayList<Tag> userList, ArrayList<Tag> otherList) {
				onIndicatorUpdate(userList);
			}
		};
		manager.registerUpdateListener(listener);
		// Only onPageScrolled is handled; it fires repeatedly during a swipe, and each call runs
		// this fragment's onPageScrolled.
		onPageChangeListener = new TpyViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				FragmentIndicatorCompany.this.onPageScrolled(position);
			}
			@Override
			public void onPageSelected(int position) {
			}
		};
        indicator.setOnPageChangeListener(onPageChangeListener);
	}
	

	/**
	 * A null or empty list keeps the current channels, but the tabs still refresh. A nonzero index
	 * past the end is clamped to the last channel (index 6 with 4 channels becomes 3), and that
	 * page is reloaded through the scroll listener. Index 0 is left alone.
	 */
	private void onIndicatorUpdate(ArrayList<Tag> userList){
		if (userList != null && userList.size() > 0) {
			mChannelList.clear();
			mChannelList.addAll(userList);
		}
		notifyDataSetChanged();
		if(index!=0){
			if(index>=mChannelList.size()){
				index = mChannelList.size()-1;
			}
			if(onPageChangeListener!=null)onPageChangeListener.onPageScrolled(index, 0, 0);
		}
	}
	
	/**
	 * The guard keeps position inside both lists, because the adapter may not have created that
	 * page yet.
	 */
	private void onPageScrolled(int position){
		index = position;
		// 改变当前Fragment
		if (!mChannelList.isEmpty() && position < mChannelList.size() && position < fragmentList.size()) {
			// Copies the shared type name into the page's arguments when they lack one.
			if(fragmentList.get(position).getArguments().getString("KEY_ENUM_TYPE")==null){
				fragmentList.get(position).getArguments().putString("KEY_ENUM_TYPE", type.name());
			}
			// Hands the page the channel at the same position, and keeps the fragment that
			// setParams returns.
			final FragmentListNCompanyTemp fragment = fragmentList.get(position).setParams(mChannelList.get(position));
			if(mOnItemClickListener!=null)fragment.setOnItemClickListener(mOnItemClickListener);
			getUIHandler().clearUITask();
			// An added, attached page that is empty and initialised reloads at once with refresh
			// set. Any other case retries initData 300 ms later, but only if the page is then
			// added and not detached.
			if(fragment!=null&&fragment.isAdded()&&!fragment.isDetached()&&fragment.isEmpty()&&fragment.isInit()){
				fragment.setRefresh(true);
				fragment.initData();
			}else{
				getUIHandler().postDelayed(new Runnable(){
					@Override
					public void run() {
						if(fragment!=null&&fragment.isAdded()&&!fragment.isDetached())fragment.initData();
					}
				}, 300);
			}
		}
	}

	/**
	 * Kept for pages created later, and also applied to every existing page.
	 */
	public void setOnItemClickListener(OnItemClickListener listener){
		mOnItemClickListener = listener ;
		for(FragmentListNCompanyTemp fragment:fragmentList){
			fragment.setOnItemClickListener(listener);
		}
	}
	
	
	public void onArrowClickListener(android.view.View.OnClickListener l){
		mListener = l;
	}
	
	/**
	 * Titles and count come from mChannelList, and item ids equal positions, so the
	 * FragmentManager matches a fragment to a position even after the channels change.
	 */
	class FragmentAdapter extends FragmentPagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mChannelList.get(position).getName();
		}
		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null ;
			// Past the end, fragments are appended until the list holds position+1 entries. For
			// example, size 2 and position 4 gives count 3. Each new fragment gets the type name
			// and the id of the channel at position.
			if(fragmentList.size()>position){
				fragment = fragmentList.get(position);
			}else{
				// 不频繁创建和清理
				final int count = (position-fragmentList.size())+1;
				for(int i=0;i<count;i++){
                    Tag tag = mChannelList.get(position);
					fragment = new FragmentListNCompanyTemp();
					((FragmentListNCompanyTemp) fragment).autoSwitchLayout(false);
					Bundle bundle = new Bundle();
					bundle.putString("KEY_ENUM_TYPE", type.name());
					bundle.putString("detail_id", tag.id);
					fragment.setArguments(bundle);
					fragmentList.add((FragmentListNCompanyTemp) fragment);
				}
				fragment = fragmentList.get(position);
			}
			return  fragment;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mChannelList.size();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the channel listener added in initListener, then clears the bound views.
		manager.unRegisterUpdateListener(listener);
		ButterKnife.unbind(this);
	}

	/**
	 * 刷新指定的ID
	 * @param id
	 */
	public void refreshFragmentList(String id){
		// Walks pages in order, setting the callback on each one it visits, and refreshes the
		// first page whose params equal id. An empty id refreshes the first page. Pages after the
		// refreshed one are not visited.
		if(fragmentList!=null&&fragmentList.size()>0){
			for(FragmentListNCompanyTemp f:fragmentList){
				f.setRefreshCallback(refreshCallback);
				if(!TextUtils.isEmpty(id))
					if(!id.equals(f.getParams()))continue;
				f.setRefresh(true);
				f.initData();
				break;
			}
		}
	}

	/**
	 * 自定义列表刷新后回调方法
	 */
	public BaseFragmentList.RefreshCallback refreshCallback;
	/**
	 * The callback only reaches pages when refreshFragmentList runs.
	 */
	public void setShowFloatNotify(BaseFragmentList.RefreshCallback callback){
		this.refreshCallback = callback;
	}
}
