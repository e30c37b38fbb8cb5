/*
 * Shows a full-window options popup under an anchor view, with up to six option rows and a count
 * label. Each show call with an anchor wires the rows whose listeners are non-null, hides the
 * rest, and then drops the popup below the anchor. The no-argument show reopens the popup under
 * the anchor stored by the last such call. A touch that reaches the root rather than a row closes
 * the popup, and setMessageCount drives the count label.
 */
package com.obrenia.taoquanzi.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.TypeAdapter;

/**
 * 更多信息的popwindow
 */
public class MorePopWindow extends PopupWindow {
    private Context context;
    @Bind(R.id.item_message)
    LinearLayout itemMessage;
    @Bind(R.id.item_pengyouquan)
    LinearLayout itemPengyouquan;
    @Bind(R.id.item_pengyou)
    LinearLayout itemPengyou;
    @Bind(R.id.item_report)
    LinearLayout itemReport;
    @Bind(R.id.item_taopengyou)
    LinearLayout itemTaopengyou;
    @Bind(R.id.item_compare)
    LinearLayout itemCompare;
    @Bind(R.id.tv_read_count)
    TextView tvReadCount;
    private TypeAdapter adapter;
    private View popwindow, viewUp;

    public MorePopWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popwindow = inflater.inflate(R.layout.more_popwindow, null);
        setContentView(popwindow);
        ButterKnife.bind(this, popwindow);
        // Matching the parent in both directions lets the window fill the available area, so the
        // translucent background below shades what lies around the option rows.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(0);
        ColorDrawable dw = new ColorDrawable(0x33000000);
        setBackgroundDrawable(dw);
        update();

        // The root spans the whole window, so a tap on the shaded area lands here and closes the
        // popup; returning true consumes the touch.
        popwindow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (isShowing()) {
                    dismiss();
                }

                return true;
            }
        });
    }

    public View getView() {
        return popwindow;
    }

    /**
     * 显示，监听器为null的条目隐藏
     */
    public void show(View view, View.OnClickListener messageL, View.OnClickListener pengyouL, View.OnClickListener pengyouquanL,
                     View.OnClickListener reportL, View.OnClickListener taopengyouL) {
        // Saved for the no-argument show.
        viewUp = view;
        if (messageL != null) {
            itemMessage.setOnClickListener(messageL);
        } else {
            // Nothing in this class makes a row visible again, so a row hidden here stays hidden
            // on later shows of the same popup.
            itemMessage.setVisibility(View.GONE);
        }

        if (pengyouL != null) {
            itemPengyou.setOnClickListener(pengyouL);
        } else {
            itemPengyou.setVisibility(View.GONE);
        }
        if (pengyouquanL != null) {
            itemPengyouquan.setOnClickListener(pengyouquanL);
        } else {
            itemPengyouquan.setVisibility(View.GONE);
        }
        if (reportL != null) {
            itemReport.setOnClickListener(reportL);
        } else {
            itemReport.setVisibility(View.GONE);
        }
        if (taopengyouL != null) {
            itemTaopengyou.setOnClickListener(taopengyouL);
        } else {
            itemTaopengyou.setVisibility(View.GONE);
        }

        // Drops the popup from the anchor's bottom-left corner.
        showAsDropDown(view);
    }

    /**
     * 显示，监听器为null的条目隐藏
     */
    public void show(View view, View.OnClickListener messageL, View.OnClickListener pengyouL, View.OnClickListener pengyouquanL,
                     View.OnClickListener reportL, View.OnClickListener taopengyouL, View.OnClickListener compareL) {
        // Only this overload handles the compare row; the six-argument version leaves it as the
        // layout or an earlier call left it.
        if (compareL != null) {
            itemCompare.setOnClickListener(compareL);
        } else {
            itemCompare.setVisibility(View.GONE);
        }
        show(view, messageL, pengyouL, pengyouquanL, reportL, taopengyouL);
    }

    public void setMessageCount(long cont) {
        // Only positive counts are shown. A count of 12 displays "12", while 0 or a negative count
        // clears and hides the label.
        if (tvReadCount != null && 0 < cont) {
            tvReadCount.setText(cont + "");
            tvReadCount.setVisibility(View.VISIBLE);
        } else {
            tvReadCount.setText("");
            tvReadCount.setVisibility(View.GONE);
        }
    }

    public void show() {
        // Needs an earlier show with an anchor, because viewUp is set only there.
        showAsDropDown(viewUp);
    }
}
