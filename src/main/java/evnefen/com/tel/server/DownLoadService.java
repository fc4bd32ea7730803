/*
 * Manages video downloads for bound clients. startDownload saves a row in DownLoadingDatabase,
 * posts a progress notification whose id is the numeric download id, and submits a DownloadTask to
 * the shared DownloadExecutor. Progress and results go to one Handler through sendMessage and
 * sendDataMessage with the codes 9 to 12. runningTasks maps ids to running tasks, which
 * stopDownload and deleteDownload interrupt and remove; savedPaths maps ids to save names.
 * onCreate sets the executor and database that startDownload uses, and onDestroy closes the
 * database.
 */
package evnefen.com.tel.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.File;
import java.util.HashMap;

import evnefen.com.tel.R;
import evnefen.com.tel.activity.DownloadManagerActivity;
import evnefen.com.tel.database.DownLoadingDatabase;
import evnefen.com.tel.scroll.ResultCallback;
import evnefen.com.tel.ui.DownloadExecutor;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.CommentSendTask;

public class DownLoadService extends Service 
{

	public DownLoadService() 
	{
		
	}
	
	/**
	 * Posts a download record through CommentSendTask as the URL plus a form string joined in this
	 * order. For example, id 7, type "X1" and IMEI "86" give
	 * "mobileType=X1&mobileImei=86&videoId=7"; values are added as given.
	 */
	public final void recordDownload(int id,String phoneType,String phoneImei)
	{
		CommentSendTask recordTask = new CommentSendTask(DownLoadService.this);
		String urlString = "http://203.0.113.10:8081/videoInterface/addDownloadRecord";
		
		String videoId = "videoId=" + id;
		String mobileType = "mobileType=" + phoneType;
		String mobileImei = "mobileImei=" + phoneImei;
		String param = mobileType + "&" + mobileImei + "&" + videoId;	

		recordTask.execute(new String[]{urlString, param});

	}
	
	/**
	 * One handler receives messages for every download; sendMessage and sendDataMessage need it
	 * set first.
	 */
	private Handler handler;
	/**
	 * These are the message what codes the handler tells apart: progress 9, finished 10, failed
	 * 11, paused 12.
	 */
	public final int msgProgress = 9;
    public final int msgFinished = 10;
    public final int msgFailed = 11;
    public final int msgPaused = 12;
    
    public final void setHandler(Handler handler)
    {
    	this.handler = handler;
    }
    
    public final void sendMessage(String id, int what)
    {
    	Message msg = new Message();
    	msg.what = what;
    	msg.obj = id;
    	handler.sendMessage(msg);
    }
    
    /**
     * The data travels in the Bundle under "_id", "_pro" and "_name" rather than in obj.
     */
    public final void sendDataMessage(String id, String pro,String name,int what)
    {
    	Message msg = new Message();
    	msg.what = what;
    	Bundle b = new Bundle();
    	b.putString("_id",id);
    	b.putString("_pro",pro);
    	b.putString("_name", name);
    	msg.setData(b);
    	handler.sendMessage(msg);
    }
    
