package evnefen.com.tel.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * Pager for the preview images. While the image on the page is pinched or zoomed, ZoomImageView
 * asks the pager not to intercept, so zooming never turns the page.
 */
public class PreviewViewPager extends ViewPager
{
	public PreviewViewPager(Context context)
	{
		super(context);
	}
}
