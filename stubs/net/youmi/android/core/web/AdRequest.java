/* Stand-in for the Youmi ad SDK: an ad page request. There is no ad server, so it names a blank page. */
package net.youmi.android.core.web;

/**
 * Parameters of an ad page request.
 */
public class AdRequest {

	private final int category;
	private final int code;
	private int requestType;
	private String token;

	public AdRequest(int category, int code) {
		this.category = category;
		this.code = code;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/** The page to load: always a blank page, as nothing is fetched. */
	public String getUrl() {
		return "about:blank";
	}
}
