/*
 * Non-cancelable, full-width progress dialog with a title line and a bar running from 0 to 100.
 * onCreate builds the views on first show. setProgressBar and setTitle only take effect after
 * that, because both check their view fields for null.
 */
package com.obrenia.taoquanzi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;

public class ProgressbarDialog extends Dialog {
    private Context context;
    private ProgressBar progressBar;
    private String title;
    private TextView titlev;

    public ProgressbarDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * The title is only stored here. onCreate applies it, falling back to a fixed default label
     * when it is null or empty.
     */
    public ProgressbarDialog(Context context, String title) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);

        titlev = (TextView) findViewById(R.id.tv_tips);
        titlev.setText(TextUtils.isEmpty(title) ? "正在下载" : title);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        // With a max of 100, callers pass a percentage: setProgressBar(45) fills 45 of 100.
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    public void showView() {

        Window win = getWindow();
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();

        params.gravity = Gravity.CENTER;
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        show();
    }

    public void setProgressBar(int current) {
        if (progressBar != null) {
            progressBar.setProgress(current);
        }
    }

    /**
     * For String arguments this overload is chosen over Dialog.setTitle(CharSequence). It writes
     * the tip line, not the window title, and does not update the stored title field.
     */
    public void setTitle(String title) {
        if (titlev != null)
            titlev.setText(TextUtils.isEmpty(title) ? "正在下载" : title);
    }
}
