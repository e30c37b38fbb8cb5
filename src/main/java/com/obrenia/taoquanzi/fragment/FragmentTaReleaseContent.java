/*
 * Shows the entries published by one user in a pull-to-refresh list, on top of the list, refresh
 * and paging flow of BaseFragmentList. The list and refresh views are built in code, and the init
 * hooks hand the same instances to the base class. Requests go to PublishService with the user's
 * id and mReqSorter. Before the base class sees a result, entries that carry no content are
 * removed. setUser has to be called before the adapter and the request are created, because both
 * of them read user.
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
import com.obrenia.taoquanzi.adapter.recycler.TaReleaseAdapter;
import com.obrenia.taoquanzi.http.mode.common.Publish;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.PublishService;
import com.obrenia.taoquanzi.view.RefreshLayoutO;
import com.gallalia.im.mode.IMUser;

public class FragmentTaReleaseContent extends BaseFragmentList {

    /**
     * Read when the adapter is created and on every request; while it is null, onRequestData sends
     * nothing.
     */
    private IMUser user;

    public void setUser(IMUser user) {
        this.user = user;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are built here without a layout file, and initRecyclerView and
        // initRefreshLayout only return these fields, so those hooks return null if they run
        // before this method.
        mList = new RecyclerView(inflater.getContext());
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mRefreshLayout = new RefreshLayoutO(inflater.getContext());
        mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        mList.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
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
        // The adapter keeps the user it gets here, so a later setUser does not reach an adapter
        // that already exists.
        return new TaReleaseAdapter(getActivity(), user);
    }

    @Override
    protected String initCacheKey() {
        return null;
    }

    @Override
    protected void onRequestData(ICallBack callBack) {
        // With no user, no request is made and callBack is never invoked.
        if (user != null) {
            PublishService service = createService(PublishService.class);
            service.getPublishList(user.getUserid(), mReqSorter, callBack);
        }

    }

    @Override
    protected void onSuccess(ResList res, boolean refresh) {
        if (res != null && res.getData() != null && !res.getData().isEmpty()) {
            int size = res.getData().size();
            for (int i = 0; i < size; i++) {
                Publish p = (Publish) res.getData().get(i);
                // An entry is dropped only when inquiry, product, resumes and recruitment are all
                // null; any one of them being non-null keeps it.
                if (p.getInquiry() == null && p.getProduct() == null && p.getResumes() == null && p.getRecruitment() == null) {
                    // remove shifts the later items left, so i is stepped back to check the item
                    // now at i, and size is read again so the loop bound follows the shorter list.
                    // Example: with [A, empty B, C], B is removed at i=1, i drops to 0 and then
                    // goes back to 1 to check C, and size becomes 2.
                    boolean state = res.getData().remove(p);
                    if (state) {
                        i--;
                    }
                    size = res.getData().size();
                }
            }
        }
        // The base class receives the same res, with its data list changed in place.
        super.onSuccess(res, refresh);
    }
}
