/*
 * Shows a DatePicker under a guide bar. The bar's right text finishes with the chosen day, and its
 * left button goes back without one; both leave by popping this fragment from the back stack.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.view.MsgGuideBar;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a day (FragmentShipOrder's delivery date). "完成" posts the day as a Date in a DATESELECTED
 * event and closes the screen; back closes it without an event.
 */
public class FragmentDatePicker extends BaseFragment {

    @Bind(R.id.guide_bar)
    MsgGuideBar guideBar;
    @Bind(R.id.date_picker)
    DatePicker datePicker;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_picker, null);
        // Binding must come before the listeners below, which reach the bar through the bound
        // field.
        ButterKnife.bind(this, view);
        guideBar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        guideBar.setOnRightTextEnable(true);
        guideBar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        return view;
    }

    private void onDone() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so the Date is midnight of the picked day in the
        // default time zone, not the picked day at the moment of the tap.
        calendar.clear();
        // DatePicker months start at 0 as Calendar's do, so they pass through unchanged: 15 March
        // is month 2 on both sides.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        Date date = calendar.getTime();
        EventBus.getDefault().post(new BaseEvent(EventUtils.DATESELECTED, date));
        // The event is posted before the pop, while this screen is still on the stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the bind in createView, so the fields do not keep the old views after the
        // view is gone.
        ButterKnife.unbind(this);
    }
}
