/*
 * Handles ImageLoadTask's result on the Looper of the thread that built the ImageLoader, and calls
 * the owner's callback with the owner's index.
 */
package evnefen.com.tel.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler
{
  final ImageLoader owner;

  ImageHandler(ImageLoader owner)
  {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    // what 0 means the download failed and reports null; what 1 decodes the file at owner.path on
    // this thread.
    if (msg.what == 0)
    {
      this.owner.callback.onBitmapLoaded(this.owner.index, null);
    }
    else if (msg.what == 1)
    {
      Bitmap bitmap = this.owner.decodeBitmap();
      this.owner.callback.onBitmapLoaded(this.owner.index, bitmap);
    }
  }
}
