/*
 * Posting interface for a page's UI-thread work. It offers tasks that can later be removed or
 * cleared, plus Handler-style message and Runnable posting, each with an optional delay in
 * milliseconds.
 */
package com.obrenia.taoquanzi.framework.IBundle;

import android.os.Message;

/**
 * Runs work on the UI thread for a page; clearUITask drops whatever is still pending.
 */
public interface IUIHandler {
    void addUITask(Runnable uiTask);

    void removeUITask(Runnable uiTask);

    void clearUITask();

    void sendMessage(Message msg, int delayMillis);

    void sendMessage(Message msg);

    void sendEmptyMessageDelayed(int what, int delayMillis);

    void sendEmptyMessage(int what);

    void postDelayed(Runnable r, long delayMillis);

    void post(Runnable r);
}
