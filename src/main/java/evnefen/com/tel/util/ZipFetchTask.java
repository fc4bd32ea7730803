package evnefen.com.tel.util;

import android.os.Message;

import java.io.File;

/**
 * Works out the zip and extract paths under imageDir, then reports to the owner's handler.
 */
public final class ZipFetchTask
  implements Runnable
{
  final ZipArchiveLoader owner;

  public ZipFetchTask(ZipArchiveLoader paramZipArchiveLoader)
  {
    this.owner = paramZipArchiveLoader;
  }

  @Override
  public final void run()
  {
    String str1 = UrlUtil.getFileName(this.owner.zipName);
    String str3 = str1 + ".zip";
    // For a file name x, zipPath is imageDir + "x.zip" and extractDir is imageDir + "x/"; both are
    // set before any message is sent.
    this.owner.zipPath = AppConstants.imageDir + str3;
    this.owner.extractDir = AppConstants.imageDir + str1 + "/";
    File localFile = new File(this.owner.extractDir);
    // Only the existence of the extract directory is checked, not its contents, and if it exists
    // no download happens.
    if (!localFile.exists())
    {
      boolean bool = HttpUtil.downloadZip(this.owner.zipName, this.owner.context);
      // Sends what 0 on a failed download and 1 when the zip is ready to extract.
      if (!bool)
      {
        Message localMessage2 = this.owner.handler.obtainMessage();
        localMessage2.what = 0;
        this.owner.handler.sendMessage(localMessage2);
      }
      else
      {
        Message localMessage1 = this.owner.handler.obtainMessage();
        localMessage1.what = 1;
        this.owner.handler.sendMessage(localMessage1);
      }
    }
    else if (localFile.exists())
    {
      Message localMessage3 = this.owner.handler.obtainMessage();
      localMessage3.what = 2;
      this.owner.handler.sendMessage(localMessage3);
    }
  }
}
