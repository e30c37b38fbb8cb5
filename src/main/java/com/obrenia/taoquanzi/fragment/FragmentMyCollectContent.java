/*
 * Lists collections on top of BaseFragmentList. It builds its own RefreshLayoutO holding a
 * vertical RecyclerView in code and returns those from the init hooks. It uses the adapter
 * injected by its parent and returns a null cache key. Each request fetches collections with the
 * sort "-created_at", and each response is filtered before the base class handles it.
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
import com.obrenia.taoquanzi.adapter.recycler.MyCollectAdapter;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.CollectionService;
import com.obrenia.taoquanzi.view.RefreshLayoutO;

public class FragmentMyCollectContent extends BaseFragmentList {

    /**
     * Injected by the parent fragment; initAdapter returns it as is, so it is null if it was never
     * set.
     */
    private MyCollectAdapter myCollectAdapter;

    public void setMyCollectAdapter(MyCollectAdapter myCollectAdapter) {
        this.myCollectAdapter = myCollectAdapter;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initRecyclerView and initRefreshLayout return these same fields, so they only hold views
        // after this method has run.
        mRefreshLayout = new RefreshLayoutO(inflater.getContext());
        mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mList = new RecyclerView(inflater.getContext());
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mRefreshLayout.addView(mList);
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
        return myCollectAdapter;
    }

    @Override
    protected String initCacheKey() {
        return null;
    }

    @Override
    protected void onRequestData(ICallBack callBack) {
        CollectionService service = createService(CollectionService.class);
        // The sort is set on every request, just before the call.
        mReqSorter.setSort("-created_at");
        service.getCollectionsList(mReqSorter, callBack);
    }

    //当返回的收藏项关联的内容全部为空时不显示
    @Override
    protected void onSuccess(ResList res, boolean refresh) {
        // Entries whose inquiry, product, company, recruitment and resume are all null are removed
        // in place. Example with data [A, empty, B]: at i=1 the empty entry is removed, i drops to
        // 0 and the loop moves it back to 1, so B, now at index 1, is still checked and size
        // becomes 2.
        if (res != null && res.getData() != null && !res.getData().isEmpty()) {
            int size = res.getData().size();
            for (int i = 0; i < size; i++) {
                Collection o = (Collection) res.getData().get(i);
                if (o.getInquiry() == null && o.getProduct() == null && o.getCompany() == null
                        && o.getRecruitment() == null && o.getResume() == null) {
                    // i is stepped back only when the removal succeeded, so the element shifted
                    // into slot i is not skipped; size is reread so the loop stops at the new end.
                    boolean remove = res.getData().remove(o);
                    if (remove) {
                        i--;
                    }
                    size = res.getData().size();
                }
            }
        }
        // The filtered response goes to the base class with the original refresh flag.
        super.onSuccess(res, refresh);
    }

}
