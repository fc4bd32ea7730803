/* Stand-in for the Youmi ad SDK: its task executor. */
package net.youmi.android.common.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class TaskExecutor {

	private static TaskExecutor instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	/** Answers whether the runnable was queued on the main looper. */
	public boolean runOnUiThread(Runnable action) {
		return mainHandler.post(action);
	}
}
