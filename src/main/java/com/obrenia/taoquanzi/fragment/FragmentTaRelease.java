/*
 * Shows another user's published items by hosting a FragmentTaReleaseContent child. It reads that
 * user from the arguments and requests a pop when there is no user or the user id is empty. Item
 * clicks from the child come back here and open the matching detail fragment, passing the item id
 * as "detail_id". Page-view statistics start on resume and end on pause under the same page name.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Publish;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.gallalia.im.mode.IMUser;

public class FragmentTaRelease extends BaseFragment implements OnItemClickListener {

	@Bind(R.id.guide_bar)
	MsgGuideBar guidebar;

	private IMUser user;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tarelease, null);
		ButterKnife.bind(this, view);
		// The user is taken only when the argument exists and is non-null, so a missing argument
		// leaves user null.
		if (getArguments() != null && getArguments().getSerializable("KEY_OBJ_USER") != null) {
			user = (IMUser) getArguments().getSerializable("KEY_OBJ_USER");
		}

		if (user == null || TextUtils.isEmpty(user.getUserid())) {
			getFragmentManager().popBackStack();
		}

		guidebar.setOnLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});

		// The child gets the user and this fragment as its click listener. It is placed through
		// the child fragment manager into R.id.content, replacing any child already there.
		FragmentTaReleaseContent fragmentList = new FragmentTaReleaseContent();
		fragmentList.setUser(user);
		fragmentList.setOnItemClickListener(this);
		getChildFragmentManager().beginTransaction().replace(R.id.content, fragmentList).commit();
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
        // onPageStart and onPageEnd use the same page name, so each visible period is counted as
        // one view.
        StatisticsUtils.onPageStart("他的发布");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("他的发布");
    }

	/**
	 * Dispatch is on the publish type string: "inquiry", "product", "recruitment" or "resume". Any
	 * other type does nothing. The numeric id is passed as a string under "detail_id", the key the
	 * report screens also read.
	 */
	@Override
	public void onItemClick(ViewGroup parent, View view, int position, Object data) {
		Publish item = (Publish) data;
		if ("inquiry".equals(item.getPublishType())) {
			Bundle arg = new Bundle();
			arg.putString("detail_id", String.valueOf(item.getInquiry().getId()));
			FragmentManagerHelper.getInstance().addFragment(this, FragmentInquiryDetailNewsRelease.class,
					FragmentInquiryDetailNewsRelease.class.getCanonicalName(), arg);
		} else if ("product".equals(item.getPublishType())) {
			Bundle arg = new Bundle();
			arg.putString("detail_id", String.valueOf(item.getProduct().getId()));
			FragmentManagerHelper.getInstance().addFragment(this, FragmentProductDetailNewRelease.class,
					FragmentProductDetailNewRelease.class.getCanonicalName(), arg);
		} else if ("recruitment".equals(item.getPublishType())) {
			Bundle arg = new Bundle();
			arg.putString("detail_id", String.valueOf(item.getRecruitment().getId()));
			FragmentManagerHelper.getInstance().addFragment(this, FragmentRecruitDetailRelease.class,
					FragmentRecruitDetailRelease.class.getCanonicalName(), arg);
		} else if ("resume".equals(item.getPublishType())) {
			Bundle arg = new Bundle();
			arg.putString("detail_id", String.valueOf(item.getResumes().getId()));
			FragmentManagerHelper.getInstance().addFragment(this, FragmentResumeDetailRelease.class,
					FragmentResumeDetailRelease.class.getCanonicalName(), arg);
		}
	}

	@Override
	public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
		return false;
	}
}
