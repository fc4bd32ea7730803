/* Stand-in for the Youmi ad SDK: the ad web view's client, holding what the ad view hands it. */
package net.youmi.android.core.browser.proxy;

import android.webkit.WebViewClient;

import net.youmi.android.core.web.WebViewClientCallback;
import net.youmi.android.service.request.RequestHandler;

/**
 * WebViewClient of the ad view; it keeps the mode, request handler and callbacks it is given.
 */
public class ProxyWebViewClient extends WebViewClient {

	private int mode;
	private RequestHandler requestHandler;
	private WebViewClientCallback webViewClientCallback;
	private ProxyCallback proxyCallback;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setRequestHandler(RequestHandler requestHandler) {
		this.requestHandler = requestHandler;
	}

	public void setWebViewClientCallback(WebViewClientCallback callback) {
		this.webViewClientCallback = callback;
	}

	public void setProxyCallback(ProxyCallback callback) {
		this.proxyCallback = callback;
	}
}
