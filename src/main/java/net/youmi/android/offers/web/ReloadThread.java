package net.youmi.android.offers.web;

import net.youmi.android.common.task.TaskExecutor;

/**
 * Posts a ReloadTask to the UI thread every 20 seconds until the owner reports the load done or
 * cancel() is called.
 */
public class ReloadThread extends Thread
{
	OffersAdView owner;
	private volatile boolean running = false;

	public ReloadThread(OffersAdView owner)
	{
		this.owner = owner;
	}

	public void cancel()
	{
		try
		{
			// The loop only checks this flag after its 20-second sleep, so a cancel can take up to
			// that long to stop it.
			running = false;
		} catch (Throwable th)
		{

		}
	}

	@Override
	public void run()
	{
		try
		{
			if (owner == null)
			{
				running = false;
				return;
			}

			running = true;
			// Posts a reload task every 20 seconds until the page is loaded or the thread is cancelled
			while (!owner.isLoadDone() && running)
			{
				TaskExecutor.getInstance().runOnUiThread(new ReloadTask(this));
				try
				{
					sleep(20000L);
				} catch (Throwable th)
				{

				}
			}
			running = false;
			return;
		} catch (Throwable th)
		{
			running = false;
		}
	}
}
