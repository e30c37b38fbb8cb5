/*
 * Shows withdrawal and settlement records by hosting a FragmentListRecord in its container, with
 * the guide bar's left side acting as back. Views are bound in createView and unbound in
 * onDestroyView, while initData and initView only defer to the base class.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.view.MsgGuideBar;

/**
 * 提现和结算记录
 */
public class FragmentWalletRecord extends BaseFragment {

    @Bind(R.id.guide_bar)
    MsgGuideBar mGuideBar;
    @Bind(R.id.container)
    FrameLayout mContainer;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_record_list, null);
        ButterKnife.bind(this, root);
        // The child fragment manager ties the list to this fragment's lifecycle, and replace puts
        // a fresh list into the container each time the view is created.
        getChildFragmentManager().beginTransaction().replace(R.id.container, new FragmentListRecord()).commit();
        return root;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mGuideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
