/* Stand-in for the Youmi offers SDK: ad view sizes. */
package net.youmi.android.offers;

/**
 * Ad size in dip; -3 means the full screen size.
 */
public class OffersAdSize {

	/** Full screen width, 60 dip high. */
	public static final OffersAdSize SIZE_MATCH_SCREENx60 = new OffersAdSize(-3, 60);

	private final int width;
	private final int height;

	private OffersAdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
