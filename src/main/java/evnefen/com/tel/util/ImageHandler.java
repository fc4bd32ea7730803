package evnefen.com.tel.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler
{
  final ImageLoader owner;

  ImageHandler(ImageLoader paramImageLoader)
  {
    this.owner = paramImageLoader;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    if (paramMessage.what == 0)
    {
      this.owner.callback.onBitmapLoaded(this.owner.index, null);
    }
    else if (paramMessage.what == 1)
    {
      // Decoding runs on this handler's thread, and the bitmap passed on may be null.
      Bitmap localBitmap = this.owner.decodeBitmap();
      this.owner.callback.onBitmapLoaded(this.owner.index, localBitmap);
    }
  }
}
