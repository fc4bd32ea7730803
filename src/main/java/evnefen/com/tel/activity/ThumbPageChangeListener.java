package evnefen.com.tel.activity;

import android.support.v4.view.ViewPager;

import evnefen.com.tel.R;

/**
 * Keeps the dot indicators in step with the selected thumbnail page.
 */
final class ThumbPageChangeListener implements ViewPager.OnPageChangeListener {
	final PreviewThumActivity activity;

	ThumbPageChangeListener (PreviewThumActivity activity) {
		this.activity = activity;
	}

	/**
	 * This method will be invoked when a new page becomes selected. Animation is not
	 * necessarily complete.
	 *
	 * @param position Position index of the new selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		// The dots array needs at least position + 1 entries, or this throws.
		for(int i=0;i<activity.dots.length;i++){    
	        // The selected dot is set on each pass and only the others are cleared, so exactly one
	        // dot ends up selected.
	        activity.dots[position].setBackgroundResource(R.drawable.dot_selected);    
	        
	        if(position != i){    
	        	activity.dots[i].setBackgroundResource(R.drawable.dot_none);    
	        }
		}
	}

	/**
	 * Called when the scroll state changes. Useful for discovering when the user
	 * begins dragging, when the pager is automatically settling to the current page,
	 * or when it is fully stopped/idle.
	 *
	 * @param state The new scroll state.
	 * @see ViewPager#SCROLL_STATE_IDLE
	 * @see ViewPager#SCROLL_STATE_DRAGGING
	 * @see ViewPager#SCROLL_STATE_SETTLING
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Scroll progress is not tracked; only page selection updates the dots.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
}
