/*
 * Adds two things to the support Fragment: optional per-stage lifecycle callbacks and a Handler
 * for posting work to the thread that ran onCreate. Each lifecycle override calls the framework
 * first and then the matching callback if one is set. Runnables posted through post or postDelayed
 * are recorded in uiTasks until they run or are removed, and onDestroyView cancels all still
 * pending; messages sent through the send helpers are not cancelled there. The handler and task
 * list are created in onCreate, so every posting and sending helper needs onCreate to have run
 * first.
 */
package com.obrenia.taopengyou.common.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.obrenia.taopengyou.common.ui.fragment.FragmentCallback.OnActivityCreatedCallback;
import com.obrenia.taopengyou.common.ui.fragment.FragmentCallback.OnAttachCallback;
import com.obrenia.taopengyou.common.ui.fragment.FragmentCallback.OnCreateCallback;
import com.obrenia.taopengyou.common.ui.fragment.FragmentCallback.OnDestroyCallback;
import com.obrenia.taopengyou.common.ui.fragment.FragmentCallback.OnDestroyViewCallback;
import com.obrenia.taopengyou.common.ui.fragment.FragmentCallback.OnDetachCallback;
import com.obrenia.taopengyou.common.ui.fragment.FragmentCallback.OnPauseCallback;
import com.obrenia.taopengyou.common.ui.fragment.FragmentCallback.OnRequestCloseListener;
import com.obrenia.taopengyou.common.ui.fragment.FragmentCallback.OnResumeCallback;
import com.obrenia.taopengyou.common.ui.fragment.FragmentCallback.OnStartCallback;
import com.obrenia.taopengyou.common.ui.fragment.FragmentCallback.OnStopCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {

	/**
	 * Also serves as the lock guarding uiTasks, so before onCreate it is null and the synchronized
	 * blocks that use it throw.
	 */
	private Handler handler = null;

	/**
	 * Runnables posted and not yet run or removed; a runnable posted twice appears twice, and each
	 * run removes one entry.
	 */
	private List<Runnable> uiTasks = null;

	private OnAttachCallback cbAttach = null;

	private OnCreateCallback cbCreate = null;

	private OnActivityCreatedCallback cbActivityCreated = null;

	private OnStartCallback cbStart = null;

	private OnResumeCallback cbResume = null;

	private OnPauseCallback cbPause = null;

	private OnStopCallback cbStop = null;

	private OnDestroyViewCallback cbDestroyView = null;

	private OnDestroyCallback cbDestroy = null;

	private OnDetachCallback cbDetach = null;

	private OnRequestCloseListener request = null;

	/**
	 * Each setter fills a single slot: setting again replaces the previous callback, and null
	 * turns that stage's callback off.
	 */
	public void setOnAttachCallback(OnAttachCallback cb) {
		this.cbAttach = cb;
	}

	public void setOnCreateCallback(OnCreateCallback cb) {
		this.cbCreate = cb;
	}

	public void setOnActivityCreatedCallback(OnActivityCreatedCallback cb) {
		this.cbActivityCreated = cb;
	}

	public void setOnStartCallback(OnStartCallback cb) {
		this.cbStart = cb;
	}

	public void setOnResumeCallback(OnResumeCallback cb) {
		this.cbResume = cb;
	}

	public void setOnPauseCallback(OnPauseCallback cb) {
		this.cbPause = cb;
	}

	public void setOnStopCallback(OnStopCallback cb) {
		this.cbStop = cb;
	}

	public void setOnDestroyViewCallback(OnDestroyViewCallback cb) {
		this.cbDestroyView = cb;
	}

	public void setOnDestroyCallback(OnDestroyCallback cb) {
		this.cbDestroy = cb;
	}

	public void setOnDetachCallback(OnDetachCallback cb) {
		this.cbDetach = cb;
	}

	public void setOnRequestCloseListener(OnRequestCloseListener l) {
		this.request = l;
	}

	/**
	 * Does nothing when no listener is set; how to close is left to the listener, which receives
	 * this fragment.
	 */
	public void requestClose() {
		if (request != null) {
			request.onRequestClose(this);
		}
	}

	/**
	 * Injects a back key press, down then up, into the app. sendKeyDownUpSync waits for the event
	 * to be handled and Instrumentation rejects it on the main thread, so it runs on a new thread
	 * and this method returns before the key is delivered.
	 */
	public void sendBackKey() {
		final Instrumentation in = new Instrumentation();
		new Thread(new Runnable() {

			@Override
			public void run() {
				in.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
			}
		}).start();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (cbAttach != null) {
			cbAttach.onAttach(activity);
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.uiTasks = new ArrayList<Runnable>();
		// A Handler built without a Looper binds to the current thread's looper, here the thread
		// running onCreate.
		this.handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				if (msg != null && msg.getCallback() != null) {
					Runnable r = msg.getCallback();
					uiTasks.remove(r);
				}
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				BaseFragment.this.handleMessage(msg);
			}
		};
		if (cbCreate != null) {
			cbCreate.onCreate(savedInstanceState);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (cbActivityCreated != null) {
			cbActivityCreated.onActivityCreated(savedInstanceState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (cbStart != null) {
			cbStart.onStart();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		if (cbResume != null) {
			cbResume.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (cbPause != null) {
			cbPause.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (cbStop != null) {
			cbStop.onStop();
		}
	}

	@Override
	public void onDestroyView() {
		// Pending runnables are cancelled before the destroy-view callback runs, so that callback
		// sees an empty task list.
		super.onDestroyView();

		/* 移除所有任务 */
		synchronized (handler) {
			for (Runnable r : uiTasks) {
				if (r != null) {
					handler.removeCallbacks(r);
				}
			}
			uiTasks.clear();
		}

		if (cbDestroyView != null) {
			cbDestroyView.onDestroyView();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (cbDestroy != null) {
			cbDestroy.onDestroy();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		/* 清除子 FragmentManager */
		try {
			// Sets the support library's private child manager field to null through reflection;
			// if the field is missing or cannot be written, detaching throws a RuntimeException
			// wrapping the cause and the detach callback is not called.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

		if (cbDetach != null) {
			cbDetach.onDetach();
		}
	}

	public void post(Runnable r) {
		// Records the runnable before queueing it, both under the handler lock, so onDestroyView
		// can find it even before it has run.
		synchronized (handler) {
			uiTasks.add(r);
			handler.post(r);
		}
	}

	public void postDelayed(Runnable r, long millis) {
		synchronized (handler) {
			uiTasks.add(r);
			handler.postDelayed(r, millis);
		}
	}

	public void removeCallbacks(Runnable r) {
		synchronized (handler) {
			// Removes one recorded entry but cancels every pending post of that runnable in the
			// handler.
			uiTasks.remove(r);
			handler.removeCallbacks(r);
		}
	}

	/**
	 * These helpers bypass uiTasks, so their messages stay queued past onDestroyView; they need
	 * onCreate to have run because handler is null before it.
	 */
	public void sendEmptyMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/**
	 * The int delay is widened to long milliseconds, so the longest delay is 2147483647 ms, about
	 * 24.8 days.
	 */
	public void sendEmptyMessageDelayed(int what, int millis) {
		handler.sendEmptyMessageDelayed(what, millis);
	}

	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	public void sendMessage(Message msg, int millis) {
		handler.sendMessageDelayed(msg, millis);
	}

	/**
	 * Receives messages sent through the send helpers; the default does nothing.
	 */
	protected void handleMessage(Message msg) {
	}

	/**
	 * Returns null before onCreate; runnables posted directly on it skip uiTasks and are not
	 * cancelled in onDestroyView.
	 */
	public Handler getHandler() {
		return this.handler;
	}
}
