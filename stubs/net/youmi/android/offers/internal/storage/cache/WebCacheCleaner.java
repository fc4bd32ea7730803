/* Stand-in for the Youmi ad SDK: clears the web view cache. */
package net.youmi.android.offers.internal.storage.cache;

import android.content.Context;
import android.webkit.WebView;

/**
 * Clears the cache shared by all WebViews of the application.
 */
public class WebCacheCleaner {

	public static void clean(Context context) {
		WebView webView = new WebView(context);
		webView.clearCache(true);
		webView.destroy();
	}
}
