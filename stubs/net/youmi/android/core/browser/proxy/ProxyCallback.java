/* Stand-in for the Youmi ad SDK: actions the ad page asks of its host view. */
package net.youmi.android.core.browser.proxy;

/**
 * Actions on the ad web view, each answering whether it was done.
 */
public interface ProxyCallback {

	boolean proxyClearWebViewHistory();

	boolean proxyCloseCurrentWindow();

	boolean proxyLoadUrl(String url);

	boolean proxyPostUrl(String url, byte[] data);

	boolean proxySetVisibility(int visibility);
}
