/* Stand-in for the Youmi ad SDK: page events forwarded by ProxyWebViewClient. */
package net.youmi.android.core.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Receives the page events of the ad web view.
 */
public interface WebViewClientCallback {

	void onWebPageStarted(WebView view, String url, Bitmap favicon);

	void onWebPageFinished(WebView view, String url);

	void onWebReceivedError(WebView view, int errorCode, String description, String failingUrl);

	boolean shouldOverrideUrlLoading(WebView view, String url);
}
