/*
 * Centered dialog that lists items from a caller's adapter under a tip line, with a cancel button.
 * showView stores the tips, adapter, listener and outside-touch flag and then shows the dialog.
 * onCreate runs on that first show and wires those stored values into the views. Picking an item
 * forwards the click to the caller's listener and dismisses the dialog, while the cancel button
 * cancels it.
 */
package com.obrenia.taoquanzi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;

public class SingleListDialog extends Dialog {
    private AdapterView.OnItemClickListener listener;
    private BaseAdapter adapter;
    private String tips;
    ListView listView;
    /**
     * Defaults to true, but it only takes effect through showView, which passes it to
     * setCanceledOnTouchOutside.
     */
    boolean outsideCancel = true;

    public SingleListDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    public SingleListDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_list);
        TextView tv_tips = (TextView) findViewById(R.id.tv_tips);
        listView = (ListView) findViewById(R.id.listview);


        if (!TextUtils.isEmpty(tips)) {
            tv_tips.setText(tips);
        } else {
            tv_tips.setText("");
        }
        Button btn_cancel = (Button) findViewById(R.id.btn_cancle);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss, so any OnCancelListener the caller set will
                // fire. Item picks use dismiss and do not trigger it.
                cancel();
            }
        });
        // The adapter comes from showView. A dialog shown any other way gets a null adapter and an
        // empty list.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
    }

    /**
     * Calling showView again on a dialog that was already created updates the fields but not the
     * views, because onCreate does not run a second time.
     */
    public void showView(String tips, BaseAdapter adapter, AdapterView.OnItemClickListener listener, int gravity,
                         boolean
                                 outsideCancel) {
        this.listener = listener;
        this.adapter = adapter;
        this.tips = tips;
        this.outsideCancel = outsideCancel;
        Window win = getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        setCanceledOnTouchOutside(outsideCancel);
        show();
    }

}
