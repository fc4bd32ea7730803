package evnefen.com.tel.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

/**
 * The pointer methods used here need API 5.
 */
@TargetApi(5)
class MultiTouchGestureDetector extends ScrollGestureDetector
{
  /**
   * -1 means no pointer is active, and in that case pointer id 0 is looked up.
   */
  private int activePointerId = -1;
  private int activePointerIndex = 0;

  public MultiTouchGestureDetector(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  final float getEventX(MotionEvent paramMotionEvent)
  {
    float f;
    try
    {
      // If this index is invalid, the value falls back to the first pointer.
      f = paramMotionEvent.getX(this.activePointerIndex);
    }
    catch (Exception localException)
    {
      f = paramMotionEvent.getX();
    }
    return f;
  }

  @Override
  final float getEventY(MotionEvent paramMotionEvent)
  {
    float f;
    try
    {
      f = paramMotionEvent.getY(this.activePointerIndex);
    }
    catch (Exception localException)
    {
      f = paramMotionEvent.getY();
    }
    return f;
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // The low byte is the action; for ACTION_POINTER_UP (6), bits 8 to 15 hold the lifted
    // pointer's index.
    switch (paramMotionEvent.getAction() & 0xFF)
    {
    case 0:
      this.activePointerId = paramMotionEvent.getPointerId(0);
      break;
    case 1:
    case 3:
      this.activePointerId = -1;
      break;
    case 6:
    {
      // the active pointer went up: continue tracking with the other one
      int j = (0xFF00 & paramMotionEvent.getAction()) >> 8;
      if (paramMotionEvent.getPointerId(j) == this.activePointerId)
      {
        int k;
        if (j == 0)
          k = 1;
        else
          k = 0;
        // The anchor moves to the remaining pointer, so the next move does not jump by the
        // distance between the fingers.
        this.activePointerId = paramMotionEvent.getPointerId(k);
        this.lastX = paramMotionEvent.getX(k);
        this.lastY = paramMotionEvent.getY(k);
      }
      break;
    }
    default:
      break;
    }
    // Recomputed on every event because pointer indexes shift as fingers go up and down.
    this.activePointerIndex = paramMotionEvent.findPointerIndex(this.activePointerId != -1 ? this.activePointerId : 0);
    return super.onTouchEvent(paramMotionEvent);
  }
}
