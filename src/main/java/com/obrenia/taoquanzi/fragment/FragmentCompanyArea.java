/*
 * Shows a list of regions, passes on the one the user picks and then pops the back stack.
 * onCreateView inflates and binds the layout and takes its regions from setLocations if that was
 * called, or else from the LocalRegions singleton. initView builds the adapter with the current
 * location and this fragment as its click listener, and onClickArea forwards each click to the
 * listener given to setListener.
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
import com.obrenia.taoquanzi.adapter.CompanyAreaAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.LocalRegions;
import com.obrenia.taoquanzi.view.MsgGuideBar;

import java.util.List;

public class FragmentCompanyArea extends BaseFragment implements CompanyAreaAdapter.onClickCompanyAreaListener{

    /**
     * The fragment's own nested listener type, not the adapter's interface that the class
     * implements.
     */
    private onClickCompanyAreaListener listener;
    @Bind(R.id.list)
    ListView list;
    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;

    CompanyAreaAdapter mAdapter;
    List<LocalRegions> mData;
    private List<LocalRegions> locations;
    private LocalRegions currentLocation;
    LocalRegions address;


    static OnAreaComplete areaCompleteCallback;

    public interface onClickCompanyAreaListener{
        void onClickArea(int position, LocalRegions address);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_local_logion, null);//通过onCreateView方法返回选择的布局
        ButterKnife.bind(this, view);
        address = LocalRegions.getInstance();
        // setLocations and setCurrentLocation only take effect when called before the view is
        // created, because they are read here and in initView.
        if(locations != null){
            mData=locations;
        }else {
            mData = address.getRegionsList();
        }
        initView();
        return view;
    }

    @Override
    public void initView() {
        guideBar.setOnCenterText("选择地区");
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // With no regions, the list gets no adapter and shows nothing.
        if(mData != null){
            mAdapter = new CompanyAreaAdapter(getActivity(), mData, currentLocation,this);
            list.setAdapter(mAdapter);
        }
    }

    public void setListener(onClickCompanyAreaListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClickArea(int postion, LocalRegions item) {
        if(listener!=null){
            listener.onClickArea(postion,item);
        }
        // The back stack is popped after the listener runs, and also when no listener is set.
        getFragmentManager().popBackStack();
    }

    public void setCurrentLocation(LocalRegions currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setLocations(List<LocalRegions> locations) {
        this.locations = locations;
    }
}
