/*
 * Shows the user's orders in seven tabs, one list fragment per order status, under a guide bar
 * whose left button pops the back stack. TITLE_LIST, ORDER_STATUS and FRAGMENT_ORDER_LISTS are
 * matched by index, so they must keep the same length and order. createView binds the views and
 * registers with EventBus; initData attaches the adapter and selects the stored index. A
 * REFRESH_ORDER_LIST event or a call to refresh reloads every page created so far, and scrolling
 * to a page loads it.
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
import com.obrenia.taoquanzi.enums.OrderStatus;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.view.TpyViewPager;
import com.obrenia.taoquanzi.widget.MsgGuideBar;
import com.obrenia.taoquanzi.widget.indicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

/**
 * 我的订单Indicator列表
 */
public class FragmentIndicatorOrder extends BaseFragment {

    public static final String TAG = "FragmentIndicatorOrder";
    @Bind(R.id.guide_bar)   MsgGuideBar guideBar;
    @Bind(R.id.indicator)   TabPageIndicator indicator;
    @Bind(R.id.viewpager)   TpyViewPager viewPager;

    /**
     * Its length sets both the page count and the off-screen limit.
     */
    public static final String TITLE_LIST[] = {"全部", "待付款", "待发货", "待收货", "待评价", "待回评", "交易完成"};
    public static final OrderStatus ORDER_STATUS[] = {OrderStatus.ALL,
            OrderStatus.TO_BE_PAYMENT, OrderStatus.TO_BE_SHIPMENT,
            OrderStatus.TO_BE_SIGN, OrderStatus.TO_BE_EVALUATE, OrderStatus.TO_BE_COMMENT, OrderStatus.COMPLETE};

    /**
     * Filled by the adapter; a slot stays null until its page is created or restored.
     */
    public final FragmentListOrder FRAGMENT_ORDER_LISTS[] = new FragmentListOrder[7];

    /**
     * Requested page; setPage stores it so initData can apply it when the views did not yet exist.
     */
    private int index;

    @Override
    protected void initListener() {
        indicator.setOnPageChangeListener(new TpyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The slot may still be null when scrolling reaches a page not yet created; the
                // called method returns early in that case.
                FragmentIndicatorOrder.this.onPageScrolled(FRAGMENT_ORDER_LISTS[position]);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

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
     * Always schedules initData 500 ms later. In addition, a page with no data that is still
     * flagged init loads at once and clears the flag, so on later visits an empty page loads only
     * through the delayed call.
     */
    private void onPageScrolled(final FragmentListOrder fragmentListOrder) {
        if (fragmentListOrder == null) {
            return;
        }
        final FragmentListOrder fragment = fragmentListOrder;
        getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragmentListOrder.initData();

            }
        }, 500);

        if ((fragmentListOrder.getData() == null || fragmentListOrder.getData().isEmpty()) && fragment.isInit()) {
            fragment.setInit(false);
            fragment.initData();
        }
    }

    public void setPage(int index) {
        this.index = index;
        if (indicator != null) {
            indicator.setCurrentItem(index);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The pager gets its adapter and position before the indicator attaches to it.
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager()));
        viewPager.setCurrentItem(index);
        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(index);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_indicator_order, null);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        // Keeps all seven pages alive, so each slot fills once the pager lays out and refresh
        // reaches every page.
        viewPager.setOffscreenPageLimit(TITLE_LIST.length);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        StatisticsUtils.onPageStart("我的订单");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("我的订单");
    }

    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            FragmentListOrder fragment = FRAGMENT_ORDER_LISTS[position];
            // Created on first request and cached; the status at the same index is set again on
            // every call.
            if (fragment == null) {
                fragment = FragmentListOrder.newInstance();
                FRAGMENT_ORDER_LISTS[position] = fragment;
            }
            fragment.setOrderStatus(ORDER_STATUS[position]);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either the fragment getItem made or the one the FragmentManager
            // already holds for this id, and the slot is updated to match it.
            Object item = super.instantiateItem(container, position);
            FRAGMENT_ORDER_LISTS[position] = (FragmentListOrder) item;
            // A page restored by tag skips getItem, so its status is set here too.
            FRAGMENT_ORDER_LISTS[position].setOrderStatus(ORDER_STATUS[position]);
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE_LIST[position];
        }

        @Override
        public long getItemId(int position) {
            // Position ids let the FragmentManager find the existing page for each position.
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
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    public void refresh() {
        if (FRAGMENT_ORDER_LISTS != null && FRAGMENT_ORDER_LISTS.length > 0) {
            // Slots not yet created by the pager are skipped; with all pages kept off-screen they
            // are filled once the pager has laid out.
            for (final FragmentListOrder fragmentListOrder : FRAGMENT_ORDER_LISTS) {
                if (fragmentListOrder == null) {
                    continue;
                }
                // Each created page gets refresh set and its init flag cleared before it reloads.
                fragmentListOrder.setRefresh(true);
                fragmentListOrder.setInit(false);
                fragmentListOrder.initData();
            }
        }
    }

    /**
     * EventBus delivers this on the main thread; null events are ignored, and only events whose id
     * is REFRESH_ORDER_LIST trigger refresh.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event != null && event.id == EventUtils.REFRESH_ORDER_LIST) {
            refresh();
        }
    }

}
