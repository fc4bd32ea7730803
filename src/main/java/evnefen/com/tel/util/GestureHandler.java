/*
 * Base for touch detectors that turn MotionEvents into calls on the package-set listener.
 */
package evnefen.com.tel.util;

import android.view.MotionEvent;

public abstract class GestureHandler
{
  GestureListener listener;

  public abstract boolean isScaling();

  public abstract boolean onTouchEvent(MotionEvent event);
}
