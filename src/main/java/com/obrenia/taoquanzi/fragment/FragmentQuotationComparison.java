/*
 * Displays the quotations for an inquiry in a RecyclerView. The list comes either from a
 * serialized list in the fragment arguments or, when none is there, from a network request keyed
 * by the inquiry ID. initData reads both argument keys and starts the request only when the list
 * is missing and an ID exists. A successful response is copied back into the arguments, so later
 * runs of initData find it and skip the request. initView wires the list only when data is already
 * present.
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
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.QuotationComparisonAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.QuotationService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.MsgGuideBar;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentQuotationComparison extends BaseFragment {

    private QuotationComparisonAdapter adapter;
    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.list)
    RecyclerView list;

    private ArrayList<Quotation> data;
    private String inquiryId;

    /**
     * Always sets a Bundle, which the success callback relies on because it writes into
     * getArguments() without a null check.
     */
    public static FragmentQuotationComparison newInstance() {
        Bundle args = new Bundle();
        FragmentQuotationComparison fragment = new FragmentQuotationComparison();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter is created once per fragment instance, so it outlives view recreation.
     */
    public FragmentQuotationComparison() {
        adapter = new QuotationComparisonAdapter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quotation_comparison, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        if (arg != null) {
            // The inquiry ID is read from "detail_id"; a missing key yields null, and then no
            // request is made.
            inquiryId = arg.getString("detail_id", null);
            // Unchecked cast: a value under KEY_LIST_OBJ that is not an ArrayList would throw
            // ClassCastException here.
            data = (ArrayList<Quotation>) arg.getSerializable("KEY_LIST_OBJ");
            if (data == null && inquiryId != null) {
                requestData();
            }
        }
    }

    private void requestData() {
        QuotationService service = createService(QuotationService.class);
        ReqSorter sorter = new ReqSorter();
        // Asks for Integer.MAX_VALUE items per page so the whole list comes back in one response.
        sorter.setPerPage(Integer.MAX_VALUE);
        service.getQuotationsListByInquiryId(sorter, inquiryId, new ICallBack<ResList<Quotation>>() {

            @Override
            public void onSuccess(ResList<Quotation> quotationResList, Response response) {
                if (quotationResList != null && quotationResList.getData() != null) {
                    // Copied into an ArrayList because the field is typed that way and the
                    // arguments need a Serializable value.
                    data = new ArrayList<Quotation>(quotationResList.getData());
                    // Caching the list in the arguments lets a recreated view reuse it without
                    // another request.
                    getArguments().putSerializable("KEY_LIST_OBJ", data);
                    rebuild();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                FailureHandler.handleFailure(FragmentQuotationComparison.this, error);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // With no data yet, the list gets no layout manager, divider or adapter here.
        if (data != null) {
            adapter.setData(data);
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.addItemDecoration(new ItemDivider(getContext().getResources().getDrawable(R.drawable.divider_l1)));
            list.setAdapter(adapter);
        }
    }

    @Override
    protected void initListener() {
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses this fragment's own FragmentManager, whereas FragmentQuotation pops through
                // FragmentManagerHelper.
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
