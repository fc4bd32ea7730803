/*
 * Extends the Youmi offers PointsReceiver with empty callbacks, so viewing or earning points
 * triggers nothing here.
 */
package evnefen.com.tel.receiver;

import android.content.Context;

import net.youmi.android.offers.EarnPointsOrderList;
import net.youmi.android.offers.PointsReceiver;

public class MyPointsReceiver extends PointsReceiver 
{
	@Override
	protected void onViewPoints(Context context) {
		
	}

	@Override
	protected void onEarnPoints(Context context, EarnPointsOrderList list) {

	}
}
