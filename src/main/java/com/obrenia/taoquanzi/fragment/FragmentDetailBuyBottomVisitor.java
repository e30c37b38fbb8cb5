package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.QuoteGridviewAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MyGridView;

import java.util.List;

/**
 * Shows a count of quotations and a grid listing them. The caller hands in the list with setData
 * before the view is built; onCreateView inflates the layout, binds the fields and then initViews
 * writes the list size into the counter and wraps the same list in a grid adapter. onDestroyView
 * releases the bound fields.
 */
public class FragmentDetailBuyBottomVisitor extends BaseFragment
{
    private QuoteGridviewAdapter mAdapter;
    private List<Quotation> mData;
    private String mRead;

    @Bind(R.id.view_common) DetailCommonView viewCommon;
    @Bind(R.id.tv_count_quote) TextView tvCountQuote;
    @Bind(R.id.gridview_quote) MyGridView gridviewQuote;

    /**
     * Must run before onCreateView, since initViews reads mData straight away and a null list
     * would throw on size().
     */
    public void setData(List<Quotation> data, String read)
    {
        mData = data;
        mRead = read;

    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing a null parent means the root's layout params from the XML are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_type1, null);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews()
    {
        // An empty list shows 0 and leaves the grid empty; the adapter gets the same list object,
        // not a copy made here.
        tvCountQuote.setText(String.valueOf(mData.size()));
        mAdapter = new QuoteGridviewAdapter(mData);
        gridviewQuote.setAdapter(mAdapter);

    }

    public void commonViewInit()
    {
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound fields after the view is destroyed so the fragment does not keep the
        // old view tree.
        ButterKnife.unbind(this);
    }
}
