/*
 * Shows the topics of one tag in a pull-to-refresh list. setParams chooses the tag and derives the
 * cache key, and onRequestData fetches topics through TagService. EventBus registration starts in
 * inflateView and ends in onDestroyView. While registered, the fragment takes REFRESH_CACHE_DATA
 * events and copies read state from the posted items onto matching rows. When the view is
 * destroyed, the current rows are written to ACache under CacheKey, trimmed if the list is long.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.TopicAdapter;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.common.Topics;
import com.obrenia.taoquanzi.http.service.TagService;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.ACache;
import com.obrenia.taoquanzi.utils.ReflectUtil;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.RefreshLayoutO;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class FragmentListTopic extends BaseFragmentList {

    public static final String TAG = "FragmentListN";
    private static final String KEY_VOTE = "like";
    private Tag tag;
    private String params;
    private String tagId;
    private FragmentIndicator.Type type;
    /**
     * Set by comparisonMemory when at least one row was updated. It is cleared again after a
     * single notifyDataSetChanged.
     */
    protected boolean mRefreshCache = false;

    public static FragmentListTopic newInstance() {
        Bundle args = new Bundle();
        FragmentListTopic fragment = new FragmentListTopic();
        fragment.setArguments(args);
        return fragment;
    }

    private OnItemClickListener<Topics> mOnCommentBtnClickListener;
    OnItemClickListener mOnLikeClickListener;

    /**
     * Walks the posted cache items and looks up each one's row by id. The lookup is a binary
     * search with a comparator that sorts by descending numeric id, so mData must already be in
     * that order. For example, with ids 30, 20, 10 an item with id 20 is found at index 1. Ids are
     * parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException.
     */
    private void comparisonMemory() {
        if(mTempCache!=null) {
            for (Object temp : mTempCache) {
                // Stops the whole loop, not just this item, if the list is empty or its items are
                // of a different class than the cached ones.
                if(mData==null||mData.isEmpty()||mData.get(0).getClass()!=temp.getClass()){
                    break;
                }
                Object id = ReflectUtil.getField(temp, "id");
                if (id != null) {
                    int index = Collections.binarySearch(mData, temp, new Comparator() {
                        @Override
                        public int compare(Object l, Object r) {
                            Object lId = ReflectUtil.getField(l, "id");
                            Object rId = ReflectUtil.getField(r, "id");

                            return Integer.valueOf(String.valueOf(rId)) - Integer.valueOf(String.valueOf(lId));
                        }
                    });
                    if (index >= 0) {
                        Object target = mData.get(index);
                        Object read = ReflectUtil.getField(temp, "read");
                        // Copies only when the cached item has a Boolean "read" value. Without
                        // one, the row is left unchanged and no refresh is flagged.
                        if (read != null && read instanceof Boolean) {
                            ReflectUtil.copy(temp, target);
                            mRefreshCache = true;
                        }
                    }
                }
            }
        }
    }
    /**
     * Keeps the listener so onInitData can apply it later, and also applies it at once if the
     * adapter already exists. Callers may therefore set it before or after the view is built.
     */
    public void setOnCommentBtnClickListener(OnItemClickListener<Topics> listener) {
        mOnCommentBtnClickListener = listener;
        if (mAdapter != null) {
            ((TopicAdapter) mAdapter).setOnCommentBtnClickListener(listener);
        }
    }

    public void setOnLikeClickListener(OnItemClickListener listener) {
        mOnLikeClickListener = listener;
        if (mAdapter != null) {
            ((TopicAdapter) mAdapter).setOnLikeBtnClickListener(listener);
        }
    }


    /**
     * Reads the type from the arguments, so "KEY_ENUM_TYPE" must be present and must name a
     * FragmentIndicator.Type. Otherwise valueOf throws. The views are built in code, and the event
     * registration here is paired with the unregister in onDestroyView.
     */
    @Override protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String type = getArguments().getString("KEY_ENUM_TYPE");
        this.type = FragmentIndicator.Type.valueOf(type);
        mAdapter = new TopicAdapter();
        mAutoRequest = false;
        mRefreshLayout = new RefreshLayoutO(inflater.getContext());
        mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mList = new RecyclerView(inflater.getContext());
        mList.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(inflater.getContext());
        mList.setLayoutManager(linearLayoutManager);
        mRefreshLayout.addView(mList);
        mList.addItemDecoration(new ItemDivider(inflater.getContext().getResources().getDrawable(R.drawable.divider_l1)));
        EventBus.getDefault().register(this);
        return mRefreshLayout;
    }

    @Override
    protected RecyclerView initRecyclerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mList;
    }

    @Override protected RefreshLayoutO initRefreshLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRefreshLayout;
    }

    @Override protected void onInitData() {
        super.onInitData();

        if (mOnCommentBtnClickListener != null) {
            ((TopicAdapter) mAdapter).setOnCommentBtnClickListener(mOnCommentBtnClickListener);
        }

        if (mOnLikeClickListener != null) {
            ((TopicAdapter) mAdapter).setOnLikeBtnClickListener(mOnLikeClickListener);
        }
    }

    /**
     * Only TOPIC replaces the adapter. Any other type keeps the TopicAdapter that inflateView
     * already created.
     */
    @Override protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {

        switch (type) {
            case TOPIC:
                mAdapter = new TopicAdapter();
                break;
            default:
                break;
        }
        return mAdapter;
    }

    @Override
    protected String initCacheKey() {
        // If no Tag was set, tagId is null and the key becomes "KEY_LIST_TOPICnull".
        CacheKey = "KEY_LIST_TOPIC" + tagId;
        return  CacheKey;
    }

    /**
     * Ignores every event except REFRESH_CACHE_DATA, whose data must be a Collection. The list is
     * redrawn only if comparisonMemory changed a row.
     */
    public void onEventMainThread(BaseEvent event) {
        if(event!=null&&event.id==EventUtils.REFRESH_CACHE_DATA) {
            mTempCache= (Collection) event.getData();
            comparisonMemory();
            if(mRefreshCache&&mAdapter!=null){
                mAdapter.notifyDataSetChanged();
                mRefreshCache=false;
            }
        }
    }

    @Override protected void onRequestData(ICallBack callBack) {
        TagService service = createService(TagService.class);
        // Switching on a null type throws, so setParams or inflateView must have set type first.
        // Types other than TOPIC make no request.
        switch (type) {
            case TOPIC:
                service.getTopicListByTag(mReqSorter, tagId + "", callBack);
                break;
            default:
                break;
        }
    }

    /**
     * For each new item, the cache entry with the same id is found, and the "read" and "like"
     * fields are passed between the two objects by ReflectUtil.setValue. An item whose "id" is
     * null stops the loop. Ids are cast to String.
     */
    @Override
    protected void mergeCache(HashMap<String, Object> oldData, Collection newData) {
        if (oldData != null&&!oldData.isEmpty()) {
            for (Object newV : newData) {
                String id = (String) ReflectUtil.getField(newV, "id");
                if (id != null) {
                    Object cache = oldData.get(id);
                    if(cache==null&&cache==null)continue;
                        ReflectUtil.setValue(cache, newV, "read");
                        ReflectUtil.setValue(cache, newV, "like");
                }else {
                     break;
                }
            }
        }
    }

    public FragmentIndicator.Type getType() {
        return type;
    }

    public String getParams() {
        return params;
    }

    /**
     * Any new non-empty name that differs from the current one calls setInit(false). A null value,
     * an empty value or the same value leaves that flag alone.
     */
    public FragmentListTopic setParams(String params) {
        if (params != null && !"".equals(params) && !params.equals(this.params)) {
            setInit(false);
        }
        this.params = params;
        // The type is resolved here as well, because setParams can run before inflateView, and the
        // request code switches on it.
        if (type == null) {
            type = FragmentIndicator.Type.valueOf(getArguments().getString("KEY_ENUM_TYPE"));
        }
        CacheKey = "KEY_LIST_TOPIC" + params;
        return this;
    }

    /**
     * tag must not be null. Change is detected by comparing names, but the cache key is built from
     * the tag's id.
     */
    public FragmentListTopic setParams(Tag tag) {
        if (tag.getName() != null && !"".equals(tag.getName()) && !tag.getName().equals(this.params)) {
            setInit(false);
        }
        this.params = tag.getName();
        this.tagId = tag.getId();
        this.tag = tag;
        if (type == null) {
            type = FragmentIndicator.Type.valueOf(getArguments().getString("KEY_ENUM_TYPE"));
        }
        CacheKey = "KEY_LIST_TOPIC" + tagId;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (CacheKey != null) {
            if (mData != null && !mData.isEmpty() && mAdapter != null) {
                // Lists longer than 40 are cut to their first 20 rows before caching. For example,
                // 55 rows cache 20, while exactly 40 rows cache all 40.
                if(mData.size()>40) {
                    // subList is only a view, so copy it into a real ArrayList
                    mData=new ArrayList(mData.subList(0,20));
                }
                CacheManagerHelper.getInstance().getCache();
                ACache.get(TPYApplication.getApplication()).put(CacheKey, mData);
            }
        }
        EventBus.getDefault().unregister(this);
    }
}
