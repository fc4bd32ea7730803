/* Stand-in for the Youmi ad SDK: web view options. */
package net.youmi.android.offers.internal.web;

/**
 * Options for ProxyWebView; the stand-in sets none, so the WebView keeps its defaults.
 */
public class WebViewSettings {
}
