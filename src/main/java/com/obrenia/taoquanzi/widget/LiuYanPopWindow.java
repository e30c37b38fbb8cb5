/*
 * Shows a small popup beside an anchor view with two buttons, whose click listeners the caller
 * supplies on each show, plus a label that can be replaced. The constructor inflates the layout,
 * binds the fields through ButterKnife and sets a transparent background so the layout draws its
 * own look. A touch that reaches the root view rather than a button closes the popup.
 */
package com.obrenia.taoquanzi.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

/**
 * 留言的popwindow
 */
public class LiuYanPopWindow extends PopupWindow {
    private Context context;
    @Bind(R.id.btn_zan)
    RelativeLayout btn_zan;
    @Bind(R.id.tv_zan)
    TextView tv_zan;
    @Bind(R.id.btn_pinglun)
    RelativeLayout btn_pinglun;
    private View popwindow, viewUp;

    public LiuYanPopWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popwindow = inflater.inflate(R.layout.liuyan_popwindow, null);
        setContentView(popwindow);
        ButterKnife.bind(this, popwindow);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(0);
        // Fully transparent, but a background is still set so that touches outside the window
        // close it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        update();

        popwindow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (isShowing()) {
                    dismiss();
                }

                // Returning true consumes the touch, so nothing behind the content receives it.
                return true;
            }
        });
    }

    public View getView() {
        return popwindow;
    }

    /**
     * 显示
     */
    public void show(View view, View.OnClickListener zanL, View.OnClickListener pinglunL) {
        viewUp = view;
        // Listeners are replaced on every show, so each call decides what both buttons do.
        btn_zan.setOnClickListener(zanL);
        btn_pinglun.setOnClickListener(pinglunL);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int M310 = view.getResources().getDimensionPixelSize(R.dimen.M310);
        // NO_GRAVITY makes the offsets absolute screen coordinates. The popup's left edge sits
        // R.dimen.M310 pixels left of the anchor's left edge, level with the anchor's top. For
        // example, with the anchor at x=800 and the dimension at 300 px, the popup opens at x=500.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] - M310, location[1]);
    }

    /**
     * 显示
     */
    public void show(View view, View.OnClickListener zanL, View.OnClickListener pinglunL, String str) {

        // Null or empty text keeps the label from the layout or from a previous call.
        if (!TextUtils.isEmpty(str)) {
            tv_zan.setText(str);
        }
        show(view, zanL, pinglunL);
    }

}
