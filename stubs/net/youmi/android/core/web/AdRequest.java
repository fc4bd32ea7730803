/* Stand-in for the Youmi ad SDK: an ad page request. There is no ad server, so it names a blank page. */
package net.youmi.android.core.web;

/**
 * Parameters of an ad page request.
 */
public class AdRequest {

	public AdRequest(int category, int code) {
	}

	public void setRequestType(int requestType) {
	}

	public void setToken(String token) {
	}

	/** The page to load: always a blank page, as nothing is fetched. */
	public String getUrl() {
		return "about:blank";
	}
}
