/* Stand-in for the Youmi ad SDK: the handler of an ad request. No request is sent. */
package net.youmi.android.service.request;

import android.content.Context;

import net.youmi.android.core.browser.proxy.ProxyCallback;
import net.youmi.android.core.web.AdRequest;

/**
 * Ties an ad request to the view that shows it.
 */
public class RequestHandler {

	public RequestHandler(Context context, ProxyCallback view, AdRequest request) {
	}
}
