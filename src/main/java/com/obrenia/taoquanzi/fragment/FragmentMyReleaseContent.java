/*
 * Builds its own view in code: a RefreshLayoutO that wraps a RecyclerView with a vertical
 * LinearLayoutManager. The init hooks return those views and the adapter the parent supplied, so
 * the base list class drives loading through onRequestData. The publish list is fetched with the
 * base class's mReqSorter. Before the base class takes the result, onSuccess drops entries that
 * hold no content object.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.MyReleaseAdapter;
import com.obrenia.taoquanzi.http.mode.common.Publish;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.PublishService;
import com.obrenia.taoquanzi.view.RefreshLayoutO;

/**
 * List hosted by FragmentMyRelease: the signed-in user's own publications (GET /publish).
 * The parent hands over the adapter before the list is built.
 */
public class FragmentMyReleaseContent extends BaseFragmentList {

    /**
     * Set by the parent before the fragment is committed; initAdapter returns it unchanged, so it
     * is null if setMyReleaseAdapter was never called.
     */
    private MyReleaseAdapter myReleaseAdapter;

    public void setMyReleaseAdapter(MyReleaseAdapter myReleaseAdapter) {
        this.myReleaseAdapter = myReleaseAdapter;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are built without a layout file, so both fields are set here and must exist
        // before the init hooks below return them.
        mRefreshLayout = new RefreshLayoutO(inflater.getContext());
        mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mList = new RecyclerView(inflater.getContext());
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mRefreshLayout.addView(mList);
        return mRefreshLayout;
    }

    @Override
    protected RecyclerView initRecyclerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the list built in inflateView; it is null if this hook is called before
        // inflateView.
        return mList;
    }

    @Override
    protected RefreshLayoutO initRefreshLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRefreshLayout;
    }

    @Override
    protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
        // Hands back the shared adapter, so rows removed by the parent disappear from this list.
        return myReleaseAdapter;
    }

    @Override
    protected String initCacheKey() {
        // No cache key is given for this list.
        return null;
    }

    @Override
    protected void onRequestData(ICallBack callBack) {
        // mReqSorter is the base class's request state, passed as is; the callback leads back to
        // onSuccess below.
        createService(PublishService.class).getPublishList(mReqSorter, callBack);
    }

    @Override
    protected void onSuccess(ResList res, boolean refresh) {
        // Entries whose inquiry, product, resume and recruitment are all gone are not shown.
        if (res != null && res.getData() != null && !res.getData().isEmpty()) {
            // The loop walks from the end so that a removal at i does not shift entries that are
            // still to be checked. With size 3, removing index 2 leaves indexes 1 and 0 in place.
            for (int i = res.getData().size() - 1; i >= 0; i--) {
                Publish p = (Publish) res.getData().get(i);
                if (p.getInquiry() == null && p.getProduct() == null && p.getResumes() == null && p.getRecruitment() == null) {
                    res.getData().remove(i);
                }
            }
        }
        // The base class receives the filtered list, so any count or display it derives covers
        // only the entries that are kept.
        super.onSuccess(res, refresh);
    }
}
