/* Stand-in for the Baidu share SDK: nothing is posted anywhere. */
package com.baidu.sharesdk;

import android.content.Context;

/**
 * Share entry point; the content is handed straight back to the listener as a completed share.
 */
public class ShareSdk {

	public static void share(Context context, String content, ShareListener listener) {
		listener.onApiComplete(content);
	}
}
