/*
 * Each download call starts a thread that posts params to url and delivers the reply string, or
 * the HTTP error key, to the handler given at construction.
 */
package evnefen.com.tel.util;

import android.content.Context;
import android.os.Handler;

public final class DataDownloader
{
  static String TAG = "DownDataTask----";
  Context context;
  Handler handler;

  public DataDownloader(Context context, Handler handler)
  {
    this.handler = handler;
    this.context = context;
  }

  public final void download(String url, String params)
  {
    // Each call creates its own unpooled thread, so replies to concurrent calls may arrive in any
    // order.
    new Thread(new DataDownloadTask(this, url, params)).start();
  }
}
