package evnefen.com.tel.server;

import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.HttpUtil;

/**
 * One video download, run by the service's executor. It registers itself in runningTasks under
 * its id when built, and interrupt() reaches the pool thread that is running it.
 */
final class DownloadTask extends Thread
{
	final DownLoadService service;
	private final String id;
	private final String nameSave;
	private final String url;
	private Thread runner;

	DownloadTask(DownLoadService service, String id, String nameSave, String url)
	{
		this.service = service;
		this.id = id;
		this.nameSave = nameSave;
		this.url = url;
		service.runningTasks.put(id, this);
	}

	@Override
	public void run()
	{
		synchronized (this)
		{
			runner = Thread.currentThread();
		}
		try
		{
			// Saves to "<videoDir><nameSave>.mp4", resuming from the ".tmp" part already there.
			HttpUtil.downloadResumable(service, url, id, AppConstants.videoDir + nameSave + ".mp4", service.taskCallback);
		}
		finally
		{
			synchronized (this)
			{
				runner = null;
			}
		}
	}

	/**
	 * The download loop polls the interrupt flag of the thread it runs on, which is a pool thread,
	 * not this one.
	 */
	@Override
	public void interrupt()
	{
		synchronized (this)
		{
			if (runner != null)
			{
				runner.interrupt();
			}
		}
		super.interrupt();
	}
}
