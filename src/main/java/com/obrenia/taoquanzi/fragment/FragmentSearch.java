/*
 * Runs the global search screen: two tag grids show hot keywords fetched from SearchService and up
 * to nine cached past keywords, and a tap on a tag or the search button stores the text in
 * keywords and posts searchAction 500 ms later. searchAction reads the shared keywords,
 * mSearchType and mType to show either a mixed-result FragmentSearchHome or a single-category
 * FragmentSearchList in the frame container. Result clicks from either child come back to
 * onItemClick, which opens a detail page through PushHandleManager based on the item's type.
 * getHistoryPoint and getHotPoint write into views and adapters, so createView must have run
 * first.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.SearchTagGrideAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.SearchItem;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.SearchService;
import com.obrenia.taoquanzi.manager.PushHandleManager;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 全局搜索
 */
public class FragmentSearch extends BaseFragment implements AdapterView.OnItemClickListener, OnItemClickListener{

	public static final String TAG = "FragmentSearch";

	/**
	 * Filled from the KEY_TYPE_SEARCH argument in initData or from setType.
	 */
	FragmentIndicator.Type type = FragmentIndicator.Type.INQUIRY;
	@Bind(R.id.et_content)
	EditText etContent;
	@Bind(R.id.grid_view_hot)
	GridView gridView;
	@Bind(R.id.grid_view_history)
	GridView gridViewHistory;
	private SearchTagGrideAdapter adapter;
	private SearchTagGrideAdapter histroyAdapter;
	@Bind(R.id.scrollview)
	ScrollView scrollview;
	@Bind(R.id.frame)
	View frame;
	@Bind(R.id.content_hots)
	LinearLayout content_hots;
	@Bind(R.id.content_historys)
	LinearLayout content_historys;
	private ArrayList<String> historyPoints = new ArrayList<>();
	private String keywords;

	/**
	 * The search mode: home mode shows mixed results, and category mode is entered only from a
	 * "more" click and lasts for one searchAction run.
	 */
	public static final int SEARCH_HOME_TYPE = 1;
	public static final int SEARCH_CATEGORY_TYPE = 2;
	private int mSearchType = SEARCH_HOME_TYPE;
	/**
	 * Holds the category picked through "more". It stays null until then, and the category branch
	 * of searchAction relies on it being set.
	 */
	private FragmentIndicator.Type mType = null;

	public static FragmentSearch newInstance() {
		Bundle args = new Bundle();
		FragmentSearch fragment = new FragmentSearch();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, null);
		ButterKnife.bind(this, view);
		etContent.requestFocus();
		// Both grid adapters start with null data. The hot adapter's item count is later read by
		// onResume to decide whether to show the keyboard.
		adapter = new SearchTagGrideAdapter(getActivity(), null, new SearchTagGrideAdapter.onClickListener() {
			@Override
			public void onClickHotWord(String content) {
				if (null != etContent && !TextUtils.isEmpty(content)) {
					etContent.setText(content);
					etContent.setSelection(content.length());
					// searchAction reads keywords only when it runs 500 ms later, so this
					// assignment decides what gets searched.
					keywords = content;
					SystemUtils.hideKeybord(getActivity(), etContent);
					etContent.clearFocus();
					getUIHandler().clearUITask();
					StatisticsUtils.searchAll(getActivity());
					getUIHandler().postDelayed(searchAction, 500L);
				}
			}
		});
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		scrollview.setVisibility(View.VISIBLE);
		frame.setVisibility(View.GONE);

