package evnefen.com.tel.util;

import android.os.Environment;
import android.os.Message;

import java.io.File;

final class ImageLoadTask
  implements Runnable
{
  final ImageLoader owner;

  ImageLoadTask(ImageLoader paramImageLoader)
  {
    this.owner = paramImageLoader;
  }

  @Override
  public final void run()
  {
    String str1 = UrlUtil.getFileName(this.owner.key);
    String str3 = str1 + ".jpg";
    String str4 = Environment.getExternalStorageState();
    // "mounted" is the ready state of external storage; in any other state the internal image
    // directory is used.
    if (!str4.equals("mounted"))
      this.owner.path = AppConstants.internalImageDir + str3;
    else
      this.owner.path = AppConstants.imageDir + str3;
    // An existing file counts as cached and skips the download.
    if (!new File(this.owner.path).exists())
    {
      boolean bool = HttpUtil.downloadImage(this.owner.key, this.owner.context);
      if (!bool)
      {
        // A failed download reports what 0 and returns before the success message.
        Message localMessage = this.owner.handler.obtainMessage();
        localMessage.what = 0;
        this.owner.handler.sendMessage(localMessage);
        return;
      }
    }
    // owner.path is set before this send, so the handler can read it.
    Message localMessage = this.owner.handler.obtainMessage();
    localMessage.what = 1;
    this.owner.handler.sendMessage(localMessage);
  }
}
