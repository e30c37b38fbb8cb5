package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.fragment.home.FragmentBuy;
import com.obrenia.taoquanzi.fragment.home.FragmentFind;
import com.obrenia.taoquanzi.fragment.home.FragmentMine;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;

/**
 * The home shell: the tabs FragmentBuy, FragmentFind and FragmentMine are its children, so they
 * open pages over it through getParentFragment(). A tab is created on first selection and then
 * only hidden and shown.
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.tab_buy, R.id.tab_find, R.id.tab_mine};
    private static final Class[] TAB_FRAGMENTS = {FragmentBuy.class, FragmentFind.class, FragmentMine.class};

    private TextView[] tabs = new TextView[TAB_IDS.length];
    private int current = -1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = (TextView) view.findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        selectTab(0);
        return view;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    public void selectTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            Fragment tab = getChildFragmentManager().findFragmentByTag(TAB_FRAGMENTS[i].getSimpleName());
            if (i == index) {
                if (tab == null) {
                    transaction.add(R.id.home_content, Fragment.instantiate(getActivity(), TAB_FRAGMENTS[i].getName()),
                            TAB_FRAGMENTS[i].getSimpleName());
                } else {
                    transaction.show(tab);
                }
            } else if (tab != null) {
                transaction.hide(tab);
            }
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.C000 : R.color.C4));
        }
        transaction.commitAllowingStateLoss();
        current = index;
    }
}
