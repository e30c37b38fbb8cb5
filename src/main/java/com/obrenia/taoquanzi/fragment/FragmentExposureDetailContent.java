/*
 * Lists the comments of one feedback item by filling in BaseFragmentList's hooks. It builds its
 * own RecyclerView inside a RefreshLayoutO with pull-to-refresh turned off, and uses an
 * ExposureCommentAdapter. The feedback comes from setFeedback or from the arguments. It decides
 * both the cache key and the request id. Without a feedback, no cache key is set and no request is
 * sent.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.ExposureCommentAdapter;
import com.obrenia.taoquanzi.http.mode.common.Feedback;
import com.obrenia.taoquanzi.http.service.FeedbackService;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.OverRecyclerView;
import com.obrenia.taoquanzi.view.RefreshLayoutO;

public class FragmentExposureDetailContent extends BaseFragmentList {


    private Feedback feedback;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if(getArguments() != null) {
            // When arguments exist, their KEY_LIST_OBJ value replaces any feedback set through
            // setFeedback, even when that value is null.
            feedback = (Feedback)getArguments().getSerializable("KEY_LIST_OBJ");
        }
    }

    /**
     * The parent calls this before committing the fragment. It does not supply arguments.
     */
    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setEmptyLayout(R.layout.layout_empty);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are built in code rather than inflated. initRecyclerView and initRefreshLayout
        // return these same instances.
        mList = new OverRecyclerView(inflater.getContext());
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mRefreshLayout = new RefreshLayoutO(inflater.getContext());
        // Refresh is disabled both on the layout and through the base class, so the list loads
        // only when requestData is called.
        mRefreshLayout.setCanRefresh(false);
        enableRefreshLayout(false);
        mRefreshLayout.addView(mList);
        // Wrap-content sizing lets the list take only the height of its comments inside the
        // parent's scroll view.
        mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mList.addItemDecoration(new ItemDivider(inflater.getContext().getResources().getDrawable(R.drawable.divider_l1)));
        return mRefreshLayout;
    }

    @Override
    protected RecyclerView initRecyclerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mList;
    }

    @Override
    protected RefreshLayoutO initRefreshLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRefreshLayout;
    }

    @Override
    protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
        return new ExposureCommentAdapter();
    }

    @Override
    protected String initCacheKey() {
        // For id 42 the key is "KEY_LIST_EXPOSURE_COMMENT42". Without a feedback the key is null.
        return feedback != null ? "KEY_LIST_EXPOSURE_COMMENT"+feedback.getId():null;
    }

    @Override
    protected void onRequestData(ICallBack callBack) {
        // Without a feedback, the callback is never invoked.
        if(feedback != null) {
            FeedbackService service = createService(FeedbackService.class);
            // mReqSorter from the base class is passed along with the feedback id.
            service.getCommentListById(mReqSorter, String.valueOf(feedback.getId()), callBack);
        }
    }

}
