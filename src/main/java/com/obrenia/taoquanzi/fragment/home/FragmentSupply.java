/*
 * Runs the supply home tab. On creation it puts a FragmentIndicatorCompany into content_container
 * through this fragment's child fragment manager. The indicator's arrow opens a product-type
 * FragmentChannelGrid on top of it: the grid is added over the indicator, which is hidden rather
 * than removed, and the step is recorded on the back stack. The grid's own arrow pops that stack,
 * which removes the grid and shows the indicator again as it was.
 */
package com.obrenia.taoquanzi.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.fragment.FragmentChannelGrid;
import com.obrenia.taoquanzi.fragment.FragmentIndicator;
import com.obrenia.taoquanzi.fragment.FragmentIndicatorCompany;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;

/**
 * 供应: the home tab of companies by product channel. It hosts FragmentIndicatorCompany as FragmentBuy
 * hosts its indicator; the arrow opens the product channels over it.
 */
public class FragmentSupply extends BaseFragment {

    /**
     * Child fragment manager of this fragment. It is set in onCreateView and read by both arrow
     * listeners.
     */
    private FragmentManager fm;

    FragmentIndicatorCompany fragmentIndicator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supply, null);
        // A new indicator is built on every onCreateView, and the replace below swaps out whatever
        // the container held before.
        fragmentIndicator = FragmentIndicatorCompany.newInstance();
        // The listener only runs on a later tap, so fm, assigned further down, is set by the time
        // it is read.
        fragmentIndicator.onArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentChannelGrid fragmentChannelGrid = FragmentChannelGrid.newInstance();
                fragmentChannelGrid.setType(FragmentIndicator.Type.PRODUCT);
                fragmentChannelGrid.setOnArrowClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fm.popBackStack();
                    }
                });
                // Adding and hiding, instead of replacing, keeps the indicator's view and state
                // alive, so popping this back-stack entry brings it back unchanged.
                fm.beginTransaction()
                        .add(R.id.content_container, fragmentChannelGrid, "FragmentChannelGrid")
                        .hide(fragmentIndicator)
                        .addToBackStack("FragmentChannelGrid")
                        .commit();
            }
        });
        fm = getChildFragmentManager();
        fm.beginTransaction()
                .replace(R.id.content_container, fragmentIndicator, "FragmentIndicator")
                .commit();
        return view;
    }
}
