/*
 * Wraps a Runnable so that ThreadPoolManager can track it: executeParallel submits it, and run
 * registers it before the work and unregisters it afterward.
 */
package com.android.util.thread;

/**
 * 在线程池中执行的任务，运行期间登记在 ThreadPoolManager 的运行列表里
 */
public class Task implements Runnable {

	private final Runnable runnable;

	private Task(Runnable runnable) {
		this.runnable = runnable;
	}

	/**
	 * 交给线程池并行执行
	 */
	public static void executeParallel(Runnable runnable) {
		ThreadPoolManager.getInstance().execute(new Task(runnable));
	}

	@Override
	public void run() {
		ThreadPoolManager manager = ThreadPoolManager.getInstance();
		manager.beginRunningTask(this);
		try {
			runnable.run();
		} finally {
			// Runs even when the wrapped work throws, so a failed task still leaves the running
			// list.
			manager.finishRunningTask(this);
		}
	}
}
