/*
 * Keeps the image's placement in one Matrix, which fitImage resets to a centred fit whenever the
 * bitmap or the view size changes. Touches go to the gesture detector, which calls back onScale,
 * onScroll and onFling. Each change is posted onto the matrix and then passed through
 * keepInBounds. A fling runs in the OverScroller, and computeScroll applies its progress to the
 * matrix frame by frame.
 */
package evnefen.com.tel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * An image shown whole and centred, that can be pinched up to four times larger and then dragged
 * or flung; while it is zoomed the parent pager does not take the drag.
 */
public class ZoomImageView extends ImageView implements GestureListener {

	/**
	 * The ceiling is a multiple of minScale, not of the bitmap's own size: with a fit scale of 0.5
	 * the image can reach 2.0.
	 */
	private static final float maxZoom = 4.0f;
	private final Matrix matrix = new Matrix();
	private final GestureHandler detector;
	private final OverScroller scroller;
	private float minScale = 1.0f;
	/**
	 * The scroller's position already applied to the matrix; computeScroll translates only by the
	 * difference, because the scroller reports absolute positions from the fling's origin of 0,0.
	 */
	private int lastFlingX;
	private int lastFlingY;

	public ZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		detector = new ScaleAwareGestureDetector(context);
		detector.listener = this;
		scroller = new OverScroller(context);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Scales the image to fit the view and centres it; that scale is the smallest allowed.
	 */
	private void fitImage() {
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float width = getDrawable().getIntrinsicWidth();
		float height = getDrawable().getIntrinsicHeight();
		// Example: a 1000×500 image in a 500×500 view gives min(0.5, 1.0) = 0.5, and its 250-pixel
		// height is moved down by (500 - 250) / 2 = 125.
		minScale = Math.min(getWidth() / width, getHeight() / height);
		matrix.setScale(minScale, minScale);
		matrix.postTranslate((getWidth() - width * minScale) / 2, (getHeight() - height * minScale) / 2);
		setImageMatrix(matrix);
	}

	private float currentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private RectF imageRect() {
		RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		matrix.mapRect(rect);
		return rect;
	}

	/**
	 * Keeps a larger image covering the view and a smaller one centred, then shows the matrix.
	 */
	private void keepInBounds() {
		RectF rect = imageRect();
		// Example for dx: an image 800 wide with left at 50 in a 500 view gets min(0, -50) +
		// max(0, 500 - 850) = -50, so its left edge returns to 0.
		float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
				: Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
		float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
				: Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			scroller.forceFinished(true);
		}
		// The pager may take the gesture only with one finger, no pinch running, and the image at
		// its fit scale; the 1% margin absorbs float error after zooming back out.
		getParent().requestDisallowInterceptTouchEvent(
				event.getPointerCount() > 1 || detector.isScaling() || currentScale() > minScale * 1.01f);
		return detector.onTouchEvent(event);
	}

	@Override
	public void onScale(float factor, float focusX, float focusY) {
		float scale = currentScale();
		float target = Math.max(minScale, Math.min(scale * factor, minScale * maxZoom));
		matrix.postScale(target / scale, target / scale, focusX, focusY);
		keepInBounds();
	}

	@Override
	public void onScroll(float dx, float dy) {
		if (detector.isScaling()) {
			return;
		}
		matrix.postTranslate(dx, dy);
		keepInBounds();
	}

	/**
	 * The velocities arrive negated, so the image moves by their opposite.
	 */
	@Override
	public void onFling(float x, float y, float velocityX, float velocityY) {
		if (detector.isScaling()) {
			return;
		}
		RectF rect = imageRect();
		lastFlingX = 0;
		lastFlingY = 0;
		// The fling starts at 0,0, so its bounds are how far the image can still move before an
		// edge reaches the view's edge: with left -300 and right 800 in a 500 view, x runs from
		// -300 to 300.
		scroller.fling(0, 0, (int) -velocityX, (int) -velocityY,
				(int) Math.min(0, getWidth() - rect.right), (int) Math.max(0, -rect.left),
				(int) Math.min(0, getHeight() - rect.bottom), (int) Math.max(0, -rect.top));
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			matrix.postTranslate(scroller.getCurrX() - lastFlingX, scroller.getCurrY() - lastFlingY);
			lastFlingX = scroller.getCurrX();
			lastFlingY = scroller.getCurrY();
			keepInBounds();
			postInvalidateOnAnimation();
		}
	}
}
