/*
 * Lets the user pick a region by drilling down a tree of LocalRegions. The list starts with the
 * top-level regions. Each tap appends the tapped region's name to a running label and replaces the
 * list with that region's children. When a tapped region has no children, the listener receives
 * that region's code and the full label, and the fragment pops itself off the back stack.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.Interface.OnAreaComplete;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.AreaAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.LocalRegions;
import com.obrenia.taoquanzi.view.MsgGuideBar;

import java.util.List;

/**
 * 地区选择页面
 */
public class FragmentLocalLogion extends BaseFragment implements AdapterView.OnItemClickListener{
    public static final String TAG = "FragmentLocalLogion";
    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.list)
    ListView list;
    LocalRegions address;
    List<LocalRegions> mData;
    AreaAdapter mAdapter;
    /**
     * Grows with each tap along the drill-down; it is cleared only after the listener has been
     * called.
     */
    String name = "";
    String code;
    private OnAreaComplete listener;
    static OnAreaComplete staticAreaListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, then bound so the @Bind fields are set before initView uses
        // them.
        View view = inflater.inflate(R.layout.activity_local_logion, null);
        ButterKnife.bind(this, view);
        address = LocalRegions.getInstance();
        mData = address.getRegionsList();

        initView();
        return view;
    }

    @Override
    public void initView() {
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // With no region data no adapter is set, and the list stays empty.
        if (mData != null) {
            mAdapter = new AreaAdapter(getActivity(), mData);
            list.setAdapter(mAdapter);
        }
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocalRegions item = mData.get(position);
        code = item.getCode();
        String province = item.getProvince();
        String city = item.getCity();
        String district = item.getDistrict();
        // Equal province and city are written once: province A, city A, district B appends AB,
        // while province P, city C, district D appends PCD.
        if (province.equals(city)) {
            name += city + district;
        } else {
            name += province + city + district;
        }
        setAddressText(name);
        // The tapped region's children become the new list, so the next tap's position indexes
        // into them.
        mData = item.getRegionsList();

        if (mData != null && mData.size() > 0) {
            mAdapter.refresh(mData);
        } else {
            // Without a listener the choice is not delivered, but the fragment still closes.
            if (listener != null) {
                listener.onFinish(code, name);
                name = "";
            }
            getFragmentManager().popBackStack();
        }
    }

    public void setListener(OnAreaComplete listener) {
        this.listener = listener;
    }


    public void setAddressText(String text) {
        rlTitle.setVisibility(View.VISIBLE);
        tvAddress.setText(text);
    }
}
