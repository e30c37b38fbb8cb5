/*
 * Shows a full-width dialog with four option rows and a cancel button, and reports the chosen row
 * as a position from 0 to 3. showView stores the listener, applies the outside-touch rule and the
 * window gravity, then shows the dialog. The dialog itself is the click handler for each row. An
 * option tap fires the callback and then dismisses when a listener is present; the cancel button
 * only dismisses.
 */
package com.obrenia.taoquanzi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obrenia.taoquanzi.R;

/**
 * 加号dialog
 */
public class MoreAddDialog extends Dialog implements View.OnClickListener {
    /**
     * Replaced on every showView call; null until the first call.
     */
    private onClickMoreListener listener;

    public MoreAddDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    public MoreAddDialog(Context context) {
        // Uses the app's dialog style when no theme is given.
        this(context, R.style.MyDialogStyle);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.dialog_add, null);
        RelativeLayout btn_fqg = (RelativeLayout) view.findViewById(R.id.btn_fqg);
        RelativeLayout btn_fgy = (RelativeLayout) view.findViewById(R.id.btn_fgy);
        RelativeLayout btn_fzp = (RelativeLayout) view.findViewById(R.id.btn_fzp);
        RelativeLayout btn_fjl = (RelativeLayout) view.findViewById(R.id.btn_fjl);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_fqg.setOnClickListener(this);
        btn_fgy.setOnClickListener(this);
        btn_fzp.setOnClickListener(this);
        btn_fjl.setOnClickListener(this);
        // Content is set in the constructor, so the view exists before onCreate adjusts the window
        // size.
        this.setContentView(view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 自动匹配大小
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Spans the full screen width while the height follows the content.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
    }

    /**
     * 显示加号dialog
     *
     * @param listener         设置按钮的监听器
     * @param gravity          方向(上、中或底)
     * @param CanceledOnOuside 能否点击外面消失
     */
    public void showView(onClickMoreListener listener, int gravity, boolean CanceledOnOuside) {
        this.listener = listener;

        setCanceledOnTouchOutside(CanceledOnOuside);
        //设置窗口出现的位置
        Window win = this.getWindow();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Only CENTER, TOP and BOTTOM are applied. Any other value, including combined flags such
        // as TOP|LEFT, leaves the window's gravity as it was, whether from the theme or from an
        // earlier call.
        switch (gravity) {
            case Gravity.CENTER:
                params.gravity = Gravity.CENTER;
                win.setAttributes(params);
                break;
            case Gravity.TOP:
                params.gravity = Gravity.TOP;
                win.setAttributes(params);
                break;
            case Gravity.BOTTOM:
                params.gravity = Gravity.BOTTOM;
                win.setAttributes(params);
                break;
            default:
                break;
        }
        show();
    }

    @Override
    public void onClick(View v) {
        if (null == listener) {
            // Without a listener the tap is ignored and the dialog stays open.
            return;
        }
        // The mapping is fixed: btn_fqg is 0, btn_fgy 1, btn_fzp 2 and btn_fjl 3. Each tap calls
        // onClick once and then reaches the dismiss below.
        switch (v.getId()) {
            case R.id.btn_fqg:
                listener.onClick(0);
                break;
            case R.id.btn_fgy:
                listener.onClick(1);
                break;
            case R.id.btn_fzp:
                listener.onClick(2);
                break;
            case R.id.btn_fjl:
                listener.onClick(3);
                break;
            default:
                break;
        }
        dismiss();
    }

    //监听接口
    public interface onClickMoreListener {
        /**
         * Receives the fixed index of the tapped row.
         */
        void onClick(int position);
    }

}
