package evnefen.com.tel.util;

import android.view.ScaleGestureDetector;

final class ScaleListener
  implements ScaleGestureDetector.OnScaleGestureListener
{
  final ScaleAwareGestureDetector owner;

  ScaleListener(ScaleAwareGestureDetector paramScaleAwareGestureDetector)
  {
    this.owner = paramScaleAwareGestureDetector;
  }

  @Override
  public final boolean onScale(ScaleGestureDetector paramScaleGestureDetector)
  {
    // Returning true makes the detector measure again from this span, so each call passes the
    // factor since the previous call.
    this.owner.listener.onScale(paramScaleGestureDetector.getScaleFactor(), paramScaleGestureDetector.getFocusX(), paramScaleGestureDetector.getFocusY());
    return true;
  }

  @Override
  public final boolean onScaleBegin(ScaleGestureDetector paramScaleGestureDetector)
  {
    // Returning true lets the pinch go ahead.
    return true;
  }

  @Override
  public final void onScaleEnd(ScaleGestureDetector paramScaleGestureDetector)
  {
  }
}
