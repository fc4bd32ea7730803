/* Stand-in for the Youmi offers SDK: a local points balance; no points can be earned. */
package net.youmi.android.offers;

import android.content.Context;

/**
 * Points balance of the application. It starts at 0, so spending is refused (unpaid) unless a
 * test has given points with awardPoints.
 */
public class PointsManager {

	private static PointsManager instance;
	private final Context appContext;
	private int balance = 0;

	private PointsManager(Context appContext) {
		this.appContext = appContext;
	}

	/** One balance per application. */
	public static synchronized PointsManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new PointsManager(appContext);
		}
		return instance;
	}

	/** Takes the points and answers true, or answers false and takes nothing when the balance is short. */
	public synchronized boolean spendPoints(int points) {
		if (balance < points) {
			return false;
		}
		balance -= points;
		return true;
	}

	/** Adds points to the balance; for tests only. */
	public synchronized void awardPoints(int points) {
		balance += points;
	}

	public void setEnableEarnPointsNotification(boolean enable) {
	}
}
