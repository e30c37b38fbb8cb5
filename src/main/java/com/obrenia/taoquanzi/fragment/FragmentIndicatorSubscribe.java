/*
 * Shows subscription list pages, one page per tag, under a bar whose left button goes back.
 * createView inflates the layout and binds the views. It then reads the tag list from the
 * KEY_LIST_OBJ argument and keeps only tags whose name equals one fixed literal. Finally it
 * attaches the adapter to the pager and the indicator, and hides the indicator and the line. The
 * inner adapter builds FragmentSubscriptionAddList pages lazily and caches them in fragmentList by
 * position, so the page count and titles follow the filtered typeList.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.SubscribeTypeAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.TpyViewPager;
import com.obrenia.taoquanzi.view.indicator.ListTabIndicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentIndicatorSubscribe extends BaseFragment {
    @Bind(R.id.bar)
    MsgGuideBar bar;
    @Bind(R.id.indicator)
    ListTabIndicator indicator;
    @Bind(R.id.sub_container)
    TpyViewPager viewPager;
    @Bind(R.id.line)
    TextView line;
    private SubscribeTypeAdapter typeAdapter;
    private List<Tag> typeList;
    private List<Tag> tmpList;
    protected FragmentAdapter fragmentAdapter;
    protected List<FragmentEasyNetList> fragmentList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe_container, null);
        ButterKnife.bind(this, view);
        // getArguments() must be non-null here, and the list is read back as a Serializable under
        // KEY_LIST_OBJ.
        typeList = (List<Tag>) getArguments().getSerializable("KEY_LIST_OBJ");
        if (typeList != null) {
            ArrayList<Tag> temp = new ArrayList<>();
            for (Tag item : typeList) {
                // With tags named A, the literal, and B, only the middle one is kept; several tags
                // with that name all stay, in their order.
                if ("瓷砖".equals(item.name)) {
                    temp.add(item);
                }
            }
            typeList = temp;
        }
        // The child fragment manager makes this fragment the owner of the pages, so they go with
        // it.
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        indicator.setViewPager(viewPager);
        line.setVisibility(View.GONE);
        // The indicator is hidden but still attached to the pager, so it keeps tracking the page.
        indicator.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is created once and survives view recreation; only its data is set again
        // each time.
        if (typeAdapter == null)
            typeAdapter = new SubscribeTypeAdapter();
        if (typeList != null)
            typeAdapter.setData(typeList);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        super.initListener();
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        indicator.setOnPageChangeListener(new TpyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });

    }

    /**
     * Each page fragment is created once, stored in fragmentList at its position, and returned
     * again on later calls for that position.
     */
    class FragmentAdapter extends FragmentPagerAdapter {


        public FragmentAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            if (fragmentList.size() > i) {
                fragment = fragmentList.get(i);
            } else {
                // Example: with one cached fragment and i = 3, count is 3, so fragments are
                // appended at positions 1, 2 and 3 and fragmentList.get(i) exists afterward.
                int count = i - fragmentList.size() + 1;
                for (int j = 0; j < count; j++) {
                    FragmentSubscriptionAddList f = FragmentSubscriptionAddList.newInstance();
                    fragment = f;
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_SUBSCRIPTION_TAG_ID", typeList.get(i).id);
                    f.setArguments(bundle);
                    fragmentList.add(f);
                }


                fragment = fragmentList.get(i);

            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

        }

        @Override
        public CharSequence getPageTitle(int position) {

            return typeList.get(position).getName();
        }

        /**
         * The position doubles as the item id, which FragmentPagerAdapter uses to tag and find the
         * page fragments.
         */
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

            // The page count comes straight from the filtered list, so one matching tag gives a
            // single page.
            return typeList.size();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super nulls the view fields bound in createView.
        ButterKnife.unbind(this);
    }
}
