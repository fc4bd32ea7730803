/* Stand-in for the Youmi offers SDK: its points broadcast receiver; no points broadcasts are sent. */
package net.youmi.android.offers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base receiver for points events, with one hook for viewing and one for earning points.
 */
public abstract class PointsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	protected abstract void onViewPoints(Context context);

	protected abstract void onEarnPoints(Context context, EarnPointsOrderList list);
}
