/* Stand-in for the Youmi ad SDK: script calls from the ad page. */
package net.youmi.android.core.web;

/**
 * Handler for script calls from the ad page.
 */
public interface WebChromeCallback {

	JsCallResult js_SDK_Handler_ClearCurrentBrowserHistory();
}
