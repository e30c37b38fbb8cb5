/*
 * Shows the quotations for one inquiry in a RecyclerView that is built in code and placed inside
 * the layout's frame. onCreateView runs createView, initData and initListener in that order, so
 * the list exists before the adapter is attached and the bound guide bar exists before its
 * listener is set. The public requestData fetches quotations asynchronously and keeps the result
 * in data. If an adapter already exists, the result goes straight to it; otherwise initData
 * applies it when the view is built. The guide bar's left button pops the back stack.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.QuotationAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.QuotationService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.MsgGuideBar;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentQuotation extends BaseFragment {
    @Bind(R.id.guide_bar)
    MsgGuideBar bar;
    @Bind(R.id.frame)
    FrameLayout frame;
    private ViewGroup mView;
    private RecyclerView list;

    private LinearLayoutManager layoutManager;
    private QuotationAdapter adapter;
    /**
     * Holds the last successful response until onDestroyView clears it.
     */
    private List data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createView(inflater, container, savedInstanceState);
        initData(savedInstanceState);
        initListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from XML are not resolved
        // against the container.
        mView = (ViewGroup) LayoutInflater.from(inflater.getContext()).inflate(R.layout.fragment_quotation, null);
        // Binding must come before frame.addView below, because frame is only assigned by this
        // call.
        ButterKnife.bind(this, mView);
        // The RecyclerView is not in the layout; it is created here and sized to fill the frame.
        list = new RecyclerView(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        list.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        list.addItemDecoration(new ItemDivider(inflater.getContext().getResources().getDrawable(R.drawable.divider_l1)));
        frame.addView(list);
        return mView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is kept across view rebuilds, and only the first build creates it.
        if (adapter == null) {
            adapter = new QuotationAdapter();
        }
        // Applies a list that requestData stored while no adapter existed yet.
        if (data != null) {
            adapter.setData(data);
        }
        list.setAdapter(adapter);
    }

    public void requestData(String inquiry_id) {
        QuotationService service = createService(QuotationService.class);
        ReqSorter sorter = new ReqSorter();
        // Sort string sent with the request; no page size is set here, unlike the comparison
        // screen, which asks for Integer.MAX_VALUE per page.
        sorter.setSort("+amount");
        service.getQuotationsListByInquiryId(sorter, inquiry_id, new ICallBack<ResList<Quotation>>() {

            @Override
            public void onSuccess(ResList<Quotation> quotationResList, Response response) {
                // A null body or a null list leaves the current data and adapter untouched.
                if (quotationResList != null && quotationResList.getData() != null) {
                    data = quotationResList.getData();
                    // adapter is null only before the first initData; in that case initData
                    // applies the stored data instead.
                    if (adapter != null) {
                        adapter.setData(data);
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Errors go to the shared FailureHandler with this fragment passed in; data keeps
                // its previous value.
                FailureHandler.handleFailure(FragmentQuotation.this, error);
            }
        });
    }

    @Override
    protected void initListener() {
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops through the shared FragmentManagerHelper instance rather than through this
                // fragment's own manager.
                FragmentManagerHelper.getInstance().getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls bar and frame; clearing data means a rebuilt view does not reapply the
        // old list through initData.
        ButterKnife.unbind(this);
        data = null;
    }
}
