/* Stand-in for the Youmi ad SDK: the ad web view's client, forwarding page events to its callback. */
package net.youmi.android.core.browser.proxy;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.youmi.android.core.web.WebViewClientCallback;
import net.youmi.android.service.request.RequestHandler;

/**
 * WebViewClient that hands page start, finish, error and navigation to a WebViewClientCallback.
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

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (webViewClientCallback != null) {
			webViewClientCallback.onWebPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (webViewClientCallback != null) {
			webViewClientCallback.onWebPageFinished(view, url);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (webViewClientCallback != null) {
			webViewClientCallback.onWebReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return webViewClientCallback != null && webViewClientCallback.shouldOverrideUrlLoading(view, url);
	}
}
