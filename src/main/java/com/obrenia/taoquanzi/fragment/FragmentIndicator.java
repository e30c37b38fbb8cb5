/*
 * Shows a row of channel tabs over a pager whose pages are FragmentListN lists, one per channel of
 * the current Type. initData loads the channels from the ChannelManage for the type and wires up
 * the adapter, pager and indicator. initListener then subscribes to channel updates and page
 * scrolls. On a scroll, onPageScrolled gives that page its channel and loads it, either at once or
 * after a delay. fragmentList is shared by the adapter, the scroll handler and the public setters,
 * and it grows as the adapter asks for pages.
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

public class FragmentIndicator extends BaseFragment {

    public static final String TAG = FragmentIndicator.class.getSimpleName();
    @Bind(R.id.indicator)
    TabPageIndicator indicator;
    @Bind(R.id.viewpager)
    TpyViewPager viewpager;
    /**
     * Selects the channel set and list kind; initData reads type.value when no manager exists yet,
     * so setType or the restored state must supply it before onCreateView.
     */
    protected Type type;
    OnItemClickListener mOnItemClickListener;
    /**
     * Page fragments indexed by page position; filled by FragmentAdapter.getItem and corrected by
     * instantiateItem for pages restored by the fragment manager.
     */
    protected List<FragmentListN> fragmentList = new ArrayList<>();
    public BaseFragmentList.RefreshCallback refreshCallback;


    public enum Type {
        PRODUCT("product"),
        INQUIRY("inquiry"),
        RESUME("resume"),
        RECRUITMENT("recruitment"),
        TOPIC("topic"),
        COMPANY("company");

        private String value = "product";

        private Type(String value) {
            this.value = value;
        }

        /**
         * Maps the lowercase string back to a constant and returns null for an unknown non-null
         * string instead of throwing as valueOf does; for example, "topic" gives TOPIC and "Topic"
         * gives null.
         */
        public static Type value(String value) {
            Type type = null;
            switch (value) {
                case "product":
                    type = PRODUCT;
                    break;
                case "inquiry":
                    type = INQUIRY;
                    break;
                case "resume":
                    type = RESUME;
                    break;
                case "recruitment":
                    type = RECRUITMENT;
                    break;
                case "topic":
                    type = TOPIC;
                    break;
                case "company":
                    type = COMPANY;
                    break;
                default:
                    type = null;

            }
            return type;
        }

        public String value() {
            return value;
        }
    }

    /**
     * Starts with an empty arguments bundle so setType can write into getArguments directly.
     */
    public static FragmentIndicator newInstance() {
        Bundle args = new Bundle();
        FragmentIndicator fragment = new FragmentIndicator();
        fragment.setArguments(args);
        return fragment;
    }

    public Type getType() {
        return type;
    }

    public FragmentIndicator setType(Type type) {
        this.type = type;
        // Stores the constant name, the same form that onSaveInstanceState writes and Type.valueOf
        // reads back.
        getArguments().putString("KEY_ENUM_TYPE", type.name());
        return this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && type != null) {
            outState.putString("KEY_ENUM_TYPE", type.name());
        }
    }

    protected ChannelManage manager;
    protected List<Tag> mChannelList;
    FragmentPagerAdapter adapter;
    protected int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Refreshes both the pager and the tab strip; it needs the adapter from initData and the bound
     * indicator.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A saved type replaces whatever the field held, and it must be in place before initData
        // uses it.
        if (savedInstanceState != null) {
            String saveType = savedInstanceState.getString("KEY_ENUM_TYPE");
            if (saveType != null) {
                type = Type.valueOf(saveType);
            }
        }
        // The order matters: initView binds the views that initData configures, and initData
        // creates the manager that initListener registers with.
        View inflate = initView(inflater);
        initData();
        initListener();
        return inflate;
    }

    protected View initView(LayoutInflater inflater) {
        View inflate = inflater.inflate(R.layout.fragment_indicator_tabs, null);
        ButterKnife.bind(this, inflate);
        indicator.setTabViewAverage(true);
        // Arrow clicks go to the listener installed by onArrowClickListener and are ignored while
        // none is set.
        inflate.findViewById(R.id.indicator_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClick(v);
            }
        });
        return inflate;
    }

    /**
     * Before the views and adapter exist only index is recorded; initData later applies it through
     * indicator.setCurrentItem.
     */
    public void setPager(int index) {
        this.index = index;
        if (indicator == null || adapter == null) {
            return;
        }
        indicator.setCurrentItem(index);
    }

    @Override
    public void initData() {
        // On a repeat call the existing manager reloads its data; on the first call it is fetched
        // by the type's string, for example "topic" for TOPIC.
        if (manager != null) {
            manager.refreshData();
        } else {
            manager = ChannelManage.getManager(type.value);
        }
        // mChannelList drives getCount and the page titles; onIndicatorUpdate later changes this
        // list in place.
        mChannelList = manager.getUserChannel();
        adapter = new FragmentAdapter(getChildFragmentManager());
        viewpager.setOffscreenPageLimit(5);
        viewpager.setAdapter(adapter);
        indicator.setViewPager(viewpager);
        indicator.setCurrentItem(index);
    }

    ChannelManage.ChannelListUpdateListener listener;

    @Override
    protected void initListener() {
        // Kept in a field so onDestroyView can unregister the same object.
        this.listener = new ChannelManage.ChannelListUpdateListener() {
            @Override
            public void onUpdate(ArrayList<Tag> userList, ArrayList<Tag> otherList) {
                onIndicatorUpdate(userList);
            }
        };
        manager.registerUpdateListener(listener);
        this.onPageChangeListener = new TpyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FragmentIndicator.this.onPageScrolled(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        indicator.setOnPageChangeListener(onPageChangeListener);


    }

    /**
     * Only a non-empty update replaces the channels; a null or empty one keeps the old list but
     * still refreshes the views. A nonzero index is clamped to the last channel, for example index
     * 6 with 4 channels becomes 3, and that page is reloaded through the scroll path.
     */
    private void onIndicatorUpdate(ArrayList<Tag> userList) {
        if (userList != null && userList.size() > 0) {
            mChannelList.clear();
            mChannelList.addAll(userList);
        }
        notifyDataSetChanged();
        if (index != 0) {
            if (index >= mChannelList.size()) {
                index = mChannelList.size() - 1;
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(index, 0, 0);
            }
        }
    }

    protected TpyViewPager.OnPageChangeListener onPageChangeListener;

    private void onPageScrolled(int position) {
        // index follows every scroll, even when the page cannot be loaded yet.
        index = position;
        // Returns when the channel or its page fragment does not exist yet, as before getItem has
        // reached this position.
        if (mChannelList.isEmpty() || position >= mChannelList.size() || position >= fragmentList.size()) {
            return;
        }
        // Fills in the type on a page whose arguments lack it.
        if (fragmentList.get(position).getArguments().getString("KEY_ENUM_TYPE") == null) {
            fragmentList.get(position).getArguments().putString("KEY_ENUM_TYPE", type.name());
        }
        // setParams returns the page itself after giving it the channel at the same position.
        final FragmentListN fragment = fragmentList.get(position).setParams(mChannelList.get(position));
        if (mOnItemClickListener != null) {
            fragment.setOnItemClickListener(mOnItemClickListener);
        }
        getUIHandler().clearUITask();
        // 已就绪但无数据时立即刷新，否则延迟加载
        if (fragment != null && fragment.isAdded() && !fragment.isDetached() && fragment.isEmpty() && fragment.isInit()) {
            fragment.setRefresh(true);
            fragment.initData();
        } else {
            // Otherwise the load waits 300 ms and is skipped if the page has been removed or
            // detached by then; unlike the immediate path, it does not set the refresh flag.
            getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                        fragment.initData();
                    }
                }
            }, 300);
        }

    }

    /**
     * Takes its count and titles from mChannelList and its page instances from fragmentList; page
     * ids are the positions themselves.
     */
    class FragmentAdapter extends FragmentPagerAdapter {


        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FragmentListN fragment;
            if (fragmentList.size() > position) {
                fragment = fragmentList.get(position);
            } else {
                // Pads the list until the position exists. For example, with 2 pages stored and
                // position 4 requested, pages are added at 2, 3 and 4, and the last one added is
                // returned.
                int i = position - fragmentList.size();
                int count = i + 1;
                fragment = null;
                for (int j = 0; j < count; j++) {
                    fragment = FragmentListN.newInstance();
                    // Each new page gets the current refreshCallback and the type name in fresh
                    // arguments.
                    fragment.setRefreshCallback(refreshCallback);
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ENUM_TYPE", type.name());
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                }
            }
            FragmentListN fragmentListN = fragmentList.get(position);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // A page restored by tag does not pass through getItem, so it is recorded here.
            if (item instanceof FragmentListN && (fragmentList.size() <= position || fragmentList.get(position) != item)) {
                // When the list is still too short, getItem pads it first so that set at this
                // position is valid; the restored page then replaces the padded one.
                if (fragmentList.size() <= position) {
                    getItem(position);
                }
                FragmentListN fragment = (FragmentListN) item;
                fragment.setRefreshCallback(refreshCallback);
                if (mOnItemClickListener != null) {
                    fragment.setOnItemClickListener(mOnItemClickListener);
                }
                fragmentList.set(position, fragment);
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come straight from the channel list, so position must be below its size.
            return mChannelList.get(position).getName();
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


    /**
     * Stored for pages made later and pushed to every page already in the list.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {

        mOnItemClickListener = listener;
        for (FragmentListN fragment : fragmentList) {
            fragment.setOnItemClickListener(listener);
        }
    }

    protected View.OnClickListener mListener;

    /**
     * Target of the arrow click wired in initView; it may be set before or after the view exists.
     */
    public void onArrowClickListener(View.OnClickListener l) {
        mListener = l;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the same listener object that initListener registered, before the bound
        // views are cleared.
        manager.unRegisterUpdateListener(listener);
        ButterKnife.unbind(this);
    }

    /**
     * Reloads one page: the first whose params equal tag, or the first page when tag is empty.
     * Every page visited up to the match also receives the current refreshCallback.
     */
    public void refreshFragmentList(String tag) {
        if (fragmentList!=null&&fragmentList.size()>0){
            for (FragmentListN f : fragmentList) {
                f.setRefreshCallback(refreshCallback);
                if (TextUtils.isEmpty(tag) || tag.equals(f.getParams())) {
                    f.setRefresh(true);
                    f.initData();
                    break;
                }
            }
        }


    }

    /**
     * Only stores the callback; getItem and instantiateItem hand it to pages they handle, and
     * refreshFragmentList hands it to pages that already exist.
     */
    public void setShowFloatNotify(BaseFragmentList.RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }
}
