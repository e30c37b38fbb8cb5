/*
 * Shows the resume list screen: a guide bar on top and a channel indicator fragment placed in the
 * content container through the child fragment manager. onCreateView sets up every guide bar
 * button and indicator callback before it adds the indicator, and it registers with EventBus;
 * onDestroyView undoes both the registration and the view bindings. Item clicks from the indicator
 * come back through onItemClick and open a detail fragment. REFRESH_RESUME_LIST events are passed
 * on to the indicator so it refreshes its list.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.PopFloatNotify;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class FragmentResume extends BaseFragment implements OnItemClickListener {
	public static final String TAG = "FragmentRecruit";
	/**
	 * Created anew in each onCreateView. The arrow listener hides it, and the event handler checks
	 * it for null before use.
	 */
	FragmentIndicator fragmentIndicator;
	@Bind(R.id.guide_bar) MsgGuideBar guidebar;
	/**
	 * Child fragment manager, assigned near the end of onCreateView; the arrow listener reads it
	 * only when clicked, by which time it is set.
	 */
	private FragmentManager fm;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recruit, null);
		ButterKnife.bind(this, view);
		if (!EventBus.getDefault().isRegistered(this)) {
		}
		// Registers on every view creation and relies on onDestroyView having unregistered, since
		// greenrobot EventBus rejects a second registration of the same subscriber.
		EventBus.getDefault().register(this);//初始化事件订阅

		//顶部导航栏
		guidebar.setOnLeftListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Pops the top entry of the manager that holds this fragment.
				getFragmentManager().popBackStack();
			}
		});
		guidebar.setOnCenterText("求职人才库");
		guidebar.setOnRightListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				//手动添加简历
				FragmentManagerHelper.getInstance().addFragment(FragmentResume.this, new FragmentAddResume(), FragmentAddResume.class.getCanonicalName());
			}
		});
		guidebar.setOnThirdListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				//搜索
				Bundle bundle = new Bundle();
				// Passes the enum name "RESUME" under KEY_TYPE_SEARCH so the search fragment
				// receives the list type.
				bundle.putString("KEY_TYPE_SEARCH", FragmentIndicator.Type.RESUME.name());
				FragmentManagerHelper.getInstance().addFragment(FragmentResume.this, FragmentSearchResume.class, FragmentSearchResume.class.getCanonicalName(), bundle);
			}
		});
		//顶部channel导航栏
		fragmentIndicator = FragmentIndicator.newInstance();
		// Called with a count of new items: a count of 3 shows "发现了3条新的简历信息", while 0 or a
		// negative count shows the "没有发现新的简历信息" text.
		fragmentIndicator.setShowFloatNotify(new BaseFragmentList.RefreshCallback() {
			@Override
			public void callback(Context context, ViewGroup viewGroup, int latestNewCount) {
				if (latestNewCount > 0) {
					PopFloatNotify.showNotify(context, viewGroup, "发现了" + latestNewCount + "条新的简历信息");
				} else {
					PopFloatNotify.showNotify(context, viewGroup, "没有发现新的简历信息");
				}
			}
		});
		fragmentIndicator.setType(FragmentIndicator.Type.RESUME);
		fragmentIndicator.setOnItemClickListener(this);
		fragmentIndicator.onArrowClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the grid by its simple-name tag, so repeated arrow clicks while it is
				// shown do not stack a second copy.
				Fragment fragment = fm.findFragmentByTag(FragmentChannelGrid.class.getSimpleName());
				if (fragment == null) {
					FragmentChannelGrid fragmentChannelGrid = FragmentChannelGrid.newInstance();
					fragmentChannelGrid.setType(FragmentIndicator.Type.RESUME);
					fragmentChannelGrid.setOnArrowClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							fm.popBackStack();
						}
					});
					// Adds the grid over the content container and hides the indicator in one
					// transaction on the back stack, so a back press or the grid's own arrow
					// (popBackStack) removes the grid and shows the indicator again.
					fm.beginTransaction().add(R.id.content_container, fragmentChannelGrid, FragmentChannelGrid.class.getSimpleName())
							.hide(fragmentIndicator)
							.addToBackStack(FragmentChannelGrid.class.getSimpleName()).commit();
				}
			}
		});
		fm = getChildFragmentManager();
		// replace rather than add, so a recreated view puts the new indicator in place of anything
		// already in the container.
		fm.beginTransaction().replace(R.id.content_container, fragmentIndicator, FragmentIndicator.class.getSimpleName()).commit();
		return view;
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);//销毁时退订事件
	}

	@Override public void onResume() {
		super.onResume();
		// Page timing starts here and is paired with onPageEnd in onPause under the same page
		// name.
		StatisticsUtils.onPageStart("求职人才库");//数据统计
	}

	@Override public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd("求职人才库");
	}

	/**
	 * 点击事件回调
	 */
	@Override public void onItemClick(ViewGroup parent, View view, int position, Object data) {
		Bundle arg = new Bundle();
		// A non-Resumes object fails this cast; null data gives a null detail_id and a null
		// resume, and both are still sent to FragmentResumeDetail.
		Resumes item = (Resumes) data;
		String id = null;
		if (data != null ){
			id = item.getId();
		}
		//求职库自定义跳转
		arg.putSerializable("detail_id", id);
		arg.putSerializable("resume", (Serializable) data);
		FragmentManagerHelper.getInstance().addFragment(FragmentResume.this, FragmentResumeDetail.class, FragmentResumeDetail.class.getCanonicalName(), arg);
	}

	@Override public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
		// Long presses are not consumed.
		return false;
	}

	/**
	 * 接收消息事件处理
	 *
	 * @param event
	 */
	public void onEventMainThread(BaseEvent event) {
		// Only the resume-list refresh event is handled, and its data must be a String id;
		// EventBus delivers this method on the main thread because of its name.
		if (event.id == EventUtils.REFRESH_RESUME_LIST) {
			String id = (String) event.data;
			if (fragmentIndicator != null) {
				fragmentIndicator.refreshFragmentList(id);
			}
		}
	}
}
