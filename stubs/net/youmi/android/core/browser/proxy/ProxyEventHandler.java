/* Stand-in for the Youmi ad SDK: the event handler of ProxyWebView. */
package net.youmi.android.core.browser.proxy;

/**
 * Runs work for the ad web view on the UI thread.
 */
public interface ProxyEventHandler {

	boolean js_SDK_Handler_RunOnUIThread(Runnable action);
}
