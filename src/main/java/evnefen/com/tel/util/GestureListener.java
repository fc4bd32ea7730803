package evnefen.com.tel.util;

public abstract interface GestureListener
{
  /**
   * Receives the last position, then the negated velocity in pixels per second.
   */
  public abstract void onFling(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4);

  public abstract void onScale(float paramFloat1, float paramFloat2, float paramFloat3);

  /**
   * Receives the finger movement, not negated.
   */
  public abstract void onScroll(float paramFloat1, float paramFloat2);
}
