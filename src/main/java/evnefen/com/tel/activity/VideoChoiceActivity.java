/*
 * Lists local video files under rootPath so the user can pick one, either for everyone or for one
 * contact named in the launching intent. onCreate gathers every video id from DownVideoDatabase;
 * if there are any, it requests their star ratings through DataDownloader, otherwise it starts the
 * scan at once. parseStars fills the stars map that supplies ratings and signals uiHandler with
 * message 20. scanVideos walks the folder tree recursively and adds one LocalVideoItem per file to
 * videoAdapter.
 */
package evnefen.com.tel.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import evnefen.com.tel.R;
import evnefen.com.tel.adapter.ChoiceVideoAdapter;
import evnefen.com.tel.adapter.LocalVideoItem;
import evnefen.com.tel.database.DownVideoDatabase;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.DataDownloader;
import evnefen.com.tel.util.ErrorKeys;
import evnefen.com.tel.util.FileUtils;
import evnefen.com.tel.util.VideoFileLister;
import evnefen.com.tel.xml.VideoStarParser;

/** 
 * 查看本地视频
 */
public class VideoChoiceActivity extends ThemedActivity implements View.OnClickListener {

	/** 顶部标题 */
	private TextView titleView;
	/** 返回按钮 */
	private RelativeLayout goBackLayout;
	/** 上下文 */
	private Context context;
	
	/** 列表控件 */
	ListView listView;
	/** 列表适配器 */
	ChoiceVideoAdapter videoAdapter;
	/**UI处理器*/
	VideoChoiceMessageHandler uiHandler;

	/** 本地视频根目录 */
	String rootPath = AppConstants.videoDir;

	public final int pageSize = 20;

	/**
	 * 加载进度提示隐藏
	 * */
	public ProgressBar progressBar;

	/** 无视频时显示的提示控件 */
	private View emptyView;
	/** 数据库帮助类 */
	private DownVideoDatabase dbHelper;
	
	/**
	 * 解析明星信息
	 * */
	private VideoStarParser parser;
	
	/**
	 * Intent extra read in onStart. Its value is either allFilter or comma-joined text, which
	 * VipAddContacts builds from a folder's path and name.
	 */
	private String extraKey = "choice_local_video";
	private String allFilter = "all";

	/**
	 * 视频明星信息
	 * */
	private Map stars = new HashMap();

	public VideoChoiceActivity() {
		super();
	}

