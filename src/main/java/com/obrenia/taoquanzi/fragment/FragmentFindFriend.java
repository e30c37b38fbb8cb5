/*
 * Builds a friend-search screen where the user picks an identity, a grade and an area, collected
 * into one SearchData that find passes to a filtered-results fragment. Identity and grade each use
 * a single-choice dialog backed by its own SingleSelectAdapter. When the network is up, the
 * choices are first refreshed from UserProfileService and the dialog opens after the reply,
 * whether it succeeds or fails. Offline, the dialog opens at once with the string arrays loaded
 * from resources. Area arrives through an OnAreaComplete callback from a pushed location fragment.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.Interface.OnAreaComplete;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.FriendRecommendGrideAdapter;
import com.obrenia.taoquanzi.adapter.SingleSelectAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.NumberGrade;
import com.obrenia.taoquanzi.http.mode.common.SearchData;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.SingleListDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @ClassName: FragmentFindFriend
 * @Description: 找朋友
 * 
 */
public class FragmentFindFriend extends BaseFragment {
	public static final String TAG = FragmentFindFriend.class.getSimpleName();
	@Bind(R.id.guide_bar)
	MsgGuideBar bar;
	@Bind(R.id.tv_identify)
	TextView tv_identify;
	@Bind(R.id.tv_grade)
	TextView tv_grade;
	@Bind(R.id.tv_area)
	TextView tv_area;
	@Bind(R.id.grideview)
	GridView grideview;
	/**
	 * Recommended-friends grid adapter, created with null data.
	 */
	private FriendRecommendGrideAdapter adapter;
	/**
	 * Both adapters start from resource string arrays with select index -1, meaning nothing is
	 * picked.
	 */
	private SingleSelectAdapter idAdapter, gradeAdapter;
	/**
	 * Filter conditions for find. A new instance is made on each view creation, so a recreated
	 * view starts with no conditions.
	 */
	private SearchData searchData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_findfriend, null);
		ButterKnife.bind(this, view);
		bar.setOnLeftListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});

		adapter = new FriendRecommendGrideAdapter(getActivity(),null);
		grideview.setAdapter(adapter);

		searchData = new SearchData();
		// 初始化标签list
		idAdapter = new SingleSelectAdapter(getActivity(), null, getResources()
				.getStringArray(R.array.identifies), -1);

		gradeAdapter = new SingleSelectAdapter(getActivity(), null,
				getResources().getStringArray(R.array.grades), -1);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart("找朋友");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd("找朋友");
	}

	@OnClick(R.id.btn_search)
	public void serachUser() {
		FragmentManagerHelper.getInstance().addFragment(this,
				FragmentUserSearch.class,
				FragmentUserSearch.class.getCanonicalName());
	}

	@OnClick(R.id.btn_identify)
	public void selectIdentify() {
		// The network check chooses between refreshing the choices remotely first and opening the
		// dialog at once with the current list.
		if (NetUtils.isNetworkAvailable(getActivity())) {
			// GET INFO
			getIdentify();
		} else {
			showIdentify();
		}
	}

	/** 获取身份信息 */
	private void getIdentify() {
		UserProfileService service = createService(UserProfileService.class);
		service.getIdentities(new ICallBack<ResList<String>>() {

			@Override
			public void onSuccess(ResList<String> res, Response response) {
				// Only a non-empty reply replaces the list; otherwise the resource array stays.
				if (res != null && res.getData() != null
						&& res.getData().size() > 0) {
					idAdapter.setDatas(res.getData());
				}
				// The dialog opens on both success and failure, so every tap ends with a dialog.
				showIdentify();
			}

			@Override
			public void onFailure(RetrofitError error) {
				showIdentify();
			}
		});
	}

	/**
	 * 显示 身份选择框
	 */
	private void showIdentify() {
		SingleListDialog dialog = new SingleListDialog(getActivity());

		dialog.showView("身份选择", idAdapter,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						String tag = (String) parent.getItemAtPosition(position);
						// The network is checked again at pick time. Offline, a pick only shows a
						// toast and leaves the label, the adapter index and searchData unchanged.
						if (!NetUtils.isNetworkAvailable(getActivity())) {
							ToastUtils.show(getActivity(),
									getString(R.string.bad_network));
						} else {
							idAdapter.setSelectIndex(position);
							tv_identify.setText(tag);
							// The identity is stored as the displayed text itself.
							searchData.setIdentify(tag);
						}
					}
				}, Gravity.CENTER, true);
	}

	@OnClick(R.id.btn_grade)
	public void selectGrade() {
		if (NetUtils.isNetworkAvailable(getActivity())) {
			getGradeInfo();
		} else {
			showGrade();
		}
	}

	/**
	 * 显示 等级选择框
	 *
	 */
	private void showGrade() {
		SingleListDialog dialog = new SingleListDialog(getActivity());

		dialog.showView("等级选择", gradeAdapter,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The label shows the grade name, but searchData receives the row index
						// instead. For example, picking the third row stores "2".
						String tag = (String) parent.getItemAtPosition(position);
						if (!NetUtils.isNetworkAvailable(getActivity())) {
							ToastUtils.show(getActivity(),
									getString(R.string.bad_network));
						} else {
							gradeAdapter.setSelectIndex(position);
							tv_grade.setText(tag);
							//这里等级是从0开始的
							searchData.setGrade(String.valueOf(position));
						}
					}
				}, Gravity.CENTER, true);
	}

	/** 获取等级名称列表 */
	private void getGradeInfo() {
		UserProfileService service = createService(UserProfileService.class);
		service.getGradeContent(new ICallBack<List<NumberGrade>>() {

			@Override
			public void onSuccess(List<NumberGrade> datas, Response response) {
				// Only a non-empty reply replaces the grade names. Their order in the reply
				// decides which index is sent as the grade.
				if (gradeAdapter != null && datas != null && datas.size() > 0) {
					ArrayList<String> list = new ArrayList<String>();
					for (NumberGrade num : datas) {
						list.add(num.gradeName);
					}
					gradeAdapter.setDatas(list);
				}
				showGrade();
			}

			@Override
			public void onFailure(RetrofitError error) {
				showGrade();
			}
		});
	}

	@OnClick(R.id.btn_area)
	public void selectArea() {
		FragmentLocalLogion fragmentLocallLogin = new FragmentLocalLogion();
		fragmentLocallLogin.setListener(new OnAreaComplete() {

			@Override
			public void onFinish(String cityId, String cityName) {
				tv_area.setText(cityName);
				searchData.setCode(cityId);
			}
		});
		FragmentManagerHelper.getInstance().addFragment(this,
				fragmentLocallLogin, FragmentLocalLogion.class.getSimpleName());
	}

	@OnClick(R.id.btn_find)
	public void find() {

		if (!NetUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), getString(R.string.bad_network));
		} else {
			// When searchData reports no conditions, a toast asks for a filter instead of opening
			// the results.
			if (searchData.isEmpty()) {
				ToastUtils.show(getActivity(), "请添加筛选条件");
			} else {
				StatisticsUtils.findFriends(getActivity(), "筛选");
				Bundle arg = new Bundle();
				// The results fragment must read the conditions under this exact key.
				arg.putSerializable("KEY_OBJ_SEARCH",
						searchData);
				FragmentManagerHelper.getInstance().addFragment(this,
						FragmentUserFiltrate.class,
						FragmentUserFiltrate.class.getCanonicalName(), arg);
			}
		}
	}

	@OnClick(R.id.layout1)
	public void addPhoneConstants() {
		FragmentManagerHelper.getInstance().addFragment(this,
				FragmentPhoneBook.class, FragmentPhoneBook.class.getCanonicalName());
	}

	@OnClick(R.id.btn_addall)
	public void addAllRecomment(){
		adapter.getSelectDatas();
	}
	/** 清除所有条件 */
	private void clearSearch() {
		tv_area.setText("");
		tv_grade.setText("");
		tv_identify.setText("");
		gradeAdapter.setSelectIndex(-1);
		idAdapter.setSelectIndex(-1);
		searchData.clear();
	}

}
