/*
 * Shows a full-screen popup under an anchor view that lists Tag items through a TypeAdapter and
 * reports picks and closes to an OnClickList. The constructor inflates the layout, binds list
 * through ButterKnife and sets up dismissal. show copies the tags, creates or refreshes the
 * adapter, and anchors the popup below the view. viewUp and listener are set by show and read by
 * every callback.
 */
package com.obrenia.taoquanzi.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.TypeAdapter;
import com.obrenia.taoquanzi.http.mode.common.Tag;

import java.util.ArrayList;
import java.util.List;

public class BelowListPopView extends PopupWindow {
    private View popwindow;
    private Context context;
    /**
     * The anchor passed to show, handed back unchanged in every listener callback.
     */
    private View viewUp;
    @Bind(R.id.list)
    ListView list;
    private TypeAdapter adapter;
    private OnClickList listener;

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Marks the tapped row and closes the popup before reporting the position, so the
            // popup is already dismissed when onClick fires.
            view.setBackgroundResource(R.color.C7);
            dismiss();
            if (listener != null)
                listener.onClick(viewUp, position);
        }
    };

    public interface OnClickList {
        public void onClick(View view, int position);

        public void onCancel(View view, boolean isShow);
    }

    public BelowListPopView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popwindow = inflater.inflate(R.layout.below_list, null);
        setContentView(popwindow);
        ButterKnife.bind(this, popwindow);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.dialog_anim_center);
        // semi-transparent black (ARGB)
        ColorDrawable dw = new ColorDrawable(0x33000000);
        setBackgroundDrawable(dw);
        update();
        // Any touch on the content closes the popup. The listener is set only by show, so this
        // handler and onDismiss expect show to have run first.
        popwindow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isShowing()) {
                    dismiss();
                }
                // After dismiss, isShowing() is false, so a closing touch reports false here, and
                // onDismiss also reports onCancel with false.
                listener.onCancel(viewUp, isShowing());
                return true;
            }
        });

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                listener.onCancel(viewUp, isShowing());
            }
        });

    }

    public void show(View view, List<Tag> data, OnClickList l) {
        List<Tag> tags = new ArrayList<>();
        // Because the tags go into a fresh list, null or empty data shows an empty list, and later
        // changes to the caller's list do not reach it.
        if (data != null && data.size() > 0) {
            tags.addAll(data);
        }
        viewUp = view;
        listener = l;
        // The adapter is created and attached on the first show only, and later calls just refresh
        // it; if list was null at that point, the adapter stays unattached.
        if (adapter == null) {
            adapter = new TypeAdapter(context, tags);
            if (list != null) {
                list.setAdapter(adapter);
                list.setOnItemClickListener(onItemClickListener);
                list.setSelector(R.drawable.list_item_onclick);
            }
        } else {
            adapter.refresh(tags);
        }
        // With MATCH_PARENT size, the popup extends from below the anchor, and the 0x33000000
        // background dims that area.
        showAsDropDown(view);
    }
}