	/**
	 * 扫描本地视频
	 * */
	public final void scanVideos(File dir) {
		// A null listing is logged and returns from this level only; a recursive caller carries on
		// with its next entry.
		File[] files = VideoFileLister.listVideos(dir);
		
		if (files == null) {
			Log.i("sd 文件", "搜索导致空指针的文件" + dir.toString());
			return;
		}
		
		for (File f : files) {
			if (f.isDirectory() || f == null) {
				// 如果为文件夹则递归查找
				if (f.isDirectory() && f != null) {
					scanVideos(f);
				}
			} else {
				
				LocalVideoItem videoItem = new LocalVideoItem();
				videoItem.path = f.toString();
				// The display name drops only the last extension, so "clip.v1.mp4" becomes
				// "clip.v1".
				int index = f.getName().lastIndexOf(".");
				videoItem.name = f.getName().substring(0, index);
				
				//获取视频缩略图
				Bitmap bm = ThumbnailUtils.createVideoThumbnail(f.toString(), Images.Thumbnails.MINI_KIND);
				if (null != bm) {
					// The MINI_KIND frame is shrunk to 96x96 and the full-size bitmap is recycled
					// at once to free its memory. When no frame can be made, the thumbnail stays
					// null.
					Bitmap tbThumbnail = ThumbnailUtils.extractThumbnail(bm, 96, 96);
					bm.recycle();
					bm = tbThumbnail;
				}
				videoItem.thumbnail = bm;
				
				try {
					long fileSize = FileUtils.getFileSize(f);
					videoItem.size = FileUtils.formatFileSize(fileSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The rating is looked up in stars by the video id stored under this name. It is
				// "" when the name has no id or the map is empty, and it is whatever Map.get
				// returns (null) when the id is absent from a non-empty map.
				String videoId = dbHelper.getVideoIdByName(videoItem.name);
				if (null != videoId && !stars.isEmpty()) {
					videoItem.rating = (String) stars.get(videoId);
				} else {
					videoItem.rating = "";
				}
				videoAdapter.add(videoItem);
				
			}
		}
	}
	/**
	 * 解析明星信息
	 * */
	public final void parseStars(String str) {
		// A null body or the HTTP error marker leaves stars unchanged and sends no message.
		if (str == null || str.equals(ErrorKeys.HTTP_ERROR_KEY)) {
			return;
		}

		ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes());
		try {
			stars = parser.parse(in);
			
			// Message 20 is sent on success and again from the catch block, so a parse failure
			// still reaches uiHandler, with stars left as before.
			uiHandler.sendEmptyMessage(20);
			
		} catch (Exception e) {
			e.printStackTrace();
			uiHandler.sendEmptyMessage(20);
		}

	}

	/** 搜索本地视频 */
	public final void loadLocalVideos() {
		
		new Thread(new VideoDirScanTask(this)).start();
	}

	/** 更新无视频信息时显示提示信息控件 */
	public final void updateEmptyView() {
		if (null != emptyView && null != videoAdapter && videoAdapter.getCount() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 单击进行返回
	 * */
	public final void goBack()
	{
		this.finish();
	}
	
	
	/**
	 * 单击返回
	 * */
	@Override
	public void onClick(View v) {
		// 单屏返回
		if (goBackLayout == v) {
			if(videoAdapter != null)
			{
				videoAdapter.setSetForAll(false);
			}
			
			this.finish();
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choice_local_video);

		dbHelper = new DownVideoDatabase(this);
		
		parser = new VideoStarParser();

		context = this;

		listView = (ListView) findViewById(R.id.choice_list_local_view);

		videoAdapter = new ChoiceVideoAdapter(context);
		listView.setAdapter(videoAdapter);
		
		progressBar = (ProgressBar) findViewById(R.id.shop_list_progressBar);
		
		goBackLayout = (RelativeLayout) findViewById(R.id.choice_goback_layout);
		goBackLayout.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.choice_top_title);
		titleView.setText("本地视频");
		
		//是否显示空时提示信息控件
		emptyView = findViewById(R.id.choice_empty);
		
		uiHandler = new VideoChoiceMessageHandler(this);
		DataDownloader downloader = new DataDownloader(this, uiHandler);
		
		ArrayList list = new ArrayList();
		
		String ids = "";
		// The id list is cloned, then joined with a trailing comma: ["a","b"] gives "a,b,", and
		// the substring below trims it to "a,b".
		list = (ArrayList) dbHelper.getAllVideoIds().clone();
		for(int i=0;i<list.size();i++){
			ids=ids+(String) list.get(i)+",";		
		}
		
		// With no ids the star request is skipped and the local scan starts directly.
		if(ids!=""){
			ids=ids.substring(0, ids.lastIndexOf(","));
			downloader.download("http://203.0.113.10:8081/videoInterface/getLocalVideoStar", "videoIds="+ids);
		}else{
			loadLocalVideos();
		}
	}

	@Override
	protected void onDestroy() {
		if (null != dbHelper) {
			dbHelper.close();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// The launching intent must carry the choice_local_video extra. "all" turns on
		// set-for-all; any other value is split on commas into the path and name passed to
		// setUserInfo, so it needs at least one comma.
		String choiceInfo = this.getIntent().getStringExtra(extraKey);
		if (choiceInfo.equals(allFilter)) {
			if(videoAdapter != null)
			{
				videoAdapter.setSetForAll(true);
			}
		} else {
			String[] parts = choiceInfo.split(",");
			String videoPath = parts[0];
			String videoName = parts[1];
			
			Log.i("", "需要绑定联系人是----->" + videoPath + "---->" + videoName);
			if(videoAdapter != null)
			{
				videoAdapter.setUserInfo(videoPath, videoName);
			}
			
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
