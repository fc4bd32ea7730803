/*
 * Receives gestures from the detectors: scroll deltas, fling position and velocity, and a scale
 * factor around a focus point.
 */
package evnefen.com.tel.util;

public abstract interface GestureListener
{
  public abstract void onFling(float x, float y, float velocityX, float velocityY);

  public abstract void onScale(float factor, float focusX, float focusY);

  public abstract void onScroll(float dx, float dy);
}
