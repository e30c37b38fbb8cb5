/*
 * Hosts a tab indicator over a pager of FragmentListTopic pages, one page per user channel that
 * ChannelManage returns for this fragment's Type. onCreateView restores the type from saved state,
 * then runs initView, initData and initListener in that order; initListener needs the manager that
 * initData sets. Listeners set from outside are stored and pushed to every cached page, and the
 * adapter hands them to pages it creates or restores. A page scroll binds the page to its channel
 * and loads its data, either at once or after a short delay.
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

public class FragmentIndicatorTopic extends BaseFragment {
    public static final String TAG = "FragmentIndicator";
    protected ChannelManage manager;
    FragmentPagerAdapter adapter;
    /**
     * Current page. It is set by setPager and onPageScrolled and applied when initData attaches
     * the indicator.
     */
    protected int index = 0;
    /**
     * Cache of page fragments indexed by pager position, filled by the adapter's getItem and
     * instantiateItem.
     */
    protected List<FragmentListTopic> fragmentList = new ArrayList<>();
    /**
     * onIndicatorUpdate replaces this list's contents in place instead of the reference, so the
     * adapter keeps reading the same list.
     */
    protected List<Tag> mChannelList;
    @Bind(R.id.viewpager)
    TpyViewPager viewpager;
    @Bind(R.id.indicator)
    TabPageIndicator indicator;
    /**
     * Must be set, through setType or saved state, before initData runs without a manager. It
     * names the manager to fetch and is copied into each new page's arguments.
     */
    protected Type type;
    OnItemClickListener mOnItemClickListener;
    /**
     * The arguments bundle is empty but non-null, which setType needs in order to store the type
     * name.
     */
    public static FragmentIndicatorTopic  newInstance(){
        Bundle args = new Bundle();
        FragmentIndicatorTopic fragment = new FragmentIndicatorTopic();
        fragment.setArguments(args);
        return fragment;
    }
    public enum Type {
        PRODUCT("product"),
        INQUIRY("inquiry"),
        RESUME("resume"),
        RECRUITMENT("recruitment"),
        TOPIC("topic"),
        COMPANY("company")
        ;
        /**
         * The constructor always overwrites this default.
         */
        private String value = "product";

        Type(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

        /**
         * Maps a lowercase value back to its constant; an unknown string gives null, and a null
         * argument throws NullPointerException from the string switch.
         */
        public static Type value(String value) {
            Type type = null;
            switch (value) {
                case "product":
                    type = Type.PRODUCT;
                    break;
                case "inquiry":
                    type = Type.INQUIRY;
                    break;
                case "resume":
                    type = Type.RESUME;
                    break;
                case "recruitment":
                    type = Type.RECRUITMENT;
                    break;
                case "topic":
                    type = Type.TOPIC;
                    break;
                case "company":
                    type = Type.COMPANY;
                    break;
            }
            return type;
        }
    }

    public Type getType() {
        return type;
    }

    public FragmentIndicatorTopic setType(Type type) {
        this.type = type;
        // Needs non-null arguments, such as those newInstance sets.
        getArguments().putString("KEY_ENUM_TYPE", type.name());
        return this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the constant name, which onCreateView reads back with Type.valueOf.
        if (outState != null && type != null)
            outState.putString("KEY_ENUM_TYPE", type.name());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Both objects are notified: the adapter recounts pages from mChannelList and the indicator
     * rebuilds its tabs. initData must have created the adapter first.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String saveType = savedInstanceState.getString("KEY_ENUM_TYPE");
            if (saveType != null)
                type = Type.valueOf(saveType);
        }
        // initData uses the views bound here, and initListener uses the manager that initData
        // sets.
        View inflate = initView(inflater);
        initData();
        initListener();
        return inflate;
    }

    protected View initView(LayoutInflater inflater) {
        View inflate = inflater.inflate(R.layout.fragment_indicator_tabs, null);
        ButterKnife.bind(this, inflate);
        indicator.setTabViewAverage(true);
        inflate.findViewById(R.id.indicator_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow click goes to the listener from onArrowClickListener and is ignored
                // while none is set.
                if (mListener != null) mListener.onClick(v);
            }
        });
        return inflate;
    }

    /**
     * Before initData the index is only stored; initData applies it when it attaches the
     * indicator.
     */
    public void setPager(int index) {
        this.index = index;
        if (indicator != null && adapter != null)
            indicator.setCurrentItem(index);
    }

    @Override
    public void initData() {

        // A later call, after view recreation, reuses the manager and refreshes it. The first call
        // fetches the manager by the type's value, e.g. TOPIC gives "topic".
        if (manager != null) {
            manager.refreshData();
        } else {
            manager = ChannelManage.getManager(type.value);
        }
        mChannelList = manager.getUserChannel();
        adapter = new FragmentAdapter(getChildFragmentManager());
        viewpager.setOffscreenPageLimit(5);
        viewpager.setAdapter(adapter);
        indicator.setViewPager(viewpager);
        indicator.setCurrentItem(index);
    }

    ChannelManage.ChannelListUpdateListener listener;
    protected TpyViewPager.OnPageChangeListener onPageChangeListener;

    @Override
    protected void initListener() {
        // Manager updates refill the tabs. onDestroyView unregisters this listener, so a destroyed
        // view is not updated.
        listener = new ChannelManage.ChannelListUpdateListener() {
            @Override
            public void onUpdate(ArrayList<Tag> userList, ArrayList<Tag> otherList) {
                onIndicatorUpdate(userList);
            }
        };
        manager.registerUpdateListener(listener);
        onPageChangeListener = new TpyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // Page loading is driven only by this callback; the selection and state callbacks
                // do nothing.
                FragmentIndicatorTopic.this.onPageScrolled(i);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        indicator.setOnPageChangeListener(onPageChangeListener);
    }

    private void onIndicatorUpdate(ArrayList<Tag> userList) {
        // A null or empty update keeps the current channels but still notifies the adapter and the
        // indicator.
        if (userList != null && userList.size() > 0) {
            mChannelList.clear();
            mChannelList.addAll(userList);
        }


        notifyDataSetChanged();
        // Clamping: index 4 with three channels becomes 2 and that page is loaded again. With no
        // channels it becomes -1, and onPageScrolled then only stores it.
        if (index != 0) {
            if (index >= mChannelList.size())
                index = mChannelList.size() - 1;
            if (onPageChangeListener != null)
                onPageChangeListener.onPageScrolled(index, 0, 0);
        }
    }

    private void onPageScrolled(int i) {
        index = i;
        // The page must exist both in the channel list and in the fragment cache; otherwise only
        // index changes.
        if (!mChannelList.isEmpty() && i < mChannelList.size() && i < fragmentList.size()) {
            // Gives the page the type when its arguments lack it.
            if (fragmentList.get(i).getArguments().getString("KEY_ENUM_TYPE") == null)
                fragmentList.get(i).getArguments().putString("KEY_ENUM_TYPE", type.name());
            // setParams binds the page to channel i and returns the page, which is used from here
            // on.
            final FragmentListTopic fragment = fragmentList.get(i).setParams(mChannelList.get(i));
            if (mOnItemClickListener != null)
                fragment.setOnItemClickListener(mOnItemClickListener);
            getUIHandler().clearUITask();
            // Loads at once only a page that is attached, initialised and empty, after turning
            // refresh on. Any other page gets one load after 300 ms, and only if it is attached by
            // then.
            if (fragment != null && fragment.isAdded() && !fragment.isDetached() && fragment.isEmpty() && fragment.isInit()) {
                fragment.setRefresh(true);
                fragment.initData();
            } else
                getUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment != null && fragment.isAdded() && !fragment.isDetached())
                            fragment.initData();
                    }
                }, 300L);
        }
    }

    /**
     * Pages are created on demand, given the type name and the shared listeners, and cached in
     * fragmentList by position.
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
                // Example: with two cached fragments and i = 4, count is 3, so pages are appended
                // at positions 2, 3 and 4.
                int count = i - fragmentList.size() + 1;
                for (int j = 0; j < count; j++) {
                    FragmentListTopic f = FragmentListTopic.newInstance();
                    fragment = f;
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ENUM_TYPE", type.name());
                    f.setArguments(bundle);
                    fragmentList.add(f);
                    setListeners(f);
                }
                fragment = fragmentList.get(i);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            // Pages restored by the fragment manager skip getItem, so they are recorded here.
            if (object instanceof FragmentListTopic && (position >= fragmentList.size() || fragmentList.get(position) != object)) {
                FragmentListTopic f = (FragmentListTopic) object;
                // Grows the cache up to this position so the set below has a slot. With two cached
                // and position 3, getItem adds entries 2 and 3, then the restored fragment
                // replaces entry 3.
                if (position >= fragmentList.size())
                    getItem(position);
                fragmentList.set(position, f);
                setListeners(f);
                if (mOnItemClickListener != null) {
                    f.setOnItemClickListener(mOnItemClickListener);
                }
            }
            return object;
        }

        /**
         * refreshCallback is always passed on, even when null; the comment and like listeners only
         * when they are set.
         */
        private void setListeners(FragmentListTopic f) {
            f.setRefreshCallback(refreshCallback);
            if (mOnCommentBtnClickListener != null) {
                f.setOnCommentBtnClickListener(mOnCommentBtnClickListener);
            }
            if (mOnLikeClickListener != null) {
                f.setOnLikeClickListener(mOnLikeClickListener);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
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
            // The page count follows mChannelList, so notifyDataSetChanged after the list changes
            // resizes the pager.
            return mChannelList.size();
        }
    }


    OnItemClickListener mOnCommentBtnClickListener;

    /**
     * Stored for pages that appear later, which receive it in onPageScrolled or instantiateItem,
     * and pushed now to every cached page.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
        for (FragmentListTopic fragmentListTopic : fragmentList) {
            fragmentListTopic.setOnItemClickListener(l);
        }
    }

    OnItemClickListener mOnLikeClickListener;

    /**
     * Stored for pages created later through setListeners, and pushed now to every cached page.
     */
    public void setOnLikeClickListener(OnItemClickListener l) {
        mOnLikeClickListener = l;
        for (FragmentListTopic fragmentListTopic : fragmentList) {
            fragmentListTopic.setOnLikeClickListener(l);
        }
    }

    public void setOnCommentBtnClickListener(OnItemClickListener l) {
        mOnCommentBtnClickListener = l;
        for (FragmentListTopic fragmentListTopic : fragmentList) {
            fragmentListTopic.setOnCommentBtnClickListener(l);
        }
    }

    protected View.OnClickListener mListener;

    /**
     * Only stores the listener; the arrow click in initView reads it each time it fires.
     */
    public void onArrowClickListener(View.OnClickListener l) {
        this.mListener = l;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager is kept, so a later initData refreshes it instead of fetching it again.
        manager.unRegisterUpdateListener(listener);
        ButterKnife.unbind(this);
    }


    /**
     * Reloads the first page whose params equal tag, or the first cached page when tag is empty or
     * null, then stops. Pages up to and including the match get the current refreshCallback.
     */
    public void refreshFragmentList(String tag) {
        if (fragmentList != null && fragmentList.size() > 0)
            for (FragmentListTopic f : fragmentList) {
                f.setRefreshCallback(refreshCallback);
                if (TextUtils.isEmpty(tag) || tag.equals(f.getParams())) {
                    f.setRefresh(true);
                    f.initData();
                    break;
                }
            }
    }
    public BaseFragmentList.RefreshCallback refreshCallback;
    /**
     * Only stores the callback; pages receive it when created or restored, or during
     * refreshFragmentList.
     */
    public void setShowFloatNotify(BaseFragmentList.RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }
}
