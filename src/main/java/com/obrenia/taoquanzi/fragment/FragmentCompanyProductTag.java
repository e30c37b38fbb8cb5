/*
 * Shows a list of product tags so the user can pick one. The caller hands in the tags and the
 * current tag through setmData and setCurrentTag before the view is built, and registers an outer
 * listener through setListener. onCreateView binds the views, and initView fills the list through
 * CompanyProductTagAdapter, which reports clicks back to onClickProductTag. That method forwards
 * the picked position and tag to the outer listener and pops this fragment off the back stack.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.Interface.OnAreaComplete;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.CompanyProductTagAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.LocalRegions;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.view.MsgGuideBar;

import java.util.List;

public class FragmentCompanyProductTag extends BaseFragment
        implements CompanyProductTagAdapter.onClickCompanyProductTagListener {
    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.list)
    ListView list;
    CompanyProductTagAdapter mAdapter;

    LocalRegions address;
    List<Tag> mData;
    private onClickCompanyProductTagListener listener;

    private Tag currentTag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_local_logion, null);

        ButterKnife.bind(this, view);

        address = LocalRegions.getInstance();

        initView();
        return view;
    }


    @Override
    public void initView() {

        guideBar.setOnCenterText("选择产品类型");
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // mData is only read here, so tags set after the view exists are not shown; with no data
        // the list is left without an adapter.
        if (mData != null) {
            // currentTag goes to the adapter together with the data, and this fragment is passed
            // as the adapter's click listener.
            mAdapter = new CompanyProductTagAdapter(getActivity(), mData, currentTag, this);
            list.setAdapter(mAdapter);
        }

    }


    public  void setListener(onClickCompanyProductTagListener tagListener) {
        this.listener = tagListener;
    }

    static OnAreaComplete areaCompleteListener;


    @Override
    public void onClickProductTag(int postion, Tag item) {
        if (listener!=null){
            listener.onClickProductTag(postion,item);
        }
        getFragmentManager().popBackStack();
    }

    public void setCurrentTag(Tag currentTag) {
        this.currentTag = currentTag;
    }

    public void setmData(List<Tag> mData) {
        this.mData = mData;
    }

    /**
     * Outer callback set through setListener; it is separate from the adapter's listener interface
     * that this fragment implements.
     */
    public  interface onClickCompanyProductTagListener {
        void onClickProductTag(int position, Tag item);
    }
}
