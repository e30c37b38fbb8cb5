/*
 * Shows a user's estimates in four tabs (all, good, average, bad), each a list fragment filtered
 * by an EstimateStatus and the user id. createView binds the views and reads the user id. initData
 * attaches the adapter and selects the page stored by setPage. The adapter fills FRAGMENT_LISTS as
 * pages are created or restored. The scroll listener loads tabs from that array, and refresh
 * reloads every created tab on a REFRESH_ESTIMATE_LIST event. The guide bar's left button pops the
 * back stack.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.enums.EstimateStatus;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.view.TpyViewPager;
import com.obrenia.taoquanzi.widget.MsgGuideBar;
import com.obrenia.taoquanzi.widget.indicator.TabPageIndicator;

/**
 * 用户评价
 */
public class FragmentIndicatorUserEstimates extends BaseFragment {

    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.indicator)
    TabPageIndicator indicator;
    @Bind(R.id.viewpager)
    TpyViewPager viewPager;

    /**
     * Stays null when there are no arguments, and is empty when the key is missing; every tab
     * receives it with its status.
     */
    public String userid;

    public static final String TAG = "FragmentIndicatorUserEstimates";
    /**
     * TITLE_LIST, ESTIMATE_STATUS and FRAGMENT_LISTS are parallel by index: position 2 gives the
     * title "中评", AVERAGE_ESTIMATE and the third fragment slot.
     */
    public static final String[] TITLE_LIST = {"全部", "好评", "中评", "差评"};
    public static final EstimateStatus[] ESTIMATE_STATUS = {EstimateStatus.ALL, EstimateStatus.GOOD_ESTIMATE, EstimateStatus.AVERAGE_ESTIMATE, EstimateStatus.BAD_ESTIMATE};

    /**
     * A slot stays null until the adapter creates or restores that page.
     */
    public final FragmentListUserEstimates[] FRAGMENT_LISTS = new FragmentListUserEstimates[4];

    @Override
    protected void initListener() {
        indicator.setOnPageChangeListener(new TpyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position indexes FRAGMENT_LISTS directly, so a page that has not yet been
                // created reaches the helper as null and is ignored.
                FragmentIndicatorUserEstimates.this.onPageScrolled(FRAGMENT_LISTS[position]);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int type) {

            }
        });

        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManagerHelper.getInstance().getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Each call posts a load 500 ms later on the UI handler. It also loads at once when the tab
     * has no data and isInit is still true.
     */
    private void onPageScrolled(final FragmentListUserEstimates fragment){
        if (fragment == null) {
            return;
        }
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.initData();
            }
        }, 500);
        if((fragment.getData() == null || fragment.getData().isEmpty()) && fragment.isInit()){
            // The flag is cleared before loading, so later scroll events skip this immediate load
            // until setInit resets it.
            fragment.setInit(false);
            fragment.initData();
        }
    }

    /**
     * Kept so that a page chosen before the views exist is applied in initData.
     */
    private int index;

    public void setPage(int index){
        this.index = index;

        if(indicator != null){
            indicator.setCurrentItem(index);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is attached before selecting the page so that the index refers to the four
        // tabs; the indicator is then tied to the pager and moved to the same index.
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager()));
        viewPager.setCurrentItem(index);

        indicator.setTabViewAverage(true);
        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(index);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_indicator_order, null);
        ButterKnife.bind(this, view);

        if (getArguments() != null){
            userid = getArguments().getString("KEY_OBJ_USERID", "");
        }

        // A limit of four covers every tab, so the pager keeps all created pages alive.
        viewPager.setOffscreenPageLimit(TITLE_LIST.length);

        return view;
    }

    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A cached instance is reused, but its status and user id are set again on every call.
            FragmentListUserEstimates fragment = FRAGMENT_LISTS[position];
            if (fragment == null) {
                fragment = FragmentListUserEstimates.newInstance();
                FRAGMENT_LISTS[position] = fragment;
            }
            fragment.setEstimateStatus(ESTIMATE_STATUS[position], userid);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // A page restored by tag skips getItem, so it is recorded and given its status here.
            FRAGMENT_LISTS[position] = (FragmentListUserEstimates) item;
            FRAGMENT_LISTS[position].setEstimateStatus(ESTIMATE_STATUS[position], userid);
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE_LIST[position];
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter builds each fragment's tag from this id, so a stable position
            // lets existing pages be found again.
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return TITLE_LIST.length;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onPause, so start and end events pair up.
        StatisticsUtils.onPageStart("用户评价");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("用户评价");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views become null here, which is why setPage checks the indicator before using
        // it.
        ButterKnife.unbind(this);
    }

    /**
     * Entries whose tab fragment has not been created yet are skipped.
     */
    public void refresh(){
        if (FRAGMENT_LISTS != null && FRAGMENT_LISTS.length > 0){
            for (FragmentListUserEstimates fragment: FRAGMENT_LISTS){
                if (fragment == null) {
                    continue;
                }
                // The refresh flag is set and the init flag cleared before initData reloads the
                // tab.
                fragment.setRefresh(true);
                fragment.setInit(false);
                fragment.initData();
            }
        }
    }

    public void onEventMainThread(BaseEvent msg) {
        // Null events and other ids are ignored.
        if (msg != null && msg.id == EventUtils.REFRESH_ESTIMATE_LIST) {
            refresh();
        }
    }
}
