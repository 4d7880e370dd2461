/*
 * Runs submitted tasks one at a time on a background thread that is created on demand, and posts
 * each task to a main-looper Handler before and after it runs. submit starts the worker if none
 * exists, and submitDelayed submits later by going through the same handler. With a positive
 * idleTimeout the worker ends after a poll finds nothing, and the next submit starts a fresh
 * worker.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PackageProcessor {
	private ProcessorThread worker;
	private final boolean daemon;
	private volatile Task current;
	private Handler handler = null;
	private volatile boolean stopped = false;
	private int idleTimeout = 0;

	public PackageProcessor() {
		this(false);
	}

	public PackageProcessor(boolean daemon) {
		this(daemon, 0);
	}

	public PackageProcessor(boolean daemon, int idleTimeout) {
		handler = new ProcessorHandler(this, Looper.getMainLooper());
		this.daemon = daemon;
		this.idleTimeout = idleTimeout;
	}

	/**
	 * Only the worker itself, and only while its queue is empty, may clear worker; a task that is
	 * already queued keeps the worker alive.
	 */
	private synchronized void stopWorker() {
		if (worker != Thread.currentThread() || !worker.queue.isEmpty()) {
			return;
		}
		worker = null;
		stopped = true;
	}

	/**
	 * Synchronized with stopWorker, so a task is either queued on the live worker or starts a new
	 * one.
	 */
	public synchronized void submit(Task task) {
		if (worker == null) {
			worker = new ProcessorThread();
			worker.setDaemon(daemon);
			stopped = false;
			worker.start();
		}

		worker.enqueue(task);
	}

	public void submitDelayed(Task task, long delay) {
		handler.postDelayed(new DelayedSubmit(this, task), delay);
	}

	private class ProcessorThread extends Thread {
		private final LinkedBlockingQueue<Task> queue = new LinkedBlockingQueue<>();

		public ProcessorThread() {
			super("PackageProcessor");
		}

		public void enqueue(Task task) {
			queue.add(task);
		}

		@Override
		public void run() {
			// Poll wait in seconds. Without an idle timeout, the worker wakes every second to
			// recheck stopped.
			int pollWaitTime = idleTimeout > 0 ? idleTimeout : 1;

			while (!stopped) {
				try {
					current = queue.poll(pollWaitTime, TimeUnit.SECONDS);
					if (current != null) {
						// the main-thread handler gets message 0 before and message 1 after the task runs
						Message m = handler.obtainMessage(0, current);
						handler.sendMessage(m);
						current.process();
						Message m2 = handler.obtainMessage(1, current);
						handler.sendMessage(m2);
					} else if (idleTimeout > 0) {
						// nothing arrived within the idle timeout, so let this worker end
						stopWorker();
						synchronized (PackageProcessor.this) {
							// Returns if stopWorker cleared worker; if the queue refilled, worker
							// is still this thread and polling continues.
							if (worker != this) {
								return;
							}
						}
					}
				} catch (InterruptedException | RuntimeException e) {
					// A failing task is logged and the loop goes on, so the worker survives it,
					// but that task's message 1 is never sent.
					com.xiaomi.channel.commonutils.logger.b.a(e);
				}
			}
		}
	}

	public abstract static class Task {
		public void onPrepare() {
		}

		public abstract void process();

		public void onFinish() {
		}
	}
}
