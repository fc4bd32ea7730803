package evnefen.com.tel.util;

import android.os.Message;
import android.util.Log;

final class DataDownloadTask
  implements Runnable
{
  final DataDownloader owner;
  String params;
  String url;

  public DataDownloadTask(DataDownloader paramDataDownloader, String paramString1, String paramString2)
  {
    this.owner = paramDataDownloader;
    this.url = null;
    this.params = null;
    this.url = paramString1;
    this.params = paramString2;
  }

  @Override
  public final void run()
  {
    // params must be non-null and is encoded with the platform default charset.
    String str1 = HttpUtil.post(this.url, this.params.getBytes(), this.owner.context);
    // A null or empty reply or the error key sends HTTP_ERROR_KEY as obj.
    if ((str1 == null) || (str1.equals("")) || (str1.equals(ErrorKeys.HTTP_ERROR_KEY)))
    {
      Message localMessage2 = Message.obtain();
      localMessage2.obj = ErrorKeys.HTTP_ERROR_KEY;
      this.owner.handler.sendMessage(localMessage2);
    }
    // Any other non-null reply is sent as obj.
    else if ((str1 != null) && (!str1.equals(ErrorKeys.HTTP_ERROR_KEY)))
    {
      Log.i(DataDownloader.TAG, "回传的数据完成");
      Message localMessage1 = Message.obtain();
      localMessage1.obj = str1;
      this.owner.handler.sendMessage(localMessage1);
    }
  }
}
