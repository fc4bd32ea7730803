package evnefen.com.tel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class VersionCheckTask
  implements Runnable
{
  private final Context context;
  private final Handler handler;
  private final String imei;
  private final int versionNumber;

  VersionCheckTask(Handler paramHandler, int paramInt, String paramString, Context paramContext)
  {
    this.handler = paramHandler;
    this.versionNumber = paramInt;
    this.imei = paramString;
    this.context = paramContext;
  }

  @Override
  public final void run()
  {
    // Before the request, the handler gets this worker thread as obj, with the default what of 0.
    Message localMessage1 = Message.obtain();
    localMessage1.obj = Thread.currentThread();
    this.handler.sendMessage(localMessage1);
    try
    {
      String str1 = String.valueOf(this.versionNumber);
      String str2 = "versionNumber=" + str1 + "&imei=" + this.imei + "&token=YOUR_TOKEN";
      String str3 = HttpUtil.post("http://203.0.113.10:8081/videoInterface/updateNewVersion", str2.getBytes(), this.context);
      // "false" is tested first, so a reply holding both words reports what 0; a failed request
      // reports what -1, and any other reply sends nothing.
      if (str3.contains("false"))
      {
        Message localMessage3 = Message.obtain();
        localMessage3.what = 0;
        this.handler.sendMessage(localMessage3);
      }
      else if (str3.contains("true"))
      {
        // Keeps the text after the first '|', so "true|2" gives "2"; with no '|', indexOf is -1
        // and the whole reply is kept.
        String str4 = str3.substring(1 + str3.indexOf("|"), str3.length());
        Message localMessage2 = Message.obtain();
        localMessage2.what = 1;
        localMessage2.obj = str4;
        this.handler.sendMessage(localMessage2);
      }
      else if (str3.equals(ErrorKeys.HTTP_ERROR_KEY))
      {
        this.handler.sendEmptyMessage(-1);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      Message localMessage2 = Message.obtain();
      localMessage2.what = -1;
      this.handler.sendMessage(localMessage2);
    }
  }
}
