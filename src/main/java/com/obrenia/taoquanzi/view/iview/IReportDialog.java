/*
 * Contract for a dialog shown with a cancelable flag and an optional Listener that hears confirm,
 * cancel, show and dismiss events.
 */
package com.obrenia.taoquanzi.view.iview;

public interface IReportDialog {

    void show(boolean cancelable, Listener listener);

    void show(boolean cancelable);

    void dismiss();

    interface Listener {
        void onComfirm();

        void onCancel();

        void onShow();

        void onDismiss();
    }


}
