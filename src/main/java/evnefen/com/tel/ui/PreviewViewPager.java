package evnefen.com.tel.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * Pager for the preview images. It leaves a pinch to the image on the page, so zooming never
 * turns the page; while the image is zoomed, ZoomImageView asks the pager not to intercept its
 * drags.
 */
public class PreviewViewPager extends ViewPager
{
	public PreviewViewPager(Context context)
	{
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// With a second finger down the gesture is a zoom, so the pager does not take it.
		if (event.getPointerCount() > 1)
		{
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}
}
