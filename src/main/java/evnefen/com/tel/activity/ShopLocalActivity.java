/*
 * Lists videos found on local storage, each with a thumbnail, size and rating. onCreate opens the
 * download database and joins every stored video id into a videoIds parameter. It then asks
 * DataDownloader, given the ShopLocalHandler, to fetch ratings; with no ids it calls loadVideos at
 * once. parseStars turns a server reply into the ratings map and sends message 20 to the handler.
 * scanDirectory walks a directory tree and posts each built LocalVideoItem to the handler, so
 * ratings must be parsed before the scan for items to carry them.
 */
package evnefen.com.tel.activity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import evnefen.com.tel.R;
import evnefen.com.tel.adapter.LocalVideoAdapter;
import evnefen.com.tel.adapter.LocalVideoItem;
import evnefen.com.tel.database.DownVideoDatabase;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.DataDownloader;
import evnefen.com.tel.util.ErrorKeys;
import evnefen.com.tel.util.FileUtils;
import evnefen.com.tel.util.VideoFileLister;
import evnefen.com.tel.xml.VideoStarParser;

public class ShopLocalActivity extends ThemedActivity {

	
	private VideoStarParser parser;
	ShopLocalHandler		handler;
	
	ListView			listView;
	private DownVideoDatabase    db;
	private View emptyView;
	LocalVideoAdapter   adapter;
	
	public ProgressBar         progressBar;
	/**
	 * Set in onCreate; onDestroy clears it only while it still points to this object, so
	 * destroying an older instance never unsets a newer one.
	 */
	public static ShopLocalActivity instance;
	
    public final int pageSize = 20;
    /**
     * Message code for a message whose obj is one scanned LocalVideoItem.
     */
    public final int thumbnailWhat=0x12;
   
	public final int maxRetries = 3;
	String baseUrl = AppConstants.videoDir;
	
	/**
	 * Maps video id to rating string. It is replaced whole by parseStars, and while it is empty
	 * every scanned item gets an empty rating and url.
	 */
	private Map ratings = new HashMap();
	/**
	 * 扫描目录
	 */
	public final void scanDirectory(File directory) {
		// A null listing is only logged, so an unreadable directory adds nothing instead of
		// stopping the scan.
		File[] entries = VideoFileLister.listVideos(directory);
		if(null==entries){
		Log.i("sd 文件", "搜索导致空指针的文件"+directory.toString());
		}else{
		for (File file : entries) {

			if (!file.isDirectory() && file != null) {
				LocalVideoItem item = new LocalVideoItem();
				item.path = file.toString();
				String fn = file.getName();
				// Strips the extension at the last dot: for clip.mp4, pos is 4 and fn becomes
				// clip.
				int pos = fn.lastIndexOf(".");
				fn = file.getName().substring(0, pos);
				item.name = fn;
				// The item keeps a null thumbnail when no frame can be made. Otherwise the frame
				// is cropped and scaled to 96 by 96 and the larger bitmap is recycled at once to
				// free its pixels.
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
						file.toString(), MediaStore.Video.Thumbnails.MINI_KIND);
				if (bitmap != null) {
					Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 96,
							96);
					bitmap.recycle();
					bitmap = thumbnail;
				}
				item.thumbnail = bitmap;
				
				// If reading or formatting the size fails, the error is printed, item.size stays
				// unset and the item is still posted.
				try {
					item.size = FileUtils.formatFileSize(FileUtils.getFileSize(file));
				} catch (Exception e) {
				
					e.printStackTrace();
				}
				
				// The id is found by the extension-less name, so a file matches a download record
				// only when the names agree; url then holds that id, not an address.
				String videoId = db.getVideoIdByName(fn);
				if(null!=videoId&&!ratings.isEmpty()){
				
				item.rating = (String) ratings.get(videoId);
				item.url=videoId;
				}else{
					
					item.rating="";
					item.url="";
				}
				// 通知更新
				Message msg=new Message();
				msg.what=thumbnailWhat;
				msg.obj=item;
				handler.sendMessage(msg);
	
	
			} else if (file.isDirectory() && file != null) {
				// Subdirectories are scanned recursively, depth first, in the order the lister
				// returns them.
				scanDirectory(file);
			}

		}
		
		}
	}
	/**
	 * 解析服务器返回的xml
	 * 
	 * @param strXml
	 */
	public final void parseStars(String strXml) {
		
		// Null or the ErrorKeys HTTP error key skips parsing and sends no message.
		if (strXml != null&&!strXml.equals(ErrorKeys.HTTP_ERROR_KEY)) {
			ByteArrayInputStream is = new ByteArrayInputStream(strXml
					.getBytes());
			// Message 20 is sent whether parsing succeeds or throws; on a throw, ratings keep
			// their previous map.
			try {
				ratings = parser.parse(is);
				handler.sendEmptyMessage(20);
			} catch (Exception e) {
				
				e.printStackTrace();
				handler.sendEmptyMessage(20);
			}
		}
	}
	public final void loadVideos(){
		// Each call starts a new thread, so repeated calls run LocalScanTask in parallel.
		new Thread(new LocalScanTask(this)).start();
	}
 
	public final void updateEmptyView() {
		// The empty view shows only when the adapter exists and holds no items; every other case
		// hides it.
		if (emptyView != null && adapter != null && adapter.getCount() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		instance=this;
		setContentView(R.layout.layout_shop_local_view);
		db=new DownVideoDatabase(this);
		parser=new VideoStarParser();
		listView=(ListView)findViewById(R.id.shop_list_local_view);
		progressBar = (ProgressBar) findViewById(R.id.shop_list_progressBar);
		
		adapter = new LocalVideoAdapter(this);
		listView.setAdapter(adapter);
		emptyView=(View)findViewById(R.id.local_empty);
		handler =new ShopLocalHandler(this);
	
		DataDownloader downloader=new DataDownloader(this,handler);
		
		String joinedIds="";
		// Iterates a clone, so the list returned by the database is not touched here.
		ArrayList temp=(ArrayList) db.getAllVideoIds().clone();
		for(int i=0;i<temp.size();i++){
			String videoId=(String)temp.get(i);
            joinedIds+=videoId+","; 
		}
		// This compares references. joinedIds is still the "" literal only when no id was appended,
		// since += builds a new string.
		if(joinedIds!=""){
			// Drops the trailing comma: ids a and b give a,b, sent as videoIds=a,b.
			joinedIds=joinedIds.substring(0, joinedIds.lastIndexOf(","));
			String params="videoIds="+joinedIds;
		    Log.i("", params);
		    String url="http://203.0.113.10:8081/videoInterface/getLocalVideoStar";
		    downloader.download(url, params);
		    
		}else{
			// With no stored ids, no rating request is made and the scan starts with ratings
			// empty.
			loadVideos();
		   	}

      
	}
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate.
		if(db!=null){
			db.close();
		}
		if(instance==this){
			instance=null;
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onStart() {
		
		super.onStart();
	}


	
	
	
}
