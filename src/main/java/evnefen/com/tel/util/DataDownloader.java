package evnefen.com.tel.util;

import android.content.Context;
import android.os.Handler;

public final class DataDownloader
{
  static String TAG = "DownDataTask----";
  Context context;
  Handler handler;

  public DataDownloader(Context paramContext, Handler paramHandler)
  {
    this.handler = paramHandler;
    this.context = paramContext;
  }

  public final void download(String paramString1, String paramString2)
  {
    // Each call starts its own thread, and results reach the handler as obj with what 0.
    new Thread(new DataDownloadTask(this, paramString1, paramString2)).start();
  }
}
