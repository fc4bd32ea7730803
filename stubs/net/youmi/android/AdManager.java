/* Stand-in for the Youmi ad SDK: no ad service is contacted. */
package net.youmi.android;

import android.content.Context;

/**
 * Ad SDK entry point; init takes the app id and secret and does nothing with them.
 */
public class AdManager {

	private static AdManager instance;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}
}
