/*
 * Adds pinch scaling on top of multi-pointer scrolling. Every event goes first to a platform
 * ScaleGestureDetector, whose ScaleListener forwards scale steps, and then to the superclass for
 * scroll and fling.
 */
package evnefen.com.tel.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
final class ScaleAwareGestureDetector extends MultiTouchGestureDetector {
	private final ScaleGestureDetector scaleDetector;
	private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(
			this);

	public ScaleAwareGestureDetector(Context context) {
		super(context);
		// scaleListener is initialised before the constructor body runs, so it already exists when
		// passed here.
		this.scaleDetector = new ScaleGestureDetector(context, this.scaleListener);
	}

	@Override
	public final boolean isScaling() {
		return this.scaleDetector.isInProgress();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		this.scaleDetector.onTouchEvent(event);
		// Scroll handling still runs during a pinch; isScaling tells callers when one is in
		// progress.
		return super.onTouchEvent(event);
	}
}
