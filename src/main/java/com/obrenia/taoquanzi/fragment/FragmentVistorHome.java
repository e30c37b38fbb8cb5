/*
 * Shows a home screen for visitors: a guide bar whose right action opens the login screen in
 * "vistor" mode, and a nested list fragment that loads visitor items from VistorService. The list
 * fragment is placed into the content container through the child fragment manager, with this
 * outer fragment registered as its item click listener. Each click opens a detail screen chosen by
 * the item's type string, passing the item id and its matching payload. Before the base list
 * handles a response, entries that carry none of the four payload kinds are removed.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.VistorHomeAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.VistorListData;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.VistorService;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.RefreshLayoutO;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

public class FragmentVistorHome extends BaseFragment implements
        OnItemClickListener {
    /**
     * Created fresh on each onCreateView and placed in R.id.content; it reports item clicks to
     * this fragment.
     */
    listFrament fragmentList;
    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vistor_home, null);
        ButterKnife.bind(this, view);
        // The right action adds FragmentLogin with mode set to "vistor" in its arguments.
        guideBar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("mode", "vistor");
                FragmentManagerHelper.getInstance().addFragment(
                        FragmentVistorHome.this, FragmentLogin.class,
                        FragmentLogin.class.getCanonicalName(), bundle);
            }
        });
        guideBar.setOnRightTextEnable(true);
        fragmentList = new listFrament();
        fragmentList.setOnItemClickListener(this);
        // replace removes any fragment already in R.id.content, so a recreated view does not stack
        // a second list; commit is scheduled, so the list attaches after this method returns.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.content, fragmentList).commit();
        return view;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position,
                            Object data) {

        FragmentManagerHelper manager = FragmentManagerHelper.getInstance();
        Bundle arg;
        // The cast assumes the list adapter's items are VistorListData.
        VistorListData item = (VistorListData) data;
        // The type string picks the detail screen; each one gets the item id as detail_id and its
        // payload under its own key (inquiry, product, recruit, resume). Any other type does
        // nothing.
        if ("inquiry".equals(item.type)) {
            arg = new Bundle();
            arg.putString("detail_id", item.id);
            arg.putSerializable("inquiry", item.inquiry);
            manager.addFragment(this, FragmentInquiryDetailVistor.class,
                    FragmentInquiryDetailVistor.class.getCanonicalName(), arg);
        } else if ("product".equals(item.type)) {
            arg = new Bundle();
            arg.putString("detail_id", item.id);
            arg.putSerializable("product", item.product);
            manager.addFragment(this, FragmentProductDetailVistor.class,
                    FragmentProductDetailVistor.class.getCanonicalName(), arg);
        } else if ("recruitment".equals(item.type)) {
            arg = new Bundle();
            arg.putString("detail_id", item.id);
            arg.putSerializable("recruit", item.recruitment);
            manager.addFragment(this, FragmentRecruitDetailVistor.class,
                    FragmentRecruitDetailVistor.class.getCanonicalName(), arg);
        } else if ("resume".equals(item.type)) {
            arg = new Bundle();
            arg.putString("detail_id", item.id);
            arg.putSerializable("resume", item.resumes);
            manager.addFragment(this, FragmentResumeDetailVistor.class,
                    FragmentResumeDetailVistor.class.getCanonicalName(), arg);
        }
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int ItemPos,
                                   Object data) {
        // Long presses are not consumed.
        return false;
    }

    /**
     * Builds its views in code: a RefreshLayoutO filling its parent with a RecyclerView inside it,
     * both stored in the inherited mRefreshLayout and mList fields.
     */
    public static class listFrament extends BaseFragmentList {

        /**
         * Kept so getAdapter can return the concrete VistorHomeAdapter type.
         */
        VistorHomeAdapter adapter;

        @Override
        protected View inflateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {

            mList = new RecyclerView(inflater.getContext());
            mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            mRefreshLayout = new RefreshLayoutO(inflater.getContext());
            mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mList.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT));
            // The refresh layout is the returned root, with the list as its only child.
            mRefreshLayout.addView(mList);
            return mRefreshLayout;
        }

        @Override
        protected RecyclerView initRecyclerView(LayoutInflater inflater,
                                                ViewGroup container, Bundle savedInstanceState) {
            // Returns the list built in inflateView instead of a new one, so the base class uses
            // the same instance that was added to the layout.
            return mList;
        }

        @Override
        protected RefreshLayoutO initRefreshLayout(LayoutInflater inflater,
                                                   ViewGroup container, Bundle savedInstanceState) {
            return mRefreshLayout;
        }

        @Override
        protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
            adapter = new VistorHomeAdapter();
            return adapter;
        }

        @Override
        public VistorHomeAdapter getAdapter() {
            return adapter;
        }

        @Override
        protected String initCacheKey() {
            return null;
        }

        @Override
        protected void onRequestData(ICallBack callBack) {
            VistorService vistorService = createService(VistorService.class);
            vistorService.getVistorList(callBack);
        }

        @Override
        protected void onSuccess(ResList res, boolean refresh) {
            // Drop entries that carry no inquiry, product, resume or recruitment
            if ((res != null) && (res.getData() != null)
                    && (!res.getData().isEmpty())) {
                // size is read again after each removal, so the loop stops at the list's new end.
                int size = res.getData().size();
                for (int i = 0; i < size; i++) {
                    VistorListData data = (VistorListData) res.getData().get(i);
                    if ((data.inquiry == null) && (data.product == null)
                            && (data.resumes == null)
                            && (data.recruitment == null)) {
                        // remove takes out the first element equal to data; on success i is
                        // stepped back so the element that moved into slot i is checked next.
                        // Example: [A with inquiry, B with nothing, C with product]: i=0 keeps A,
                        // i=1 removes B and i drops to 0, then i=1 checks C with size 2, leaving
                        // [A, C].
                        boolean r = res.getData().remove(data);
                        if (r) {
                            i--;
                        }
                        size = res.getData().size();
                    }
                }
            }
            // The base class receives the filtered list with the same refresh flag.
            super.onSuccess(res, refresh);
        }
    }

}
