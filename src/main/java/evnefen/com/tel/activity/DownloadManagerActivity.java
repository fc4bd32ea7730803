/*
 * Lists download items and controls their downloads through the bound DownLoadService. onCreate
 * builds the adapter and a main-thread Handler, then loads the list on a background thread. It
 * also starts and binds the service, reusing the launching Intent. A start request goes to the
 * service right away on Wi-Fi; on any other network a confirmation dialog is shown first. A long
 * press opens a dialog that asks whether to remove the item. Every method that uses
 * downloadService does nothing while that field is null, and onDestroy unbinds the service.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import evnefen.com.tel.R;
import evnefen.com.tel.adapter.DownloadAdapter;
import evnefen.com.tel.adapter.DownloadItem;
import evnefen.com.tel.server.DownLoadService;
import evnefen.com.tel.util.NetworkUtil;

public class DownloadManagerActivity  extends ThemedActivity implements
		View.OnClickListener,AdapterView.OnItemLongClickListener{

	
	String tag = "DownloadManagerActivity-----";
	ListView listView;
	DownloadAdapter adapter;
	TextView countView;
	Context context;
	Dialog dialog;
	private ServiceConnection serviceConnection;
    private RelativeLayout gobackLayout;
    private TextView titleView;
    DownLoadService downloadService;
    Handler handler;
    String selectedKey = null;
    boolean loadingFinished;
    public final int msgProgress = 9;
	public final int msgFinished = 10;
	public final int msgFailed = 11;
	public final int msgPaused = 12;
	public final int statusPaused = 4;
	public final int statusDownloading = 5;

	
	/**
	 * Looks up the item's key at this list position and asks the service to stop it; nothing
	 * happens before the service is bound.
	 */
	public final void stopDownload(int position){
		if(downloadService != null){
			Log.i(tag, "start to stop DownLoad------->");
			downloadService.stopDownload(((DownloadItem)adapter.getItem(position)).key);
		}
	}
	
	/**
	 * Returns false while the service is unbound, so an item then counts as not downloading
	 * whatever its real state.
	 */
	public final boolean isDownloading(String key){
		
		if(downloadService != null){
			return downloadService.isDownloading(key);
		}
		return false;
	}
	
	/**
	 * Clears loadingFinished before starting the reload, so the flag stays false until
	 * saveDownloads sets it again.
	 */
	public final void reloadList(){
		loadingFinished = false;
	    refreshList();
	}

	/**
	 * Marks the list as loaded (message 4), so row updates (messages 9 to 12) apply from now on.
	 */
	public final void saveDownloads(){
		loadingFinished = true;
	}
	

	/**
	 * All five values come from the same adapter item. If downloadService is null, neither branch
	 * runs and the request is dropped without any message.
	 */
	public final void startDownload(int position){
		String videoUrl = ((DownloadItem)adapter.getItem(position)).videoUrl;
		String picPath = ((DownloadItem)adapter.getItem(position)).url;
		String fileKey = ((DownloadItem)adapter.getItem(position)).key;
		String fileName = ((DownloadItem)adapter.getItem(position)).fileName;
		String size = ((DownloadItem)adapter.getItem(position)).sizeText;
		final boolean isWifiConnected = NetworkUtil
				.isWifiConnected(MyApplication
						.getInstance());
		if(downloadService != null && isWifiConnected){
			// Passing handler lets the service send its progress and status messages back to this
			// activity on the main thread.
			downloadService.startDownload(videoUrl,picPath,fileKey,size,fileName,handler);
			StatService.onEvent(context, "download_video", "eventLabel", 1);
		}else if(downloadService != null && !isWifiConnected){
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_down_load_pro,
		 			 null);
		 	 	
		 	 	// This local dialog shadows the field, so each non-Wi-Fi request builds a new
		 	 	// dialog instead of reusing the long-press one.
		 	 	Dialog dialog = new Dialog(this, R.style.CustomTheme_Dialog);
		 		dialog.setContentView(view);
				Button downBtn  = (Button) view.findViewById(R.id.down_Btn);
				Button cancelBtn = (Button) view.findViewById(R.id.cancel_Btn);
				TextView downQuery = (TextView)view.findViewById(R.id.down_query);
				// sizeText is placed into the prompt as is, followed by "MB", so it should already
				// hold a number of megabytes.
				downQuery.setText("亲,您未连接wifi，下载本视频将消耗"+size+"MB流量，是否继续下载？");
				downBtn.setOnClickListener(new DownloadStartListener(this,videoUrl,picPath,fileKey,size,fileName,dialog));
				cancelBtn.setOnClickListener(new DownloadDismissListener(this,dialog));
				dialog.show();
		}
	} 
	
	/**
	 * Empties the adapter only when it has rows, so the screen blanks at once. LoadDownloadsTask
	 * then fills it off the main thread.
	 */
	public final void refreshList(){
		if(adapter.getCount()>0){
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		
		new Thread(new LoadDownloadsTask(this)).start();
		
	}
	
	
	@Override
	public void onClick(View view) {
		if(gobackLayout == view){
			finish();
		}
	}
	
	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_download_manager_view);
		this.context = this;
		listView = (ListView) findViewById(R.id.manager_list_view);
		listView.setOnItemLongClickListener(this);
		adapter = new DownloadAdapter(context,listView);
		listView.setAdapter(adapter);
		adapter.setTheme(theme);
		
		gobackLayout = (RelativeLayout) findViewById(R.id.choice_goback_layout);
		gobackLayout.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.choice_top_title);
		titleView.setText("下载管理");
		countView = (TextView)findViewById(R.id.manage_number_count);
		// onCreate runs on the main thread, so messages sent to this Handler are handled by
		// DownloadProgressHandler there.
		handler =  new Handler(new DownloadProgressHandler(this));
		// List loading starts before the service is bound and does not depend on it.
		reloadList();
		serviceConnection = new DownloadServiceConnection(this);
		//开启下载进度监听
		Log.i(tag, "executeBindService");
		// The launching Intent is retargeted, so its extras are delivered to DownLoadService.
		Intent intent = getIntent();
		intent.setClass(this, DownLoadService.class);
		// Starting the service before binding keeps it running after onDestroy unbinds, until it
		// is stopped.
		startService(intent);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	//ListView的长按事件
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(adapter != null	&& adapter.getItem(position) != null){
 	 		String fileKey = ((DownloadItem)adapter.getItem(position)).key;
 	 		String title = ((DownloadItem)adapter.getItem(position)).fileName;
 	 		// Records which item the open delete dialog refers to.
 	 		selectedKey = fileKey;
 	 	 	View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_down_load_pro,
 	 			 null);
 	 	 	
 	 	 	// This dialog is created on the first long press only; later presses replace its
 	 	 	// content view and listeners.
 	 	 	if(dialog == null ){
 	 	 		dialog = new Dialog(this, R.style.CustomTheme_Dialog);
 	 	 	}
 	 		dialog.setContentView(dialogView);
			Button downBtn  = (Button) dialogView.findViewById(R.id.down_Btn);
			Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_Btn);
			TextView downQuery = (TextView)dialogView.findViewById(R.id.down_query);
			downQuery.setText("您是否要将'"+title+"'从下载列表中删除？");
			downBtn.setOnClickListener(new DownloadCancelListener(this,fileKey,title));
			cancelBtn.setOnClickListener(new DownloadCloseListener(this));
			dialog.show();
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	
	@Override
	protected void onDestroy() {
		//停止下载进度监听
	  	try {
	  		// unbindService throws when there is no binding, so the failure is caught and printed
	  		// instead of aborting onDestroy.
	  		unbindService(serviceConnection);
	  	} catch (Exception e) {
	  		e.printStackTrace();
	  	}
	   super.onDestroy();
	}
	
	
}
