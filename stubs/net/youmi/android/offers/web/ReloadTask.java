/* Stand-in for the Youmi ad SDK: one reload of an OffersAdView, posted by ReloadThread. */
package net.youmi.android.offers.web;

/**
 * Asks the reload thread's ad view to load its page again.
 */
public class ReloadTask implements Runnable
{
	private final ReloadThread reloadThread;

	public ReloadTask(ReloadThread reloadThread)
	{
		this.reloadThread = reloadThread;
	}

	@Override
	public void run()
	{
		reloadThread.owner.retryLoad();
	}
}
