package evnefen.com.tel.util;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns single-pointer touches into scroll and fling callbacks, and consumes every event.
 */
class ScrollGestureDetector extends GestureHandler
{
  float lastX;
  float lastY;
  private VelocityTracker velocityTracker;
  private boolean dragging;
  final float minFlingVelocity;
  final float touchSlop;

  public ScrollGestureDetector(Context paramContext)
  {
    ViewConfiguration localViewConfiguration = ViewConfiguration.get(paramContext);
    this.minFlingVelocity = localViewConfiguration.getScaledMinimumFlingVelocity();
    this.touchSlop = localViewConfiguration.getScaledTouchSlop();
  }

  @Override
  public boolean isScaling()
  {
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    // ACTION_DOWN starts a fresh velocity tracker and anchor point without scrolling yet.
    case 0:
      this.velocityTracker = VelocityTracker.obtain();
      this.velocityTracker.addMovement(paramMotionEvent);
      this.lastX = getEventX(paramMotionEvent);
      this.lastY = getEventY(paramMotionEvent);
      this.dragging = false;
      break;
    case 1:
      if ((this.dragging) && (this.velocityTracker != null))
      {
        this.lastX = getEventX(paramMotionEvent);
        this.lastY = getEventY(paramMotionEvent);
        this.velocityTracker.addMovement(paramMotionEvent);
        // A unit of 1000 gives velocities in pixels per second.
        this.velocityTracker.computeCurrentVelocity(1000);
        float f5 = this.velocityTracker.getXVelocity();
        float f3 = this.velocityTracker.getYVelocity();
        // The faster axis decides: (-300, 120) gives 300, which is compared with minFlingVelocity,
        // and onFling then receives the negated velocities.
        float f4 = Math.max(Math.abs(f5), Math.abs(f3));
        if (f4 >= this.minFlingVelocity)
          this.listener.onFling(this.lastX, this.lastY, -f5, -f3);
      }
      // The tracker is freed on both up and cancel, so each gesture gets its own.
      if (this.velocityTracker != null)
      {
        this.velocityTracker.recycle();
        this.velocityTracker = null;
      }
      break;
    case 2:
    {
      float f1 = getEventX(paramMotionEvent);
      float f2 = getEventY(paramMotionEvent);
      // Until dragging starts, lastX/lastY stay at the down point, so the first onScroll carries
      // the whole movement; with a slop of 8, moving (6, 8) gives 10 and scrolls (6, 8).
      float f6 = f1 - this.lastX;
      float f7 = f2 - this.lastY;
      // scrolling starts once the finger has moved past the touch slop
      if (!this.dragging)
        this.dragging = FloatMath.sqrt(f6 * f6 + f7 * f7) >= this.touchSlop;
      if (this.dragging)
      {
        this.listener.onScroll(f6, f7);
        this.lastX = f1;
        this.lastY = f2;
        // Only moves after the slop is crossed reach the tracker.
        if (this.velocityTracker != null)
          this.velocityTracker.addMovement(paramMotionEvent);
      }
      break;
    }
    case 3:
      if (this.velocityTracker != null)
      {
        this.velocityTracker.recycle();
        this.velocityTracker = null;
      }
      break;
    default:
      break;
    }
    return true;
  }

  float getEventX(MotionEvent paramMotionEvent)
  {
    return paramMotionEvent.getX();
  }

  float getEventY(MotionEvent paramMotionEvent)
  {
    return paramMotionEvent.getY();
  }
}