    private final IBinder binder = new DownloadBinder(this);
    DownloadExecutor downloadExecutor;
    DownLoadingDatabase downloadDb;
    /**
     * Both are raw maps keyed by id string; runningTasks values are used both as Thread and as
     * Runnable.
     */
    HashMap runningTasks = new HashMap();
    HashMap savedPaths = new HashMap();
    public final void startDownload(String url, String picPath, String id, String size,String nameSave, Handler processHandler)
    {
    	// An id that is already running is ignored, and the handler is not replaced.
    	if(!runningTasks.containsKey(id))
    	{
    		handler = processHandler;
    		// The save name is recorded before the storage check, so it stays even when no
    		// download starts.
    		savedPaths.put(id, nameSave);

    		boolean isSDCardExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    		// Without mounted external storage nothing else happens and no message is sent.
    		if(isSDCardExist)
    		{
    			saveDir = new File(AppConstants.videoDir);//创建下载目录
    			if (!saveDir.exists())
        		{
        			saveDir.mkdirs();
        		}
    			videoFile = new File(saveDir.getPath() + "/" + nameSave + ".mp4");
    			if (videoFile.exists() && videoFile.isFile())
        		{
    				// An existing finished file ends the request at once; stopSelf does not stop
    				// the service while clients are still bound.
    				stopSelf();
    				sendMessage(id,this.msgFinished);
        			
        			return;
        		}else
        		{	
        			
        			if(!downloadDb.isDownloading(id) && !videoFile.exists())
        			{
        				downloadDb.insertDownload(id, nameSave, picPath, url,size, AppConstants.downloadManageKey);
        			}
        			
        			
        			// The id must be a numeric string: "42" becomes notification id 42, which
        			// deleteDownload later cancels.
        			int notifyId = Integer.parseInt(id);  
        			
        			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); // 取得系统的通知服务
        			
            		notification = new Notification();  
            		
            		notification.contentView=new RemoteViews(getPackageName(), R.layout.layout_download_notify); // 指定个性化视图 
            		
            		//下边四句是点击进度条到所在的activity  
                    Intent intent = new Intent();  
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(this, DownloadManagerActivity.class);// 点击该通知后要跳转的Activity  
                    // Every download uses the same request code and intent, so with
                    // FLAG_UPDATE_CURRENT they all share one PendingIntent.
                    pendingIntent = PendingIntent.getActivity(getApplication().getApplicationContext(), R.string.app_name,  
                       intent, PendingIntent.FLAG_UPDATE_CURRENT);  
              	  
                    notification.icon = R.drawable.video;//这个参数是通知提示里图标部分。  
                    notification.tickerText =  "开始下载";
                    notification.contentIntent = pendingIntent; 
                    
                    
                    
            		
            		notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
            		notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, 0+"%");
            		notification.contentView.setTextViewText(R.id.video_name_process, "《"+nameSave +"》"+ "正在下载");
            		
            		// Any earlier notification with this id is cleared before the new one is
            		// posted.
            		notificationManager.cancel(notifyId);
            		
            		notificationManager.notify(notifyId, notification); 
            		
            		DownloadTask downloadTask = new DownloadTask(DownLoadService.this,id,nameSave,url);
					downloadExecutor.executor.execute(downloadTask); 
        		}
    		}
    	}   	
    }
    NotificationManager notificationManager = null;  
    Notification notification = null;  
    PendingIntent pendingIntent = null;
    
    /**
     * Returns true only when a non-null task is stored for the id.
     */
    public final boolean isDownloading(String id)
    {
    	if(runningTasks.get(id) != null)
    	{
    		return true;
    	}else if(runningTasks.get(id) == null){
    		return false;
    	}else{
    		return false;
    	}
    	
    }
    
    /**
     * Stops the task but keeps its database row, partial files and notification, unlike
     * deleteDownload.
     */
    public final void stopDownload(String id)
    {
    	if(runningTasks.get(id) != null)
    	{		
    		Log.i("停止下载线程","停止下载视频----->"+id);

      		
    		((Thread)runningTasks.get(id)).interrupt();
    		downloadExecutor.remove((Runnable)runningTasks.get(id));
    		runningTasks.remove(id);
    		
    	}   	
    }
    
    private File saveDir=null;
	private File videoFile=null;
    public final void deleteDownload(String id, String name)
    {
    	// File and row cleanup need the database from onCreate; the running task is stopped in
    	// either case.
    	if (this.downloadDb != null)
		{
    		
			
			Log.i("删除下载线程","删除下载视频-----------------"+name);
			
			// Partial data lives beside the final name as ".mp4.txt" and ".mp4.tmp" files.
			File tempFile = new File(AppConstants.videoDir+name+".mp4.txt");
			File videoFile = new File(AppConstants.videoDir+name+".mp4.tmp");
			if(tempFile.exists())
			{
				tempFile.delete();
			}
			if(videoFile.exists())
			{
				videoFile.delete();
			}
			
			
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(Integer.parseInt(id));
			
			downloadDb.deleteDownload(id,AppConstants.downloadManageKey);
			savedPaths.remove(id);
			
    	}
    	if(runningTasks.get(id) != null)
    	{
      		((Thread)runningTasks.get(id)).interrupt();
    		downloadExecutor.remove((Runnable)runningTasks.get(id));
    		runningTasks.remove(id);
    	}  
    }

	@Override
	public IBinder onBind(Intent intent) 
	{
		return this.binder;
	}
	
	@Override
	public void onCreate() 
	{		
		super.onCreate();
		// The executor lives in DownloadExecutor.instance and is shared across service instances;
		// a new one is built only when none exists.
		if(DownloadExecutor.instance == null)
		{
			new DownloadExecutor();
		}
		downloadExecutor = DownloadExecutor.instance;
		this.downloadDb = new DownLoadingDatabase(getApplication().getApplicationContext());
	}
	
	@Override
	public void onRebind(Intent intent) 
	{
		super.onRebind(intent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// After the process is killed, the service may restart without its intent being
		// redelivered.
		return START_STICKY_COMPATIBILITY;
	}
	
	@Override
	public boolean onUnbind(Intent intent)
	{
		// Returning true makes the system call onRebind when clients bind again.
		return true;
	}
	
	/**
	 * Holds a reference to this service, like the binder.
	 */
	ResultCallback taskCallback = new DownloadCallback(this);
	
	@Override
	public void onDestroy() 
	{
		if(this.downloadDb != null)
		{
			this.downloadDb.close();
		}
		super.onDestroy();
	}
}
