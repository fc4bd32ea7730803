/* Stand-in for the Youmi ad SDK: screen metrics. */
package net.youmi.android.common.device;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in dip and dip to pixel conversion, read from the context's display metrics.
 */
public class DeviceMetrics {

	private final Context context;

	private DeviceMetrics(Context context) {
		this.context = context;
	}

	public static DeviceMetrics getInstance(Context context) {
		return new DeviceMetrics(context);
	}

	private DisplayMetrics metrics() {
		return context.getResources().getDisplayMetrics();
	}

	public int dipToPx(int dip) {
		return (int) (dip * metrics().density + 0.5f);
	}

	public int getScreenWidthDip() {
		return (int) (metrics().widthPixels / metrics().density);
	}

	public int getScreenHeightDip() {
		return (int) (metrics().heightPixels / metrics().density);
	}
}
