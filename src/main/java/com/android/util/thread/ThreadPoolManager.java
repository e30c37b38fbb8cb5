/*
 * Wraps one process-wide ThreadPoolExecutor behind a lazily created singleton and keeps a separate
 * lock-guarded list of running tasks. Work reaches the pool through execute or getExecutor, and
 * callers mark tasks running and finished themselves with beginRunningTask and finishRunningTask,
 * since the pool does not touch that list. Pending work sits in the pool's own queue, which the
 * cancel and remove methods edit directly.
 */
package com.android.util.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 線程池管理
 */
public class ThreadPoolManager {
	// 核心池线程数
	private static final int CORE_POOL_SIZE;
	// 最大线程数
	private static final int MAXIMUM_POOL_SIZE;
	// 超时时长
	private static final int KEEP_ALIVE = 2;
	// cpu核数
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

	static {
		// cpu * 2 + 1
		MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
		// cpu + 1
		CORE_POOL_SIZE = CPU_COUNT + 1;
	}


	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			// One counter for the whole pool, so threads are named Task #1, Task #2 and so on in
			// creation order.
			return new Thread(r, "Task #" + mCount.getAndIncrement());
		}
	};


	/**
	 * Unbounded and handed to the pool, so removing a task here means it never runs; removal
	 * matches tasks by equals.
	 */
	private static final BlockingQueue<Runnable> waitingQueue = new LinkedBlockingQueue<>();

	private static final ArrayList<Runnable> running = new ArrayList<>();

	/**
	 * With 4 CPUs the core size is 5 and the maximum 9; the pool only adds threads past the core
	 * size when the queue refuses a task, which this unbounded queue does not do.
	 */
	private static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
			MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, waitingQueue, sThreadFactory);

	private static volatile ThreadPoolManager poolManager = null;

	private static Object lock = new Object();

	private ThreadPoolManager() {

	}

	public static ThreadPoolManager getInstance() {
		if (poolManager == null) {
			synchronized (lock) {
				if (poolManager == null) {
					poolManager = new ThreadPoolManager();
				} else {
					lock.notify();
				}
			}
		}
		return poolManager;
	}

	public Executor getExecutor() {
		return threadPool;
	}


	/**
	 * 異步執行
	 */
	public void execute(Runnable task) {
		threadPool.execute(task);
	}

	public void beginRunningTask(Runnable task) {
		synchronized (lock) {
			running.add(task);
			lock.notify();
		}
	}

	public void cancelTasks() {
		synchronized (lock) {
			// Running tasks that are Futures are cancelled with interruption. The pool stays up
			// and the waiting queue is cleared.
			for (Runnable next : running) {
				if (next instanceof Future) {
					((Future<?>) next).cancel(true);
				}
			}
			lock.notify();
		}
		clearWaitingTask();
	}

	public void clearWaitingTask() {
		waitingQueue.clear();
	}

	public boolean removeWaitingTask(Task t) {
		return waitingQueue.remove(t);
	}

	public boolean removeTask(Task t) {
		boolean ret;
		// A task not found in the queue is treated as running, so the result is true even if it
		// was in neither collection.
		if (waitingQueue.contains(t)) {
			ret = waitingQueue.remove(t);
		} else {
			synchronized (lock) {
				finishRunningTask(t);
				ret = true;
				lock.notify();
			}
		}
		return ret;
	}

	/**
	 * Register the given task as finished.
	 *
	 * @param t
	 *     The task to mark as finished.
	 */
	public void finishRunningTask(Task t) {
		synchronized (lock) {
			running.remove(t);
			lock.notify();
		}
	}

	public List<Runnable> shutdown() {
		// shutdownNow interrupts the workers and returns queued tasks that never started; the pool
		// is static, so every later execute on it is rejected.
		List<Runnable> pendingTasks = threadPool.shutdownNow();
		synchronized (lock) {
			final List<Runnable> running = new ArrayList<>(ThreadPoolManager.running);
			threadPool.shutdownNow();
			lock.notify();
		}
		return pendingTasks;
	}
}
