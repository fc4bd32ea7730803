/*
 * Background step of ImageLoader: it picks the cache path for the key and downloads the image only
 * if that file is missing. It then signals ImageHandler with what 1 when a file is ready, or 0
 * when the download failed.
 */
package evnefen.com.tel.util;

import android.os.Environment;
import android.os.Message;

import java.io.File;

final class ImageLoadTask
  implements Runnable
{
  final ImageLoader owner;

  ImageLoadTask(ImageLoader owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    // The name comes from the key via UrlUtil with .jpg appended, so one key always maps to one
    // cache file.
    String fileName = UrlUtil.getFileName(this.owner.key);
    String imageName = fileName + ".jpg";
    String state = Environment.getExternalStorageState();
    // In any state of external storage other than MEDIA_MOUNTED the internal image directory is
    // used.
    if (!state.equals(Environment.MEDIA_MOUNTED))
      this.owner.path = AppConstants.internalImageDir + imageName;
    else
      this.owner.path = AppConstants.imageDir + imageName;
    // owner.path is written before any message is sent, because decodeBitmap reads it later on the
    // handler thread.
    if (!new File(this.owner.path).exists())
    {
      boolean downloaded = HttpUtil.downloadImage(this.owner.key, this.owner.context);
      if (!downloaded)
      {
        Message msg = this.owner.handler.obtainMessage();
        msg.what = 0;
        this.owner.handler.sendMessage(msg);
        return;
      }
    }
    Message msg = this.owner.handler.obtainMessage();
    msg.what = 1;
    this.owner.handler.sendMessage(msg);
  }
}
