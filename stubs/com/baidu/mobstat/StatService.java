/* Stand-in for the Baidu statistics SDK: nothing is recorded or sent. */
package com.baidu.mobstat;

import android.content.Context;

/**
 * Usage statistics entry points called by the app; every call is a no-op.
 */
public class StatService {

	public static void setSessionTimeOut(int seconds) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
	}
}
