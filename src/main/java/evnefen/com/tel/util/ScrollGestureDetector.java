/*
 * Turns touch events into scroll and fling calls on the GestureListener. Down records the start
 * point and obtains a VelocityTracker. Moves report deltas once the touch slop is exceeded. Up
 * reports a fling when the faster axis reaches the minimum fling velocity. The tracker is recycled
 * on up or cancel, and listener must be set before events arrive.
 */
package evnefen.com.tel.util;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class ScrollGestureDetector extends GestureHandler
{
  float lastX;
  float lastY;
  private VelocityTracker velocityTracker;
  private boolean dragging;
  final float minFlingVelocity;
  final float touchSlop;

  public ScrollGestureDetector(Context context)
  {
    ViewConfiguration configuration = ViewConfiguration.get(context);
    // Both thresholds come from ViewConfiguration already scaled to the screen density.
    this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    this.touchSlop = configuration.getScaledTouchSlop();
  }

  @Override
  public boolean isScaling()
  {
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // The action is not masked, so secondary-pointer actions carry index bits and fall to default.
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      this.velocityTracker = VelocityTracker.obtain();
      this.velocityTracker.addMovement(event);
      this.lastX = getEventX(event);
      this.lastY = getEventY(event);
      this.dragging = false;
      break;
    case MotionEvent.ACTION_UP:
      if ((this.dragging) && (this.velocityTracker != null))
      {
        this.lastX = getEventX(event);
        this.lastY = getEventY(event);
        this.velocityTracker.addMovement(event);
        // 1000 yields velocities in pixels per second, the unit of minFlingVelocity.
        this.velocityTracker.computeCurrentVelocity(1000);
        float velocityX = this.velocityTracker.getXVelocity();
        float velocityY = this.velocityTracker.getYVelocity();
        // For a velocity of (300, -900) px/s this is 900, so a fling fires when minFlingVelocity
        // is at most 900.
        float velocity = Math.max(Math.abs(velocityX), Math.abs(velocityY));
        // Velocities are passed negated, so a rightward fling of the finger reports a negative
        // velocityX.
        if (velocity >= this.minFlingVelocity)
          this.listener.onFling(this.lastX, this.lastY, -velocityX, -velocityY);
      }
      if (this.velocityTracker != null)
      {
        this.velocityTracker.recycle();
        this.velocityTracker = null;
      }
      break;
    case MotionEvent.ACTION_MOVE:
    {
      float x = getEventX(event);
      float y = getEventY(event);
      // Before dragging starts, lastX and lastY still hold the down point, so the slop test uses
      // the total distance: with slop 8, a move of (6, 8) from the start has length 10, starts
      // dragging and reports onScroll(6, 8).
      float dx = x - this.lastX;
      float dy = y - this.lastY;
      // scrolling starts once the finger has moved past the touch slop
      if (!this.dragging)
        this.dragging = FloatMath.sqrt(dx * dx + dy * dy) >= this.touchSlop;
      if (this.dragging)
      {
        this.listener.onScroll(dx, dy);
        this.lastX = x;
        this.lastY = y;
        if (this.velocityTracker != null)
          this.velocityTracker.addMovement(event);
      }
      break;
    }
    case MotionEvent.ACTION_CANCEL:
      if (this.velocityTracker != null)
      {
        this.velocityTracker.recycle();
        this.velocityTracker = null;
      }
      break;
    default:
      break;
    }
    // Always returns true, so the view keeps receiving the rest of the gesture.
    return true;
  }

  float getEventX(MotionEvent event)
  {
    return event.getX();
  }

  float getEventY(MotionEvent event)
  {
    return event.getY();
  }
}
