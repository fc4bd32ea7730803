/* Stand-in for the Youmi offers SDK: there is no offers wall. */
package net.youmi.android.offers;

import android.content.Context;

/**
 * Offers wall entry point; showing the wall does nothing.
 */
public class OffersManager {

	private static OffersManager instance;

	public static synchronized OffersManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffersManager();
		}
		return instance;
	}

	public void showOffersWall() {
	}
}
