/*
 * Provides one shared title-less dialog holding a ListView; its adapter, item listener and cancel
 * behaviour are set through chained calls that return the dialog itself. getInstance hands out the
 * shared dialog. It builds a new one when none exists or when the Context differs by reference
 * from the one the dialog was built with. dismiss clears the shared reference, so the next
 * getInstance starts fresh. Tapping a list row closes the dialog, and tapping the background
 * layout closes it only while the cancel flag allows it.
 */
package com.obrenia.taoquanzi.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obrenia.taoquanzi.R;

/**
 * 带ListView的Dialog，没有标题
 */
public class ListWithoutHeadDialog extends Dialog {

    /**
     * volatile makes a dialog assigned inside the synchronized block visible to threads that read
     * it in the unlocked first check.
     */
    private static volatile ListWithoutHeadDialog instance;
    /**
     * Compared by reference in getInstance to decide whether the shared dialog belongs to the
     * caller.
     */
    private Context ownerContext;
    private boolean isCancelable = true;
    private ListView list;

    private ListWithoutHeadDialog(Context context) {
        super(context);
        init(context);
    }

    private ListWithoutHeadDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * 单例模式
     */
    public static ListWithoutHeadDialog getInstance(Context context) {
        // A finishing Activity forces a fresh look; a null instance or one built for another
        // Context is replaced. The cast fails for any Context that is not an Activity.
        if (instance == null || instance.ownerContext != context || ((Activity) context).isFinishing()) {
            synchronized (ListWithoutHeadDialog.class) {
                // Rechecked under the lock so two threads that both passed the first test do not
                // each build a dialog.
                if (instance == null || instance.ownerContext != context) {
                    instance = new ListWithoutHeadDialog(context,
                            R.style.MyDialogStyle);
                }
            }
        }
        return instance;
    }

    @Override
    public void dismiss() {
        // Cleared before the window closes, so each path that dismisses, including row taps and
        // background taps, makes the next getInstance build a new dialog.
        instance = null;
        super.dismiss();
    }

    private void init(Context context) {
        ownerContext = context;
        View mDialogView = View.inflate(context, R.layout.mydialog_layout, null);
        list = (ListView) mDialogView.findViewById(R.id.listview);
        RelativeLayout layout = (RelativeLayout) mDialogView.findViewById(R.id.layout);
        this.setContentView(mDialogView);
        // 点击背景关闭
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reads the field at tap time, so a later isCancelable or
                // isCancelableOnTouchOutside call still takes effect.
                if (isCancelable) {
                    ListWithoutHeadDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 自动匹配大小
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Set after super.onCreate, once the window attributes are in place; both dimensions
        // follow the content.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
    }

    /**
     * 添加list监听器
     */
    public ListWithoutHeadDialog setMyDialogListViewListener(
            final AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
                // Runs after the caller's listener, so that listener still sees the open dialog
                // and its list.
                ListWithoutHeadDialog.this.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置list适配器
     */
    public ListWithoutHeadDialog setMyDialogListAdapter(BaseAdapter adapter) {
        list.setAdapter(adapter);
        return this;
    }

    /**
     * 设置能否点外取消
     */
    public ListWithoutHeadDialog isCancelableOnTouchOutside(boolean cancelable) {
        // This flag also drives the background-layout tap in init, so both outside-touch paths
        // obey the same setting.
        isCancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * 设置能否取消
     */
    public ListWithoutHeadDialog isCancelable(boolean cancelable) {
        // Shares the field with isCancelableOnTouchOutside, and whichever is called last decides
        // what a background tap does.
        isCancelable = cancelable;
        this.setCancelable(cancelable);
        return this;
    }
}
