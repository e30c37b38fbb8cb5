/*
 * Wraps one Android Handler behind IUIHandler, forwarding message sends and runnable posts to it
 * and dropping everything pending in clearUITask.
 */
package com.obrenia.taoquanzi.framework.view;

import android.os.Handler;
import android.os.Message;

import com.obrenia.taoquanzi.framework.IBundle.IUIHandler;

public class UIHandler implements IUIHandler {

	private final Handler handler;

	public UIHandler() {
		// The no-argument Handler binds to the Looper of the constructing thread, so the object
		// must be created on a thread that has one; the override only delegates to super.
		handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
			}

		};
	}

	@Override
	public void addUITask(Runnable uiTask) {
	}

	@Override
	public void removeUITask(Runnable uiTask) {
	}

	@Override
	public void clearUITask() {
		try {
			// A null token removes every pending callback and message of this handler.
			handler.removeCallbacksAndMessages(null);
		} catch (RuntimeException e) {
			// Ignore RuntimeException
			return;
		}
	}

	@Override
	public void sendMessage(Message msg, int delayMillis) {
		handler.sendMessageDelayed(msg, delayMillis);
	}

	@Override
	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	@Override
	public void sendEmptyMessageDelayed(int what, int delayMillis) {
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	@Override
	public void sendEmptyMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	@Override
	public void postDelayed(Runnable r, long delayMillis) {
		// The runnable goes to addUITask first, so an override of that method sees every posted
		// task.
		addUITask(r);
		handler.postDelayed(r, delayMillis);
	}

	@Override
	public void post(Runnable r) {
		addUITask(r);
		handler.post(r);
	}
}
