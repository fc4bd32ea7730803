/*
 * Background step of ZipArchiveLoader: it derives zipPath and extractDir from the URL under the
 * image directory. It signals the handler with what 2 when extractDir already exists; otherwise it
 * downloads the zip and sends what 1 on success or 0 on failure.
 */
package evnefen.com.tel.util;

import android.os.Message;

import java.io.File;

public final class ZipFetchTask
  implements Runnable
{
  final ZipArchiveLoader owner;

  public ZipFetchTask(ZipArchiveLoader owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    String fileName = UrlUtil.getFileName(this.owner.zipUrl);
    String zipFileName = fileName + ".zip";
    // The paths are written before any message is sent, because the handler reads them.
    this.owner.zipPath = AppConstants.imageDir + zipFileName;
    this.owner.extractDir = AppConstants.imageDir + fileName + "/";
    File extractDir = new File(this.owner.extractDir);
    // The directory's existence alone marks the archive as done, so a partly extracted directory
    // also counts.
    if (!extractDir.exists())
    {
      boolean downloaded = HttpUtil.downloadZip(this.owner.zipUrl, this.owner.context);
      if (!downloaded)
      {
        Message msg = this.owner.handler.obtainMessage();
        msg.what = 0;
        this.owner.handler.sendMessage(msg);
      }
      else
      {
        Message msg = this.owner.handler.obtainMessage();
        msg.what = 1;
        this.owner.handler.sendMessage(msg);
      }
    }
    else if (extractDir.exists())
    {
      Message msg = this.owner.handler.obtainMessage();
      msg.what = 2;
      this.owner.handler.sendMessage(msg);
    }
  }
}
