package evnefen.com.tel.ui;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The process-wide thread pool that runs video downloads. The last one built is the instance.
 */
public class DownloadExecutor
{
	public static DownloadExecutor instance;
	public ThreadPoolExecutor executor;

	public DownloadExecutor()
	{
		executor = new ThreadPoolExecutor(3, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		instance = this;
	}

	/**
	 * Drops a task that is still waiting in the queue; a running one is not touched.
	 */
	public void remove(Runnable task)
	{
		executor.remove(task);
	}
}
