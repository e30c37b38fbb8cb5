/*
 * Shows a two-choice dialog for picking an avatar source, gallery or camera, and reports the
 * choice through onSelectAvatarListener. Callers use showView, which stores the listener and
 * title, sets position and animation, then calls show(). The first show() runs onCreate, which
 * inflates the layout and applies the title. Each button notifies the listener if one is set and
 * then dismisses the dialog.
 */
package com.obrenia.taoquanzi.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;

public class AvatarSelectDialog extends AlertDialog {

    private onSelectAvatarListener listener;
    private String title;

    public AvatarSelectDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Uses MyDialogStyle as the default theme.
     */
    public AvatarSelectDialog(Context context) {
        this(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_avatar);
        RelativeLayout btn_gallery = (RelativeLayout) findViewById(R.id.btn_gallery);
        RelativeLayout btn_camera = (RelativeLayout) findViewById(R.id.btn_camera);
        TextView tv_title =(TextView) findViewById(R.id.tv_title);
        // title is read only here, and onCreate runs once per dialog instance, so a new title
        // passed to a later showView call does not reach the TextView; a null or empty title keeps
        // the layout's own text.
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }

        btn_gallery.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at click time, so the latest one given to showView gets the
                // event; the dialog closes even when no listener is set.
                if (listener != null)
                    listener.selectGrallery();
                dismiss();
            }
        });
        btn_camera.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.selectCamera();
                dismiss();
            }
        });
    }

    /**
     * 设置显示参数
     *
     * @param listener
     * @param title
     * @param gravity
     * @param outsideCancled 是否点击外部关闭
     */
    public void showView(onSelectAvatarListener listener, String title, int gravity, boolean outsideCancled) {
        // These must be set before show(), since onCreate reads title during the first show.
        this.listener = listener;
        this.title = title;
        setCanceledOnTouchOutside(outsideCancled);
        Window win = getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // Only exact CENTER, TOP or BOTTOM values match; for example, Gravity.BOTTOM |
        // Gravity.CENTER_HORIZONTAL falls to default, leaving the window gravity and animation
        // unchanged.
        switch (gravity) {
            case Gravity.CENTER:
                params.gravity = Gravity.CENTER;
                win.setWindowAnimations(R.style.dialog_anim_center);
                win.setAttributes(params);
                break;
            case Gravity.TOP:
                params.gravity = Gravity.TOP;
                win.setWindowAnimations(R.style.dialog_anim_top);
                win.setAttributes(params);
                break;
            case Gravity.BOTTOM:
                params.gravity = Gravity.BOTTOM;
                win.setWindowAnimations(R.style.dialog_anim_botton);
                win.setAttributes(params);
                break;

            default:
                break;
        }
        show();
    }

    /**
     * Callbacks for the two buttons; each fires before the dialog dismisses.
     */
    public interface onSelectAvatarListener {
        void selectGrallery();

        void selectCamera();
    }
}
