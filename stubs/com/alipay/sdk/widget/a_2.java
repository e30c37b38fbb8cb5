// Stand-in for Alipay SDK's obfuscated loading dialog (com.alipay.sdk.widget.a_2): a plain ProgressDialog.
package com.alipay.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

public class a_2 {
    private final ProgressDialog dialog;

    public a_2(Activity activity, String message) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
    }

    /** Shows. */
    public void a() {
        dialog.show();
    }

    /** Dismisses. */
    public void b() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
