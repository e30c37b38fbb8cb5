/*
 * Builds the list screen in code instead of from a layout resource: a RefreshLayoutO with a
 * background colour wraps a RecyclerView that fills its parent and uses a LinearLayoutManager with
 * a divider between items. inflateView creates both views and stores them in the inherited fields,
 * and the two init methods return those same instances. Because of this, the init methods yield
 * the built views only after inflateView has run.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.RefreshLayoutO;

public abstract class FragmentEasyNetList extends BaseFragmentList {

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate-time resources are taken from getContext(), so the fragment must be attached.
        mRefreshLayout = new RefreshLayoutO(getContext());
        mRefreshLayout.setBackgroundColor(getResources().getColor(R.color.C00));
        mList = new RecyclerView(getContext());
        mList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));

        mList.addItemDecoration(new ItemDivider(inflater.getContext().getResources()
                .getDrawable(R.drawable.divider_l1)));

        mRefreshLayout.addView(mList);
        return mRefreshLayout;
    }

    /**
     * This ignores its parameters and returns the list that inflateView created.
     */
    @Override
    protected RecyclerView initRecyclerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mList;
    }

    /**
     * Like initRecyclerView, this returns the instance that inflateView stored.
     */
    @Override
    protected RefreshLayoutO initRefreshLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRefreshLayout;
    }
}
