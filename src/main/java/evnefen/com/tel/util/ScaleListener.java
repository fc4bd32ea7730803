/*
 * Forwards each scale step from the platform detector to the owner's GestureListener as a factor
 * and focus point.
 */
package evnefen.com.tel.util;

import android.view.ScaleGestureDetector;

final class ScaleListener
  implements ScaleGestureDetector.OnScaleGestureListener
{
  final ScaleAwareGestureDetector owner;

  ScaleListener(ScaleAwareGestureDetector owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean onScale(ScaleGestureDetector detector)
  {
    this.owner.listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
    // Returning true marks the step consumed, so the next factor is measured from this span.
    return true;
  }

  @Override
  public final boolean onScaleBegin(ScaleGestureDetector detector)
  {
    // Returning true accepts every pinch start.
    return true;
  }

  @Override
  public final void onScaleEnd(ScaleGestureDetector detector)
  {
  }
}
