/* Stand-in for the Youmi ad SDK: the web view that shows an ad page. */
package net.youmi.android.core.browser.proxy;

import android.content.Context;
import android.webkit.WebView;

import net.youmi.android.offers.internal.web.WebViewSettings;

/**
 * WebView driven by a ProxyWebViewClient, with the default web settings.
 */
public class ProxyWebView extends WebView {

	public ProxyWebView(Context context, ProxyWebViewClient client, WebViewSettings settings, ProxyEventHandler eventHandler) {
		super(context);
		setWebViewClient(client);
	}
}
