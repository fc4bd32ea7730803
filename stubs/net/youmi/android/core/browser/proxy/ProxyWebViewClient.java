/* Stand-in for the Youmi ad SDK: the ad web view's client. */
package net.youmi.android.core.browser.proxy;

import android.webkit.WebViewClient;

import net.youmi.android.core.web.WebViewClientCallback;
import net.youmi.android.service.request.RequestHandler;

/**
 * WebViewClient of the ad view; what the ad view hands it is not used by the stand-in.
 */
public class ProxyWebViewClient extends WebViewClient {

	public void setMode(int mode) {
	}

	public void setRequestHandler(RequestHandler requestHandler) {
	}

	public void setWebViewClientCallback(WebViewClientCallback callback) {
	}

	public void setProxyCallback(ProxyCallback callback) {
	}
}
