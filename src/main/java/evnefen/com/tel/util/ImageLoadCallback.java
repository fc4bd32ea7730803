package evnefen.com.tel.util;

import android.graphics.Bitmap;

public abstract interface ImageLoadCallback
{
  /**
   * The bitmap is null when the download or decoding failed.
   */
  public abstract void onBitmapLoaded(int index, Bitmap bitmap);
}
