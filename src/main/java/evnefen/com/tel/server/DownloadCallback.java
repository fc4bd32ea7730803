/*
 * Receives download events keyed by a string id and reflects them in the DownLoadService's shared
 * state: listener messages, the notification, the savedPaths name map, the runningTasks map and
 * both download databases. The id also serves as the notification id, so it must parse as an int
 * or Integer.parseInt throws. Progress and pause forward the percentage with the saved name.
 * Failure stops the task and forgets it. Completion moves the record from the download table to
 * the video table and reports the download with device details.
 */
package evnefen.com.tel.server;

import java.util.Map;

import evnefen.com.tel.R;
import evnefen.com.tel.database.DownVideoDatabase;
import evnefen.com.tel.scroll.ResultCallback;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.PhoneUtil;

final class DownloadCallback
  implements ResultCallback
{
  final DownLoadService service;

  DownloadCallback(DownLoadService service)
  {
    this.service = service;
  }
  
  public final void onPaused(int progress, String id)
  {
    String name = (String)this.service.savedPaths.get(id);
    this.service.sendDataMessage(id, String.valueOf(progress), name, this.service.msgPaused);
  }
  
  public final void onFailed(String id)
  {
    this.service.sendMessage(id, this.service.msgFailed);
    // The task is held as a Thread: it is interrupted, removed from the executor queue and dropped
    // from the map. An id with no entry skips all three steps but still has its notification
    // cancelled.
    if (this.service.runningTasks.get(id) != null)
    {
      ((Thread)this.service.runningTasks.get(id)).interrupt();
      this.service.downloadExecutor.remove((Runnable)this.service.runningTasks.get(id));
      this.service.runningTasks.remove(id);
    }
    int notificationId = Integer.parseInt(id);
    this.service.notificationManager.cancel(notificationId);
  }
  
  public final void onProgress(int progress, String id)
  {
    String name = (String)this.service.savedPaths.get(id);
    this.service.sendDataMessage(id, String.valueOf(progress), name, this.service.msgProgress);
    // The bar's maximum is 100, so progress is a percentage; for example, 42 draws a 42% bar and
    // sets the text to 42%.
    this.service.notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, progress, false);
    this.service.notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, progress + "%");
    this.service.notification.contentView.setTextViewText(R.id.video_name_process, "《" + name + "》正在下载");
    this.service.notificationManager.notify(Integer.parseInt(id), this.service.notification);
  }
  
  public final void onComplete(String id)
  {
    String name = (String)this.service.savedPaths.get(id);
    DownVideoDatabase videoDatabase = new DownVideoDatabase(this.service.getApplication().getApplicationContext());
    videoDatabase.insertVideo(id, name, AppConstants.videoDownloadKey);
    videoDatabase.close();
    // The finished video is recorded before its pending entry is deleted, and only then do both
    // in-memory maps forget the id.
    this.service.downloadDb.deleteDownload(id, AppConstants.downloadManageKey);
    this.service.savedPaths.remove(id);
    this.service.runningTasks.remove(id);
    this.service.sendMessage(id, this.service.msgFinished);
    Map deviceInfo = PhoneUtil.getDeviceInfo();
    String deviceId = (String)deviceInfo.get("DeviceId");
    String phoneModel = (String)deviceInfo.get("PhoneModel");
    int videoId = Integer.parseInt(id);
    this.service.recordDownload(videoId, phoneModel, deviceId);
    int notificationId = Integer.parseInt(id);
    this.service.notification.contentIntent = this.service.pendingIntent;
    this.service.notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "下载完成。");
    this.service.notificationManager.notify(notificationId, this.service.notification);
    this.service.notificationManager.cancel(notificationId);
  }
}
