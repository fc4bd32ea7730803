package evnefen.com.tel.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import java.util.ArrayList;
import java.util.List;

import evnefen.com.tel.util.ZoomImageView;

/**
 * Pages through the preview bitmaps, one zoomable image per page.
 */
public final class ThumbPagerAdapter extends PagerAdapter {
	final PreviewThumActivity activity;
	
	/**
	 * Raw list of Bitmap entries read by getCount and instantiateItem. After changing it, call
	 * notifyDataSetChanged so the pager picks up the new count.
	 */
	List bitmaps = new ArrayList(0);
	
	public ThumbPagerAdapter (PreviewThumActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Return the number of views to display.
	 */
	@Override
	public final int getCount() {
		return bitmaps.size();
	}
	
	/**
	 * Return true if the value returned from {@link #instantiateItem(ViewGroup, int)} is the
	 * same object as the {@link View} added to the pager.
	 */
	 
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Each page object is the ZoomImageView itself, so an identity check is enough.
		return view == object;
	}

	/**
	 * Create the page for the given position. The adapter is responsible
	 * for adding the view to the container given here, although it only
	 * must ensure this is done by the time it returns from
	 * {@link #finishUpdate(ViewGroup)}.
	 *
	 * @param container The containing View in which the page will be shown.
	 * @param position The page position to be instantiated.
	 * @return Returns an Object representing the new page. This does not
	 * need to be a View, but can be some other container of the page.
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// A new view is built on every call; views are never reused, and destroyItem removes them.
		ZoomImageView zoomView = new ZoomImageView(container.getContext());
		// The cast throws if the list holds anything other than a Bitmap.
		zoomView.setImageBitmap((Bitmap)bitmaps.get(position));
		container.addView(zoomView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		return zoomView;
	}

	/**
	 * Remove a page for the given position. The adapter is responsible
	 * for removing the view from its container, although it only must ensure
	 * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
	 *
	 * @param container The containing View from which the page will be removed.
	 * @param position The page position to be removed.
	 * @param object The same object that was returned by
	 * {@link #instantiateItem(ViewGroup, int)}.
	 */
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// Reverses the addView in instantiateItem; the object here is always the ZoomImageView
		// returned there.
		container.removeView((View)object);
	}
}
