/*
 * Hosts the recruitment screen: a guide bar with back, post-recruitment and resume-search actions,
 * plus a child FragmentIndicator of recruitment channels inside content_container. onCreateView
 * builds all of this and registers with the default EventBus; onDestroyView unbinds and
 * unregisters, so the two must stay paired. Clicking an indicator item opens FragmentRecruitDetail
 * with that Recruitment. A REFRESH_RECRUITMENT_LIST event forwards a channel ID to the indicator.
 * Tapping the indicator's arrow stacks a channel grid over it on the child back stack.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.MorePopWindow;
import com.obrenia.taoquanzi.widget.PopFloatNotify;

import de.greenrobot.event.EventBus;

public class FragmentRecruit extends BaseFragment implements View.OnClickListener, OnItemClickListener<Recruitment> {

    @Bind(R.id.guide_bar)
    MsgGuideBar guidebar;

    /**
     * Built on first use by showMoreDialog and reused afterwards.
     */
    MorePopWindow morePopWindow;
    FragmentIndicator fragmentIndicator;

    public static final String TAG = FragmentRecruit.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recruit, null);
        ButterKnife.bind(this, view);

        if (!EventBus.getDefault().isRegistered(this)) {
        }
        // This registration is matched by the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        guidebar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        guidebar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发布招聘
                FragmentManagerHelper.getInstance().addFragment(FragmentRecruit.this, new FragmentAddRecruitment(), FragmentAddRecruitment.class.getCanonicalName());
            }
        });
        guidebar.setOnThirdListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 搜索简历
                Bundle bundle = new Bundle();
                // The search screen receives the search type as the enum name string, here
                // RECRUITMENT.
                bundle.putString("KEY_TYPE_SEARCH", FragmentIndicator.Type.RECRUITMENT.name());
                FragmentManagerHelper.getInstance().addFragment(FragmentRecruit.this, FragmentSearchResume.class, FragmentSearchResume.class.getCanonicalName(), bundle);
            }
        });
        // 频道切换
        fragmentIndicator = FragmentIndicator.newInstance();
        // 刷新显示气泡
        fragmentIndicator.setShowFloatNotify(new BaseFragmentList.RefreshCallback() {
            @Override
            public void callback(Context context, ViewGroup parentView, int size) {
                if (size > 0) {
                    PopFloatNotify.showNotify(context, parentView, "发现了" + size + "条新的招聘信息");
                } else {
                    PopFloatNotify.showNotify(context, parentView, "没有发现新的招聘信息");
                }
            }
        });
        fragmentIndicator.setType(FragmentIndicator.Type.RECRUITMENT);
        // Indicator item clicks arrive in this fragment's onItemClick.
        fragmentIndicator.setOnItemClickListener(this);
        fragmentIndicator.onArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FragmentChannelGrid fragmentChannelGrid = FragmentChannelGrid.newInstance();
                fragmentChannelGrid.setType(FragmentIndicator.Type.RECRUITMENT);
                fragmentChannelGrid.setOnArrowClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Popping the child back stack removes the grid and undoes the hide, so
                        // the indicator shows again.
                        fm.popBackStack();
                    }
                });
                // The grid is added over the indicator instead of replacing it, so the indicator
                // keeps its state. fm is assigned further down in onCreateView, before any click
                // can arrive.
                fm.beginTransaction().add(R.id.content_container, fragmentChannelGrid, "FragmentChannelGrid").hide(fragmentIndicator).addToBackStack("FragmentChannelGrid").commit();

            }
        });
        // Child manager, so these fragments live inside this fragment's view and use a back stack
        // separate from the activity's.
        fm = getChildFragmentManager();
        fm.beginTransaction().replace(R.id.content_container, fragmentIndicator, "FragmentIndicator").commit();
        return view;
    }

    private FragmentManager fm;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing started here is closed in onPause under the same page name.
        StatisticsUtils.onPageStart("招聘大全");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("招聘大全");
    }

    @Override
    public void onClick(View v) {
        // Any click routed to this fragment as a listener opens the more popup.
        showMoreDialog();
    }

    private void showMoreDialog() {
        // Later calls just show the existing popup; only the first call passes the anchor and
        // listeners.
        if (morePopWindow != null) {
            morePopWindow.show();
        } else {
            morePopWindow = new MorePopWindow(getActivity());
            View.OnClickListener pengyouL = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                }
            };
            View.OnClickListener pengyouquanL = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                }
            };
            View.OnClickListener quickReplyL = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                }
            };
            // Anchors the popup to the guide bar.
            morePopWindow.show(guidebar, null, pengyouL, pengyouquanL, null, null);
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Recruitment data) {

        Bundle bundle = new Bundle();

        // The selected item is passed under the "recruit" key, which requires Recruitment to be
        // Serializable.
        bundle.putSerializable("recruit", data);
        FragmentManagerHelper.getInstance().addFragment(this, FragmentRecruitDetail.class, FragmentRecruitDetail.class.getCanonicalName(), bundle);

    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position, Recruitment data) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the UI thread, so the refresh can touch
     * views directly.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.id == EventUtils.REFRESH_RECRUITMENT_LIST) {// 刷新频道列表
            // event.data 频道ID
            String tag = (String) event.data;
            if (fragmentIndicator != null) {
                fragmentIndicator.refreshFragmentList(tag);
            }
        }
    }
}
