/*
 * Queries a fixed integral-times endpoint on a background thread and reports to the handler. It
 * first sends a message whose obj is the running Thread. It then sends what 11 with the text after
 * the first '|' for a reply containing true, or what 10 for false or any exception.
 */
package evnefen.com.tel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class IntegralTask
  implements Runnable
{
  private final Context context;
  private final Handler handler;

  IntegralTask(Handler paramHandler, Context paramContext)
  {
    this.handler = paramHandler;
    this.context = paramContext;
  }

  @Override
  public final void run()
  {
    Message localMessage1 = Message.obtain();
    // This message keeps the default what 0, so the receiver identifies it by obj being a Thread.
    localMessage1.obj = Thread.currentThread();
    this.handler.sendMessage(localMessage1);
    try
    {
      String str1 = HttpUtil.post("http://203.0.113.10:8081/videoInterface/getIntegralTimes", "token=YOUR_TOKEN".getBytes(), this.context);
      // false is tested before true, so a reply holding both yields what 10, and a reply with
      // neither sends nothing more; a null reply throws here and the catch reports what 10.
      if (str1.contains("false"))
      {
        Message localMessage3 = Message.obtain();
        localMessage3.what = 10;
        this.handler.sendMessage(localMessage3);
      }
      else if (str1.contains("true"))
      {
        // For the reply true|25, indexOf gives 4 and obj becomes 25; without a '|', indexOf is -1
        // and obj is the whole reply.
        String str2 = str1.substring(1 + str1.indexOf("|"), str1.length());
        Message localMessage2 = Message.obtain();
        localMessage2.what = 11;
        localMessage2.obj = str2;
        this.handler.sendMessage(localMessage2);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      Message localMessage2 = Message.obtain();
      localMessage2.what = 10;
      this.handler.sendMessage(localMessage2);
    }
  }
}