		histroyAdapter = new SearchTagGrideAdapter(getActivity(), null, new SearchTagGrideAdapter.onClickListener() {
			@Override
			public void onClickHotWord(String content) {
				if (null != etContent && !TextUtils.isEmpty(content)) {
					etContent.setText(content);
					etContent.setSelection(content.length());
					keywords = content;
					SystemUtils.hideKeybord(getActivity(), etContent);
					etContent.clearFocus();
					getUIHandler().clearUITask();
					StatisticsUtils.searchAll(getActivity());
					getUIHandler().postDelayed(searchAction, 500L);
				}
			}
		});
		gridViewHistory.setAdapter(histroyAdapter);
		gridViewHistory.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart("全局搜索");
		// The keyboard is raised 200 ms later only when no hot keywords are shown, which includes
		// the case where the adapter is not yet built.
		if(null == adapter || 0 == adapter.getCount()) {
			getUIHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					SystemUtils.showKeyboard(getActivity(), etContent);
				}
			}, 200);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd("全局搜索");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// newInstance always attaches a Bundle, so fragments made there always load both keyword
		// lists.
		if (bundle != null) {
			getHotPoint();
			getHistoryPoint();
			String type = bundle.getString("KEY_TYPE_SEARCH");
			// Enum valueOf throws IllegalArgumentException for a name that matches no constant.
			if (!TextUtils.isEmpty(type))
				this.type = FragmentIndicator.Type.valueOf(type);
		}

	}

	@SuppressWarnings("unchecked")
	private void getHistoryPoint() {
		// The cached value is the same list that search writes under "history_point". The newest
		// keyword comes first.
		historyPoints = (ArrayList<String>) CacheManagerHelper.getInstance().getCache().getAsObject("history_point");
		if (historyPoints != null && historyPoints.size() > 0) {
			content_historys.setVisibility(View.VISIBLE);
			histroyAdapter.setDatas(historyPoints);
			histroyAdapter.notifyDataSetChanged();
		} else {
			content_historys.setVisibility(View.GONE);
		}
	}

	public void getHotPoint() {
		SearchService service = createService(SearchService.class);
		service.getHotKeywords(new ICallBack<ResList<String>>() {
			@Override
			public void onSuccess(ResList<String> datas, Response response) {
				// content_hots is null after onDestroyView unbinds the views, so a late reply is
				// dropped.
				if (content_hots == null) {
					return;
				}
				// The adapter check covers a reply that arrives before the view was built.
				// A response without data hides the hot section.
				if (datas != null && datas.getData() != null && !datas.getData().isEmpty() && adapter != null) {
					content_hots.setVisibility(View.VISIBLE);
					adapter.setDatas(datas.getData());
					adapter.notifyDataSetChanged();
				} else {
					content_hots.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(RetrofitError error) {
				if (content_hots != null) {
					content_hots.setVisibility(View.GONE);
				}
				// The hot section is hidden first, so a failed request leaves no empty grid before
				// the shared failure handling runs.
				FailureHandler.handleFailure(FragmentSearch.this, error);
			}
		});
	}

	@Override
	protected void initListener() {

	}

	public void setType(FragmentIndicator.Type type) {
		this.type = type;
	}

	private Runnable searchAction = new Runnable() {
		@Override
		public void run() {
			if (!TextUtils.isEmpty(keywords)) {
				//全局搜索
				if (SEARCH_HOME_TYPE == mSearchType) {
					scrollview.setVisibility(View.GONE);
					frame.setVisibility(View.VISIBLE);
					FragmentSearchHome fragment = (FragmentSearchHome) getChildFragmentManager().
							findFragmentByTag(FragmentSearchHome.class.getCanonicalName());
					if (fragment == null) {
						fragment = FragmentSearchHome.newInstance();
						fragment.setKeyword(keywords);
						fragment.setOnMoreClickListener(new FragmentSearchHome.OnMoreClickListener() {
							@Override
							public void onClick(FragmentIndicator.Type type) {
								// A "more" click switches to category mode and queues another
								// searchAction run, which takes the category branch with the same
								// keywords.
								mType = type;
								mSearchType = SEARCH_CATEGORY_TYPE;
								getUIHandler().clearUITask();
								getUIHandler().postDelayed(searchAction, 500L);
							}
						});
						fragment.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(ViewGroup parent, View view, int position, Object data) {
								FragmentSearch.this.onItemClick(parent, view, position, data);
							}

							@Override
							public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
								return false;
							}
						});
					}
					// The transaction is put on the back stack, so Back returns from the results
					// to the tag grids' state.
					if (!fragment.isAdded()) {
						getChildFragmentManager().beginTransaction().addToBackStack(FragmentSearchHome.class.getCanonicalName())
								.replace(R.id.frame, fragment, FragmentSearchHome.class.getCanonicalName()).commit();
					}

					fragment.requestData(keywords);
				} else if (SEARCH_CATEGORY_TYPE == mSearchType) { //单项搜索
					// frame is not made visible here, because category mode is reached only after
					// a home-mode run has already shown it.
					scrollview.setVisibility(View.GONE);
					FragmentSearchList fragment = (FragmentSearchList) getChildFragmentManager().
							findFragmentByTag(FragmentSearchList.class.getCanonicalName());
					if (fragment == null) {
						fragment = FragmentSearchList.newInstance();
					}
					// The keyword and category are set again on every run, so a reused list
					// fragment picks up the new query before requestData(true).
					fragment.setKeyword(mType.value(), keywords);
					if (!fragment.isAdded()) {
						getChildFragmentManager().beginTransaction().addToBackStack(FragmentSearchList.class.getCanonicalName())
								.replace(R.id.frame, fragment, FragmentSearchList.class.getCanonicalName()).commit();
					}
					fragment.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(ViewGroup parent, View view, int position, Object data) {
							((SearchItem)data).mType = mType.value();
							FragmentSearch.this.onItemClick(parent, view, position, data);
						}

						@Override
						public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
							return false;
						}
					});
					fragment.requestData(true);
					// The mode falls back to home, so the next tag tap or button press runs a
					// mixed search again.
					mSearchType = SEARCH_HOME_TYPE;
				}
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding clears the view fields, and this is what the null checks in the async
		// callbacks depend on.
		ButterKnife.unbind(this);
	}

	@SuppressWarnings("unchecked")
	@OnClick(R.id.btn_search)
	public void search() {
		// TextUtils.isEmpty treats only zero-length text as empty, so a keyword made only of
		// spaces is still searched.
		if (TextUtils.isEmpty(etContent.getText())) {
			ToastUtils.show(getActivity(), "关键字为空");
		} else {
			keywords = etContent.getText().toString();
			SystemUtils.hideKeybord(getActivity(), etContent);
			etContent.clearFocus();
			getUIHandler().clearUITask();
			StatisticsUtils.searchAll(getActivity());
			getUIHandler().postDelayed(searchAction, 500L);

			historyPoints = (ArrayList<String>) CacheManagerHelper.getInstance().getCache().getAsObject("history_point");
			if (historyPoints == null) {
				historyPoints = new ArrayList<>();
			}
			// The new keyword goes first and duplicates are kept. For example, with nine stored
			// entries the list grows to ten, and only the first nine (the newest) are written
			// back, dropping the oldest.
			historyPoints.add(0, keywords);
			ArrayList<String> temps = new ArrayList<>();
			if (historyPoints.size() > 9) {
				for (int i = 0; i < 9; i++)
					temps.add(historyPoints.get(i));
				CacheManagerHelper.getInstance().getCache().put("history_point", temps);
			} else {
				CacheManagerHelper.getInstance().getCache().put("history_point", historyPoints);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@OnClick(R.id.btn_back)
	public void onback() {
		// popBackStack acts on the manager that holds this fragment, not on the child manager
		// where the result fragments were stacked.
		SystemUtils.hideKeybord(getActivity(), etContent);
		getFragmentManager().popBackStack();
	}

	@Override
	public void onItemClick(ViewGroup parent, View view, int position, Object data) {
		SearchItem item = (SearchItem)data;
		// The numeric mType on the item is mapped back to an enum constant, and that constant
		// picks the detail route.
		FragmentIndicator.Type type = FragmentIndicator.Type.value(item.mType);
		switch (type) {
			case INQUIRY:
				PushHandleManager.getInstance().skipDetail(this, item.id, "inquiry");
				break;
			case RESUME:
				PushHandleManager.getInstance().skipDetail(this, item.id, "resume");
				break;
			case PRODUCT:
				// Product items split into company and non-company detail routes based on
				// is_company.
				if (item.is_company) {
					PushHandleManager.getInstance().skipDetail(this, item.id, "company_product");
				} else {
					PushHandleManager.getInstance().skipDetail(this, item.id, "product");
				}
				break;
			case RECRUITMENT:
				PushHandleManager.getInstance().skipDetail(this, item.id, "recruitment");
				break;
			// Any other type is ignored, so the click has no effect.
			default:
				break;
		}
	}

	@Override
	public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
		return false;
	}
}
