/* Stand-in for the Youmi ad SDK: starts and stops the reload loop of an OffersAdView. */
package net.youmi.android.offers.web;

/**
 * Runs one ReloadThread at a time for its ad view.
 */
public class PageLoadThread
{
	private final OffersAdView owner;
	private ReloadThread reloadThread;

	public PageLoadThread(OffersAdView owner)
	{
		this.owner = owner;
	}

	public synchronized void startLoading()
	{
		if (reloadThread == null || !reloadThread.isAlive())
		{
			reloadThread = new ReloadThread(owner);
			reloadThread.start();
		}
	}

	public synchronized void stopLoading()
	{
		if (reloadThread != null)
		{
			reloadThread.cancel();
			reloadThread = null;
		}
	}
}
