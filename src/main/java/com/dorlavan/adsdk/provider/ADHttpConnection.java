/*
 * Runs one POST request described by a ContentProvider and streams the response into a
 * DataReceiver, then reports the outcome to a ConnectionListener on the main thread. connect picks
 * a path by thread: from the main looper the work is submitted to the shared executor, otherwise
 * it runs inline. Every failure goes through onError, which spends the shared retry counter and
 * schedules execute again on the main looper after mRetryDelay, so a retried attempt is handed
 * back to the executor. The receiver is disconnected before the final callback is posted.
 */
package com.dorlavan.adsdk.provider;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dorlavan.adsdk.error.ADError;
import com.dorlavan.adsdk.util.ConnectionUtil;
import com.dorlavan.adsdk.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ADHttpConnection {

	public ContentProvider mContentProvider;
	public DataReceiver mDataReceiver;
	public ConnectionListener mConnectionListener;

	/**
	 * Used as both the connect and the read timeout, in milliseconds (15000).
	 */
	public int mTimeout = 1000 * 15;
	/**
	 * This is the total number of attempts, not extra tries, because retry decrements before it
	 * tests. With 3, errors leave 2 and then 1, and both retry; the third error leaves 0 and ends
	 * with the error callback.
	 */
	public int mRetryTimes = 3;
	private boolean mDebug = false;
	/**
	 * Milliseconds the main handler waits before running execute again after a failed attempt.
	 */
	public int mRetryDelay = 3000;

	public ADHttpConnection(ContentProvider provider, DataReceiver receiver) {
		this.mContentProvider = provider;
		this.mDataReceiver = receiver;
	}

	public boolean isDebug() {
		return mDebug;
	}

	private void keepAlive() {
		// Turns off HTTP keep-alive for the whole process, but only on platform versions before
		// Froyo.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	public void connect() {
		keepAlive();
		execute();
	}

	private void execute() {
		// Network I/O must stay off the UI thread, so a main-thread caller is routed to the
		// executor, while a background caller runs synchronously.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			executeMain();
		} else {
			executeThread();
		}
	}

	/**
	 * 主线程中操作
	 */
	public void executeMain() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("This thread(non_ui) forbids invoke.");
		}
		submit();
	}

	private void submit() {
		ConnectionUtil.getExecutorService().submit(new Runnable() {
			@Override
			public void run() {
				try {
					// Anything thrown out of executeThread on the worker is logged and reported as
					// an unknown error rather than being lost inside the executor.
					executeThread();
				} catch (Exception e) {
					LogUtil.e(e);
					onUnknownError();
				}
			}
		});
	}

	/**
	 * 子线程中（非主线程）操作
	 */
	public void executeThread() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new RuntimeException("This thread(ui) forbids invoke.");
		}
		// With no connectivity the request is never opened, and the failure still goes through
		// onError, so it consumes an attempt like any other error.
		if (!ConnectionUtil.isAvailable()) {
			noNet();
		} else if (isDebug()) {
			stopWithoutCallback();
		} else {
			try {
				// Headers are added before writeBody because opening the output stream connects,
				// and request properties can no longer be set after that.
				HttpURLConnection conn = open();
				addHeaders(conn);
				writeBody(conn);
				LogUtil.d("ADHttpConnection", "------------------------ connection starting -- " + LogUtil.toLogString(mContentProvider));
				// getResponseCode blocks until the status line arrives; an IOException here,
				// including a timeout, is reported as network error -2.
				int statusCode = conn.getResponseCode();
				ADError error = parseError(statusCode);
				if (error != null) {
					LogUtil.d("ADHttpConnection", "error " + error.mErrorDes);
					onError(error);
					return;
				}
				if (isDebug()) {
					stopWithoutCallback();
					return;
				}
				// The body is streamed into the receiver first, then the receiver's own read is
				// called, and notifyFinished reports the receiver's error and data.
				read(conn);
				mDataReceiver.read();
				notifyFinished();
			} catch (IOException e) {
				LogUtil.e(e);
				netError();
			} catch (Exception e) {
				LogUtil.e(e);
				onUnknownError();
			} finally {
				// Runs on every outcome, so for one attempt the receiver can be disconnected more
				// than once, also by read, notifyFinished and onError.
				disconnectReceiver();
			}
		}
	}

	private HttpURLConnection open() throws Exception {
		URL url = new URL(mContentProvider.getApiAddress());
		HttpURLConnection conn;
		if (ConnectionUtil.hasMobileProxy()) {
			conn = (HttpURLConnection) ConnectionUtil.open(url);
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(mTimeout);
		conn.setReadTimeout(mTimeout);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		return conn;
	}

	private void writeBody(HttpURLConnection conn) throws IOException {
		OutputStream output = conn.getOutputStream();
		output.write(mContentProvider.getRequestBody());
		output.flush();
	}

	private void addHeaders(HttpURLConnection conn) {
		// Request parameters travel as HTTP headers, each value turned into text with
		// String.valueOf; a null map adds none, and a null value becomes the text "null".
		HashMap<String, ?> map = mContentProvider.getRequestParam();
		if (map != null) {
			Set<String> keys = map.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				conn.addRequestProperty(key, String.valueOf(map.get(key)));
			}
		}
	}

	private ADError parseError(int statusCode) {
		// Any status outside 200 to 299 becomes error -2 carrying the code, e.g. 304 gives "http
		// status code 304", and goes through the retry path.
		if (statusCode < 200 || statusCode >= 300) {
			return ADError.newInstance(-2,
					"http status code " + statusCode);
		}
		return null;
	}

	private boolean read(HttpURLConnection conn) throws IOException {
		LogUtil.d("ADHttpConnection",
				"executeThread read data in thread id "
						+ Thread.currentThread().getId());
		// Clears earlier content before streaming, since a retried attempt reuses the same
		// receiver.
		mDataReceiver.reset();
		// Bytes are copied in 512-byte chunks, and write gets only the count actually read, which
		// can be smaller.
		byte[] buffer = new byte[512];
		InputStream input = conn.getInputStream();
		while (true) {
			int read = input.read(buffer);
			if (read == -1) {// 流全部读完
				mDataReceiver.disconnect();
				disconnect(conn);
				return true;
			} else {
				mDataReceiver.write(buffer, read);
				if (isDebug()) {
					stopWithoutCallback();
					return false;
				}
			}
		}
	}

	private void disconnect(HttpURLConnection conn) {
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
	}

	private void disconnectReceiver() {
		if (mDataReceiver != null) {
			mDataReceiver.disconnect();
		}
	}

	/**
	 * 回调监听
	 */
	public void onFinish(final ADError error, final Object data) {
		if (mConnectionListener != null) {
			// The listener is captured when the result arrives, so the posted task calls that one.
			final ConnectionListener listener = mConnectionListener;
			// Posted to the main looper so the listener runs on the UI thread, whichever thread
			// finished the request.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {

					LogUtil.d("ADHttpConnection",
							"------------ connection finished -- "
									+ "\n" + LogUtil.toLogString(mContentProvider)
									+ LogUtil.toLogString(mDataReceiver));
					listener.onFinish(ADHttpConnection.this, error, data);
				}
			});
		} else {
			LogUtil.d("ADHttpConnection",
					"------------ connection finished (no callback) -- " + "\n"
							+ LogUtil.toLogString(mContentProvider)
							+ LogUtil.toLogString(mDataReceiver));
		}
	}

	/**
	 * 读取完成, 回调接收到的结果
	 */
	public void notifyFinished() {
		disconnectReceiver();
		onFinish(mDataReceiver.getError(), mDataReceiver.getData());
	}

	/**
	 * 网络断开
	 */
	public void noNet() {
		// Code -1 marks missing connectivity, apart from the -2 used for HTTP status and I/O
		// failures.
		ADError error = ADError.newInstance(-1,
				"Net not available");
		onError(error);
	}

	/**
	 * 网络异常
	 */
	public void netError() {
		error("network error");
	}

	public void error(String msg) {
		LogUtil.d("ADHttpConnection", "on net error");
		onError(ADError.newInstance(-2, msg));
	}

	public void onUnknownError() {
		// Integer.MIN_VALUE marks failures that are not I/O, such as a runtime exception from the
		// provider or receiver.
		onError(ADError.newInstance(Integer.MIN_VALUE, "unknow error"));
	}

	/**
	 * 只中止请求
	 */
	public void stopWithoutCallback() {
		disconnectReceiver();
	}

	/**
	 * 是否需要重试
	 */
	public boolean retry() {
		// The counter is never reset, so a later connect on the same object starts with whatever
		// attempts remain.
		mRetryTimes--;
		return mRetryTimes > 0;
	}

	/**
	 * 报错
	 */
	public void onError(final ADError error) {
		disconnectReceiver();
		if (retry()) {
			LogUtil.d("ADHttpConnection", "should retry to execute");
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					LogUtil.d("ADHttpConnection", "retry connection "
							+ mRetryTimes);
					execute();
				}
			}, mRetryDelay);
		} else {
			LogUtil.d("ADHttpConnection",
					"on call back error = " + error.toString());
			onFinish(error, null);
		}
	}

}
