/*
 * Performs one HTTP POST for DataDownloader off the main thread and hands the reply to the owner's
 * Handler in Message.obj. ErrorKeys.HTTP_ERROR_KEY is sent in its place when the request failed.
 */
package evnefen.com.tel.util;

import android.os.Message;
import android.util.Log;

final class DataDownloadTask
  implements Runnable
{
  final DataDownloader owner;
  String params;
  String url;

  public DataDownloadTask(DataDownloader owner, String url, String params)
  {
    this.owner = owner;
    this.url = null;
    this.params = null;
    this.url = url;
    this.params = params;
  }

  @Override
  public final void run()
  {
    String result = HttpUtil.post(this.url, this.params.getBytes(), this.owner.context);
    // A null or empty reply or the error key sends HTTP_ERROR_KEY as obj.
    if ((result == null) || (result.equals("")) || (result.equals(ErrorKeys.HTTP_ERROR_KEY)))
    {
      Message msg = Message.obtain();
      msg.obj = ErrorKeys.HTTP_ERROR_KEY;
      this.owner.handler.sendMessage(msg);
    }
    else if ((result != null) && (!result.equals(ErrorKeys.HTTP_ERROR_KEY)))
    {
      Log.i(DataDownloader.TAG, "回传的数据完成");
      // Message.what stays 0 in both branches, so receivers must tell success from failure by
      // comparing obj with the error key.
      Message msg = Message.obtain();
      msg.obj = result;
      this.owner.handler.sendMessage(msg);
    }
  }
}
