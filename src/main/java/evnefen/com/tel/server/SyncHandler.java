/*
 * Runs on the sync thread's looper. Message 0 triggers a contact sync only while MyApplication
 * reports no current activity; otherwise the message is consumed without syncing.
 */
package evnefen.com.tel.server;

import android.os.Handler;
import android.os.Message;

import evnefen.com.tel.activity.MyApplication;

final class SyncHandler
  extends Handler
{
  final SyncLooperTask looperTask;

  SyncHandler(SyncLooperTask task)
  {
    this.looperTask = task;
  }
  
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
      if (MyApplication.getCurrentActivity() == null) {
        this.looperTask.service.syncContacts();
      }
      break;
    default: 
      break;
    }
  }
}
