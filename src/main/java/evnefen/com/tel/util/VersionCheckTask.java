/*
 * Asks a fixed update endpoint, on a background thread, whether a newer version exists for the
 * given version number and IMEI. The handler first receives a message carrying the worker Thread.
 * It then receives what 1 with the text after '|' as obj, what 0, or what -1 for a failed request
 * or an exception.
 */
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

  VersionCheckTask(Handler handler, int versionNumber, String imei, Context context)
  {
    this.handler = handler;
    this.versionNumber = versionNumber;
    this.imei = imei;
    this.context = context;
  }

  @Override
  public final void run()
  {
    Message threadMsg = Message.obtain();
    // This message keeps the default what 0, the same code as the no-update reply, so receivers
    // must check whether obj is a Thread.
    threadMsg.obj = Thread.currentThread();
    this.handler.sendMessage(threadMsg);
    try
    {
      String version = String.valueOf(this.versionNumber);
      // For version 12 the body begins versionNumber=12&imei= followed by the IMEI and the token.
      String params = "versionNumber=" + version + "&imei=" + this.imei + "&token=YOUR_TOKEN";
      String result = HttpUtil.post("http://203.0.113.10:8081/videoInterface/updateNewVersion", params.getBytes(), this.context);
      // "false" is tested first, so a reply holding both words reports what 0; a failed request
      // reports what -1, and any other reply sends nothing.
      if (result.contains("false"))
      {
        Message msg = Message.obtain();
        msg.what = 0;
        this.handler.sendMessage(msg);
      }
      else if (result.contains("true"))
      {
        // For the reply true|abc, obj becomes abc; with no '|', indexOf is -1 and obj is the whole
        // reply.
        String updateUrl = result.substring(1 + result.indexOf("|"), result.length());
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = updateUrl;
        this.handler.sendMessage(msg);
      }
      else if (result.equals(ErrorKeys.HTTP_ERROR_KEY))
      {
        this.handler.sendEmptyMessage(-1);
      }
    }
    catch (Exception e)
    {
      // Any exception, including a null reply failing at contains, reports what -1.
      e.printStackTrace();
      Message msg = Message.obtain();
      msg.what = -1;
      this.handler.sendMessage(msg);
    }
  }
}
