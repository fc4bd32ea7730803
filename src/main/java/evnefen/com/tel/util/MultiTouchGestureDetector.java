/*
 * Extends the scroll detector to follow one active pointer during multi-touch, so scroll
 * coordinates come from that pointer rather than always index 0. onTouchEvent updates the active
 * pointer id from the action and converts it to this event's index. It then passes the event to
 * the superclass, whose getEventX and getEventY read through that index.
 */
package evnefen.com.tel.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
class MultiTouchGestureDetector extends ScrollGestureDetector
{
  private int activePointerId = -1;
  private int activePointerIndex = 0;

  public MultiTouchGestureDetector(Context context)
  {
    super(context);
  }

  @Override
  final float getEventX(MotionEvent event)
  {
    float x;
    try
    {
      // When getX rejects the index, as with -1 from findPointerIndex, the primary pointer's
      // coordinate is used instead.
      x = event.getX(this.activePointerIndex);
    }
    catch (Exception e)
    {
      x = event.getX();
    }
    return x;
  }

  @Override
  final float getEventY(MotionEvent event)
  {
    float y;
    try
    {
      y = event.getY(this.activePointerIndex);
    }
    catch (Exception e)
    {
      y = event.getY();
    }
    return y;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // For ACTION_POINTER_UP the index bits hold the lifted pointer's index.
    switch (event.getAction() & MotionEvent.ACTION_MASK)
    {
    case MotionEvent.ACTION_DOWN:
      this.activePointerId = event.getPointerId(0);
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      this.activePointerId = -1;
      break;
    case MotionEvent.ACTION_POINTER_UP:
    {
      // the active pointer went up: continue tracking with the other one
      int pointerIndex = (MotionEvent.ACTION_POINTER_INDEX_MASK & event.getAction()) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
      if (event.getPointerId(pointerIndex) == this.activePointerId)
      {
        int otherIndex;
        if (pointerIndex == 0)
          otherIndex = 1;
        else
          otherIndex = 0;
        // With fingers at indices 0 and 1, lifting either one keeps the other; lastX and lastY are
        // reset so the next move does not jump by the distance between the fingers.
        this.activePointerId = event.getPointerId(otherIndex);
        this.lastX = event.getX(otherIndex);
        this.lastY = event.getY(otherIndex);
      }
      break;
    }
    default:
      break;
    }
    // This runs for every action, because pointer indices can change between events while ids stay
    // fixed; with no active pointer it looks up id 0.
    this.activePointerIndex = event.findPointerIndex(this.activePointerId != -1 ? this.activePointerId : 0);
    return super.onTouchEvent(event);
  }
}
