/*
 * Centered confirmation dialog showing a title, a message, a confirm button and an optional
 * underlined secondary link. Callers must call setParams before the first show, because onCreate
 * copies the stored strings and listeners into the layout only once, when the dialog is first
 * created. showView sizes the window to full width and makes the dialog non-cancelable, so only
 * its buttons close it. Each button runs its optional listener and then dismisses the dialog.
 */
package com.obrenia.taoquanzi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;

public class NotificationDialog extends Dialog {
    private Context context;

    private String title;
    private String content;
    private String okString;
    private String cancleString;
    private View.OnClickListener okListener;
    private View.OnClickListener cancleListener;

    public NotificationDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public NotificationDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification);

        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView content = (TextView) findViewById(R.id.tv_content);
        Button okbtn = (Button) findViewById(R.id.btn_ok);
        TextView tv_next = (TextView) findViewById(R.id.tv_next);
        // A null or empty cancel text removes the secondary link entirely, leaving only the
        // confirm button.
        if (TextUtils.isEmpty(cancleString)) {
            tv_next.setVisibility(View.GONE);
        } else {
            // Html.fromHtml turns the wrapped label into underlined text.
            tv_next.setText(Html.fromHtml("<u>" + cancleString + "</u>"));
            tv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancleListener != null) {
                        cancleListener.onClick(v);
                    }
                    // dismiss runs after the callback, so the listener still sees the dialog open.
                    dismiss();
                }
            });
        }
        title.setText(this.title);
        content.setText(this.content);
        okbtn.setText(okString);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null)
                    okListener.onClick(v);
                dismiss();
            }
        });
    }

    public void showView() {

        Window win = getWindow();
        // A fresh LayoutParams replaces the window's attributes as a whole instead of editing the
        // existing ones.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        show();
    }

    /**
     * This only stores the values. Values set after the first show never reach the views, because
     * onCreate does not run again.
     */
    public void setParams(String title, String content, String okString, String cancleString, View.OnClickListener
            okListener, View.OnClickListener canclelistener) {
        this.title = title;
        this.content = content;
        this.okString = okString;
        this.cancleString = cancleString;

        this.okListener = okListener;
        this.cancleListener = canclelistener;
    }

}
