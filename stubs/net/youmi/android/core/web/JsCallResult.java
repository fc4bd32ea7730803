/* Stand-in for the Youmi ad SDK: the answer to a call from the page's script. */
package net.youmi.android.core.web;

/**
 * Result of a script call handled by the ad view.
 */
public enum JsCallResult {
	UnSupport
}
