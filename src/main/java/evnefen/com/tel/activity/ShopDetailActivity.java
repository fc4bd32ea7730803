/*
 * Shows the detail screen for one video and drives its download. onCreate binds the views and
 * DownLoadService, then queues msgLoadDetail on a handler whose callback is ShopMessageHandler.
 * requestDetail sends videoId and categoryId to the server, parseDetail turns the XML reply into
 * videoDetail and posts msgShowImage, and showDetail fills the views, starts the image loads and
 * works out the download state from files in AppConstants.videoDir. That state lives in
 * videoDetail.count, which updateButtons maps to the visible controls. onClick handles the views
 * registered to this activity: rating on back; start, pause and resume through the service, with a
 * points charge and a wifi prompt; play; use; preview; and switching to a recommended video.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import net.youmi.android.offers.PointsManager;

import evnefen.com.tel.R;
import evnefen.com.tel.adapter.ShopInfo;
import evnefen.com.tel.server.DownLoadService;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.CommentPostTask;
import evnefen.com.tel.util.DataDownloader;
import evnefen.com.tel.util.ErrorKeys;
import evnefen.com.tel.util.FileUtils;
import evnefen.com.tel.util.ImageLoader;
import evnefen.com.tel.util.NetworkUtil;
import evnefen.com.tel.util.PhoneUtil;
import evnefen.com.tel.util.ZipArchiveLoader;
import evnefen.com.tel.util.ZipFetchTask;
import evnefen.com.tel.xml.VideoDetailParser;

public class ShopDetailActivity extends ThemedActivity implements View.OnClickListener ,RatingBar.OnRatingBarChangeListener{

	RelativeLayout horLayout1;
	RelativeLayout horLayout2;
	RelativeLayout horLayout3;
	RelativeLayout horLayout4;
	RelativeLayout horLayout5;
	ImageView detailImage;
	private ImageView downImage;
	// Preview thumbnails
	ImageView thumbView1;
	ImageView thumbView2;
	ImageView thumbView3;
	ImageView thumbView4;
	ImageView thumbView5;
	// Recommended videos
	ImageView recomImage1;
	ImageView recomImage2;
	ImageView recomImage3;
	ImageView recomImage4;
	ImageView recomImage5;
	private ImageView lineImage1;
	private ImageView lineImage2;
	private ImageView lineImage3;
	private TextView nameText;
	private TextView sizeText;
	private TextView downCountText;
	private TextView evaluationText;
	private TextView recomText;
	TextView recomText1;
	TextView recomText2;
	TextView recomText3;
	TextView recomText4;
	TextView recomText5;
	private RelativeLayout gobackLayout;
	private TextView titleText;
	private RatingBar ratingBar;
	private RatingBar ratingBar2;
	private RelativeLayout downLayout1;
	ProgressBar progressBar;
	private Button loadButton;
	private ImageView barImage;
	private RelativeLayout downLayout2;
	private Button playButton;
	private Button useButton;
	/**
	 * videoId and categoryId are the request parameters read by requestDetail. onStart fills them
	 * once from the launch extras, and a recommendation click overwrites both before queuing a
	 * reload.
	 */
	String videoId;
	String progressText;
	ProgressBar listProgressBar;
	
	String logTag = "ShopDetailActivity-----";
	// Intent extra and bundle keys
	private  String videoIdKey = "vid";
	private  String categoryIdKey = "cid";
	/**
	 * Key under which the full .mp4 path is handed to PlayVideoActivity.
	 */
	private  String playPathKey = "p_v_p";
	String videoPathKey = "v_path";
	private String categoryId;
	
	private ServiceConnection serviceConnection;
	/**
	 * downLoadService is not assigned in this file; ShopServiceConnection receives the activity.
	 * Every download path checks it for null first, and while it is null showDetail skips
	 * restoring the download state.
	 */
	DownLoadService downLoadService;
	private ZipArchiveLoader imageLoader;
	
	private ShopDetailImageCallback imageCallback;
	private ImageLoader thumbLoader;
	private ShopImageLoadCallback thumbCallback;
	
	/**
	 * Built in onCreate on the main thread. It is passed to DataDownloader, CommentPostTask and
	 * startDownload, and the msg constants below are the codes posted to it.
	 */
	Handler handler;
	Context context;
	private VideoDetailParser detailParser;
	
	/**
	 * The message codes are not consecutive (1, 2, 4, 9 to 14), so a new code must not reuse any
	 * value listed here.
	 */
	public final int msgLoadDetail = 1;
	public final int msgLoadThumb = 2;
	public final int msgShowImage = 4;
	public final int msgProgress = 9;
	public final int msgFinished = 10;
	public final int msgFailed = 11;
	public final int msgPaused = 12;
	public final int msgRatingSent = 13;
	public final int msgRatingFailed = 14;
	/**
	 * Stays null until parseDetail gets a non-null parse result. showDetail, updateButtons and
	 * every onClick branch except the loadButton one dereference it without a check.
	 */
	ShopInfo videoDetail = null;
	
	// Index of the thumbnail to open in the preview
	private int selectedIndex = 0;

	// Shows the success dialog
	static void showSuccessDialog(ShopDetailActivity activity) {
		// A new dialog is inflated on each call, and the sure button's listener receives both the
		// activity and this dialog.
		View successView = LayoutInflater.from(activity).inflate(R.layout.dialog_success, null);
		Dialog dialog = new Dialog(activity, R.style.CustomTheme_Dialog);
		dialog.setContentView(successView);
		((Button) successView.findViewById(R.id.sureBtn)).setOnClickListener(new ShopDismissClickListener(activity, dialog));
		dialog.show();
	}

	// Asks before downloading without wifi
	private void showWifiWarning(final String url, final String title,
			final String size,final int num,final boolean isViewCount) {
		// The message reads the size from videoDetail, so videoDetail must already be set. The
		// five arguments are only forwarded, with the dialog, to ShopDownloadClickListener on the
		// download button; cancel gets ShopCloseClickListener.
		View warningView = LayoutInflater.from(this).inflate(R.layout.dialog_down_load_pro,null);
		final Dialog dialog = new Dialog(this, R.style.CustomTheme_Dialog);
		dialog.setContentView(warningView);
		Button downBtn = (Button)warningView.findViewById(R.id.down_Btn);
		Button cancelBtn = (Button)warningView.findViewById(R.id.cancel_Btn);
		TextView textView = (TextView)warningView.findViewById(R.id.down_query);
		textView.setText("亲！您未连接wifi，下载本视频将消耗"
				+videoDetail.size+"MB流量，是否继续下载？");
		downBtn.setOnClickListener(new ShopDownloadClickListener(this,url, title, size, isViewCount, num, dialog));
		cancelBtn.setOnClickListener(new ShopCloseClickListener(this,dialog));
		dialog.show();
	}
	
	// count: 0 not downloaded, 1 downloading, 2 downloaded, 3 paused
	final void updateButtons() {
		// loadButton is shown first, so a count outside 0 to 3 matches no case and leaves only
		// that change. Case 2 swaps the two layouts but leaves progressBar and barImage as they
		// were.
		loadButton.setVisibility(View.VISIBLE);
		switch (videoDetail.count) {
		case 0:
			downLayout1.setVisibility(View.VISIBLE);
			downLayout2.setVisibility(View.GONE);
			loadButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressBar.setProgress(0);
			barImage.setVisibility(View.GONE);
			break;
		// Downloading (1) and paused (3) differ only in the bar image: the pause icon while
		// running, the play icon while paused.
		case 1:
			downLayout1.setVisibility(View.VISIBLE);
			downLayout2.setVisibility(View.GONE);
			loadButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			barImage.setVisibility(View.VISIBLE);
			barImage.setImageResource(R.drawable.download_pause);
			break;
		case 2:
			Log.i(logTag, "按钮转换成------->使用"+videoDetail.count);
			downLayout1.setVisibility(View.GONE);
			downLayout2.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);
			useButton.setVisibility(View.VISIBLE);
			break;
		case 3:
			downLayout1.setVisibility(View.VISIBLE);
			downLayout2.setVisibility(View.GONE);
			loadButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			barImage.setVisibility(View.VISIBLE);
			barImage.setImageResource(R.drawable.download_play);
			break;
		}
	}
	private void openPreview() {
		// selectedIndex is sent as text under "img_index"; for example, thumbView3 sends "2".
		Intent intent = new Intent(ShopDetailActivity.this,PreviewThumActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("img_index", String.valueOf(selectedIndex));
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	// Requests the video details from the server
	public final void requestDetail() {
		// Both ids are concatenated without encoding, so a null id becomes the text "null" in the
		// query. The handler is handed to DataDownloader together with the context.
		new DataDownloader(context, handler).download("http://203.0.113.10:8081/videoInterface/getVideoDetails","videoId="+videoId+"&token=YOUR_API_TOKEN&categoryId="+categoryId);
	}
	// Parses the server response
	public final void parseDetail(String detailXml) {
		// A null body or the HTTP error marker returns silently, leaving videoDetail and the
		// screen unchanged.
		if (detailXml == null || detailXml.equals(ErrorKeys.HTTP_ERROR_KEY))
			return;
		// getBytes() encodes with the platform default charset before the parser reads the stream.
		InputStream inputStream = new ByteArrayInputStream(detailXml.getBytes());
		try {
			// If parse throws, the assignment is skipped, so videoDetail keeps its previous value
			// and no msgShowImage is posted. A null result also posts nothing.
			videoDetail = detailParser.parse(inputStream);
			if (videoDetail != null) {
				handler.sendEmptyMessage(msgShowImage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// Shows the parsed details
	public final void showDetail() {
		// Placeholder backgrounds go on every image view before any loader is started.
		detailImage.setBackgroundResource(R.drawable.img_default);
		thumbView1.setBackgroundResource(R.drawable.thumb_default);
		thumbView2.setBackgroundResource(R.drawable.thumb_default);
		thumbView3.setBackgroundResource(R.drawable.thumb_default);
		thumbView4.setBackgroundResource(R.drawable.thumb_default);
		thumbView5.setBackgroundResource(R.drawable.thumb_default);
		if(videoDetail.url != null){
			// Index -1 marks the load of videoDetail.url, and the sub items below use their list
			// positions 0, 1, 2 and so on, all sharing thumbCallback. thumbLoader is overwritten
			// on each start, so afterwards it holds only the last loader.
			thumbLoader = new ImageLoader(-1, videoDetail.url, context, thumbCallback);
			thumbLoader.load();
		}
		if(videoDetail.packageName != null){
			imageLoader = new ZipArchiveLoader(videoDetail.packageName, context, imageCallback);
			// The ZipArchiveLoader work runs through ZipFetchTask on a new thread instead of the
			// UI thread, and it reports to imageCallback.
			new Thread(new ZipFetchTask(imageLoader)).start();
		}
		if (videoDetail.subItems.size() != 0) {
			for (int i = 0; i < videoDetail.subItems.size(); i++) {
				thumbLoader = new ImageLoader(i, videoDetail.subItems.get(i), context, thumbCallback);
				thumbLoader.load();
			}
		}
		lineImage1.setVisibility(View.VISIBLE);
		lineImage2.setVisibility(View.VISIBLE);
		lineImage3.setVisibility(View.VISIBLE);
		nameText.setText(videoDetail.icon);
		// description must hold integer text: "4" shows four stars, and any non-integer text
		// throws NumberFormatException.
		ratingBar.setRating(Integer.valueOf(videoDetail.description));
		ratingBar.setVisibility(View.VISIBLE);
		ratingBar2.setVisibility(View.VISIBLE);
		// The user's own rating bar is reset to zero and enabled each time details are shown; its
		// value is read only when the back layout is clicked.
		ratingBar2.setRating(0);
		ratingBar2.setEnabled(true);
		sizeText.setText("大小:"+videoDetail.size+"MB");
		String downText = PhoneUtil.formatCallCount(videoDetail.type);
		downCountText.setText(downText);
		downImage.setBackgroundResource(R.drawable.download_icon);
		loadButton.setVisibility(View.VISIBLE);
		evaluationText.setText(R.string.evaluation);
		recomText.setText(R.string.recom);
		// Without mounted external storage only the toast appears, and count and the buttons keep
		// their current state.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "请先插入存储卡", Toast.LENGTH_SHORT).show();
		}
		// Restore the download state from the files on external storage
		else if (downLoadService != null) {
			// Four cases: .tmp without .mp4 while the service is not downloading this item gives
			// paused (3); .mp4 without .tmp gives done (2); neither file gives not downloaded (0);
			// .tmp without .mp4 while downloading gives 1. If both files exist, no branch matches
			// and nothing changes.
			String itemId = videoDetail.itemId;
			boolean isItemIdOK = false;
			if(downLoadService != null)isItemIdOK = downLoadService.isDownloading(itemId);
			File tmpFile = new File(AppConstants.videoDir + videoDetail.icon + ".mp4.tmp");
			File downFile = new File(AppConstants.videoDir + videoDetail.icon + ".mp4");
			if (tmpFile.exists() == true && downFile.exists() == false && isItemIdOK == false) {
				videoDetail.count = 3;
				updateButtons();
				int progress = 0;
				try {
					// The .txt file holds the total length of the video
					File progressFile = new File(AppConstants.videoDir + videoDetail.icon + ".mp4.txt");
					if (progressFile.exists()) {
						FileInputStream inputStream = new FileInputStream(progressFile);
						byte[] lenghs = new byte[inputStream.available()];
						inputStream.read(lenghs);
						inputStream.close();
						// The .txt holds the total length as decimal text. For example, a
						// 2,500,000-byte .tmp against "10000000" gives 2,500,000 × 100 /
						// 10,000,000 = 25. The product is computed in long because realLength is
						// long. A read error, bad text or a total of 0 throws, is caught, and the
						// bar shows 0.
						int length = Integer.valueOf(new String(lenghs));
						long realLength = tmpFile.length();
						progress = (int) (realLength * 100 / length);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressBar.setProgress(progress);
			}else if(downFile.exists() == true && tmpFile.exists() == false){
				videoDetail.count = 2;
				updateButtons();
			}else if(downFile.exists() == false && tmpFile.exists() == false){
				videoDetail.count = 0;
				updateButtons();
			}else if(tmpFile.exists() == true && downFile.exists() == false && isItemIdOK == true){
				videoDetail.count = 1;
				updateButtons();
				int progress = 0;
				try {
					File progressFile = new File(AppConstants.videoDir + videoDetail.icon + ".mp4.txt");
					if (progressFile.exists()) {
						FileInputStream inputStream = new FileInputStream(progressFile);
						byte[] lenghs = new byte[inputStream.available()];
						inputStream.read(lenghs);
						inputStream.close();
						// Same percentage calculation as the paused branch, applied while the
						// service still reports the item as downloading.
						int length = Integer.valueOf(new String(lenghs));
						long realLength = tmpFile.length();
						progress = (int) (realLength * 100 / length);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressBar.setProgress(progress);
			}
		}
	}
	@Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
            boolean fromUser) {
    }
	@Override
	public void onClick(View view) {
		// Back: send the rating and close
		if (view == gobackLayout){
			// videoId must be numeric text for Integer.valueOf. The float rating is truncated, so
			// 3.5 stars sends commentGrade=3. finish() is called right after execute returns,
			// without waiting for the post's result.
			int id = Integer.valueOf(videoId);
			HashMap<String, String> dev_map = PhoneUtil.getDeviceInfo();
			String imei = dev_map.get("DeviceId");
			Log.i(logTag, "imei:"+imei);
			int grade = (int) ratingBar2.getRating();
			String params = "commentGrade="+grade+"&imei="+imei+"&videoId="+id;
			new CommentPostTask(this, handler).execute(new String[]{"http://203.0.113.10:8081/videoInterface/updateVideoComment", params});
			StatService.onEvent(context, "video_score", "视频评分", 1);
			finish();
		}
		// Progress bar toggles between paused and downloading
		if (view == progressBar) {
			// When paused on wifi, count becomes 1 and the buttons update before startDownload, so
			// the pause icon shows at once. Off wifi, only the warning dialog opens and count
			// stays 3.
			if (3 == videoDetail.count) {
				String headers = videoDetail.headers.get("0");
				String builder = videoDetail.url;
				String fileSize = videoDetail.size;
				boolean isViewCount = NetworkUtil.isWifiConnected(MyApplication.getInstance());
				if (downLoadService != null&&isViewCount == true) {
					videoDetail.count = 1;
					updateButtons();
					downLoadService.startDownload(headers, builder,videoDetail.itemId, fileSize, videoDetail.icon,handler);
					StatService.onEvent(context, "download_video", "eventLabel", 1);
				}else if (downLoadService != null && isViewCount == false) {
					// The resume path passes num 0 and false, whereas the first-download path
					// passes the stored download count and true.
					showWifiWarning(headers, builder, fileSize,0, false);
				}
			}
			else if (1==videoDetail.count) {
				// count is set to 3 and the buttons switch to the play icon before stopDownload is
				// called. With no service bound, the click changes nothing.
				if (downLoadService != null) {
					videoDetail.count = 3;
					updateButtons();
					downLoadService.stopDownload(videoDetail.itemId);
					StatService.onEvent(context, "down_pause", "暂停", 1);
				}
			}
		}
		else if (view == loadButton) {
			// viewCount is the number stored in videoCountFile. It is increased only when a first
			// download starts directly on wifi.
			int viewCount = FileUtils.readIntFromFile(AppConstants.videoCountFile);
			// Every buy_video_count downloads from the third one on cost 8 points
			if((viewCount-3)%MyApplication.getVideoPrefs().getInt("buy_video_count", 3) == 0&&viewCount >= 3){
				PointsManager pointsManager = PointsManager.getInstance(this);
				
				// If spendPoints returns false, the points dialog is shown and the method returns,
				// so no download starts. On success the flow continues to the download check
				// below.
				boolean spendPointsResult = pointsManager.spendPoints(8); 
				if(!spendPointsResult){
					Log.d("text", "消费积分失败(积分余额不足)");
					View vip1View = LayoutInflater.from(this).inflate(R.layout.dialog_show_points,null);
					final Dialog vipDialog=new Dialog(this,R.style.CustomTheme_Dialog);
					vipDialog.setContentView(vip1View);
					Button downBtn=(Button)vip1View.findViewById(R.id.point_Btn);
					Button cancelBtn=(Button)vip1View.findViewById(R.id.cancel_Btn);
					TextView vipText1=(TextView)vip1View.findViewById(R.id.point_query_1);
					
					// The dialog text uses the same buy_video_count setting as the charge interval
					// above, so the number shown matches the cycle.
					int count = MyApplication.getVideoPrefs().getInt("buy_video_count", 3);
					vipText1.setText("您需要获取更多积分进行下载");
					TextView vipText2=(TextView)vip1View.findViewById(R.id.point_query_2);
					vipText2.setText("8个积分即可下载"+count+"个视频");
					
					ShopOffersClickListener downVipListener=new ShopOffersClickListener(ShopDetailActivity.this,this,vipDialog);
					ShopCancelClickListener closeClickListener=new ShopCancelClickListener(ShopDetailActivity.this,vipDialog);
					downBtn.setOnClickListener(downVipListener);
					cancelBtn.setOnClickListener(closeClickListener);
					vipDialog.show();
					return;
				}else{
					Log.d("test", "已消费8积分");
				}
			}
			
			// Only count 0 starts a download here; the points check above runs before this test
			// whatever the count is.
			if(videoDetail != null && videoDetail.count == 0){
				String headers = videoDetail.headers.get("0");
				String builder = videoDetail.url;
				String fileSize = videoDetail.size;
				boolean isViewCount = NetworkUtil.isWifiConnected(MyApplication.getInstance());
				if (downLoadService != null && isViewCount == true) {
					videoDetail.count = 1;
					updateButtons();
					downLoadService.startDownload(headers, builder, videoDetail.itemId, fileSize, videoDetail.icon, handler);
					// Writes viewCount + 1 (for example, 3 becomes 4), so the next press lands on
					// the next step of the charge cycle.
					int fresdfddd = viewCount + 1;
					FileUtils.writeTextFile(AppConstants.videoCountFile, String.valueOf(fresdfddd),this);
					StatService.onEvent(context, "download_video", "eventLabel", 1);
				}else if (downLoadService != null && isViewCount == false) {
					// Off wifi the warning dialog gets the current viewCount and true; this path
					// does not write the count file itself.
					showWifiWarning(headers, builder, fileSize,viewCount, true);
				}
			}
			
		}
		if (view == playButton) {
			// Play and use both build the path from videoDir, the icon field and ".mp4", the same
			// name showDetail checks to decide a download is done.
			String videoPath = videoDetail.icon;
			String filePath = AppConstants.videoDir + videoPath + ".mp4";
			Intent intent=new Intent(ShopDetailActivity.this,PlayVideoActivity.class);
			Bundle videoBundle=new Bundle();
			videoBundle.putString(playPathKey, filePath);
			intent.putExtras(videoBundle);
			startActivity(intent);
			StatService.onEvent(context, "preview_video", "详情预览", 1);
		}
		if (view == useButton) {
			String videoPath = videoDetail.icon;
			String filePath = AppConstants.videoDir + videoPath + ".mp4";
			// Each of the two buttons' listeners gets the .mp4 path and the dialog; note the
			// argument order differs between ShopSetAllVideoClickListener and
			// ShopContactClickListener.
			View friendView=LayoutInflater.from(this).inflate(R.layout.dialog_friend_set_pro,null);
			final Dialog friendDialog=new Dialog(this,R.style.CustomTheme_Dialog);
			friendDialog.setContentView(friendView);
			Button allBtn=(Button)friendView.findViewById(R.id.all_tel_Btn);
			Button setTelBtn=(Button)friendView.findViewById(R.id.set_tel_Btn);
			ShopSetAllVideoClickListener allBtnListener=new ShopSetAllVideoClickListener(this,filePath,friendDialog);
			ShopContactClickListener telBtnListener=new ShopContactClickListener(this,friendDialog,filePath);
			allBtn.setOnClickListener(allBtnListener);
			setTelBtn.setOnClickListener(telBtnListener);
			
			friendDialog.show();
			StatService.onEvent(context, "use_video", "详情中使用视频", 1);
			
		}
		
		// A recommended video reloads this screen with its details
		if (view == recomImage1) {
			// Recommendation n (0 to 4) takes links n as videoId and extras n as categoryId; the
			// four blocks below repeat this with their own index.
			if(videoDetail.links.get(0) != null && videoDetail.extras.get(0) != null){
				videoId = videoDetail.links.get(0);
				categoryId = videoDetail.extras.get(0);
				if(MyApplication.getInstance().previewBitmaps.size() > 0){
					MyApplication.getInstance().previewBitmaps.clear();
				}
				handler.sendEmptyMessage(msgLoadDetail);
			}
		}
		if (view == recomImage2) {
			if(videoDetail.links.get(1) != null && videoDetail.extras.get(1) != null){
				videoId = videoDetail.links.get(1);
				categoryId = videoDetail.extras.get(1);
				if(MyApplication.getInstance().previewBitmaps.size() > 0){
					MyApplication.getInstance().previewBitmaps.clear();
				}
				handler.sendEmptyMessage(msgLoadDetail);
			}
		}
		if (view == recomImage3) {
			if(videoDetail.links.get(2) != null && videoDetail.extras.get(2) != null){
				videoId = videoDetail.links.get(2);
				categoryId = videoDetail.extras.get(2);
				if(MyApplication.getInstance().previewBitmaps.size() > 0){
					MyApplication.getInstance().previewBitmaps.clear();
				}
				handler.sendEmptyMessage(msgLoadDetail);
			}
		}
		if (view == recomImage4) {
			if(videoDetail.links.get(3) != null && videoDetail.extras.get(3) != null){
				videoId = videoDetail.links.get(3);
				categoryId = videoDetail.extras.get(3);
				if(MyApplication.getInstance().previewBitmaps.size() > 0){
					MyApplication.getInstance().previewBitmaps.clear();
				}
				handler.sendEmptyMessage(msgLoadDetail);
			}
		}
		if (view == recomImage5) {
			if(videoDetail.links.get(4) != null && videoDetail.extras.get(4) != null){
				videoId = videoDetail.links.get(4);
				categoryId = videoDetail.extras.get(4);
				if(MyApplication.getInstance().previewBitmaps.size() > 0){
					MyApplication.getInstance().previewBitmaps.clear();
				}
				handler.sendEmptyMessage(msgLoadDetail);
			}
		}
		// Each thumbnail sets selectedIndex to its position 0 to 4 before openPreview reads it.
		if (thumbView1 == view) {
			selectedIndex = 0;
			openPreview();
		}
		if (thumbView2 == view) {
			selectedIndex = 1;
			openPreview();
		}
		if (thumbView3 == view) {
			selectedIndex = 2;
			openPreview();
		}
		if (thumbView4 == view) {
			selectedIndex = 3;
			openPreview();
		}
		if (thumbView5 == view) {
			selectedIndex = 4;
			openPreview();
		}
		
	}
	 /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shop_detail_view);
		// The msgLoadDetail sent next is only queued on the main looper, so it is handled after
		// onCreate returns, once the views below are bound and context is set.
		handler = new Handler(new ShopMessageHandler(this));
	
		handler.sendEmptyMessage(msgLoadDetail);
		context = this;
		detailParser = new VideoDetailParser();
		thumbCallback = new ShopImageLoadCallback(this);
		imageCallback = new ShopDetailImageCallback(this);
		serviceConnection = new ShopServiceConnection(this);
		// The activity's own launch intent is reused: setClass retargets it to DownLoadService, so
		// the service is started and bound with the same extras. getIntent in onStart returns this
		// same object.
		Intent service = getIntent();
		service.setClass(this, DownLoadService.class);
		startService(service);
		bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
		horLayout1 = (RelativeLayout)findViewById(R.id.hor_layout1);
		horLayout2 = (RelativeLayout)findViewById(R.id.hor_layout2);
		horLayout3 = (RelativeLayout)findViewById(R.id.hor_layout3);
		horLayout4 = (RelativeLayout)findViewById(R.id.hor_layout4);
		horLayout5 = (RelativeLayout)findViewById(R.id.hor_layout5);
		downLayout1 = (RelativeLayout)findViewById(R.id.detail_down_layout1);
		downLayout2 = (RelativeLayout)findViewById(R.id.detail_down_layout2);
		loadButton = (Button)findViewById(R.id.shop_detail_load);
		loadButton.setOnClickListener(this);
		playButton = (Button)findViewById(R.id.shop_detail_play);
		playButton.setOnClickListener(this);
		useButton = (Button)findViewById(R.id.shop_detail_use);
		useButton.setOnClickListener(this);
		barImage = (ImageView)findViewById(R.id.shop_detail_barImg);
		progressBar = (ProgressBar)findViewById(R.id.shop_detail_pBar);
		progressBar.setOnClickListener(this);
		nameText = (TextView)findViewById(R.id.shop_detail_name);
		sizeText = (TextView)findViewById(R.id.shop_detail_size);
		downCountText = (TextView)findViewById(R.id.shop_detail_downcount);
		evaluationText = (TextView)findViewById(R.id.shop_detail_evaluation);
		recomText = (TextView)findViewById(R.id.shop_detail_recom);
		recomText1 = (TextView)findViewById(R.id.recom_text1);
		recomText2 = (TextView)findViewById(R.id.recom_text2);
		recomText3 = (TextView)findViewById(R.id.recom_text3);
		recomText4 = (TextView)findViewById(R.id.recom_text4);
		recomText5 = (TextView)findViewById(R.id.recom_text5);
		detailImage = (ImageView)findViewById(R.id.shop_detail_img);
		downImage = (ImageView)findViewById(R.id.shop_down_img);
		thumbView1 = (ImageView)findViewById(R.id.iv1);
		thumbView2 = (ImageView)findViewById(R.id.iv2);
		thumbView3 = (ImageView)findViewById(R.id.iv3);
		thumbView4 = (ImageView)findViewById(R.id.iv4);
		thumbView5 = (ImageView)findViewById(R.id.iv5);
		thumbView1.setOnClickListener(this);
		thumbView2.setOnClickListener(this);
		thumbView3.setOnClickListener(this);
		thumbView4.setOnClickListener(this);
		thumbView5.setOnClickListener(this);
		recomImage1 = (ImageView)findViewById(R.id.recom1);
		recomImage2 = (ImageView)findViewById(R.id.recom2);
		recomImage3 = (ImageView)findViewById(R.id.recom3);
		recomImage4 = (ImageView)findViewById(R.id.recom4);
		recomImage5 = (ImageView)findViewById(R.id.recom5);
		
		recomImage1.setOnClickListener(this);
		recomImage2.setOnClickListener(this);
		recomImage3.setOnClickListener(this);
		recomImage4.setOnClickListener(this);
		recomImage5.setOnClickListener(this);
		
		lineImage1 = (ImageView)findViewById(R.id.shop_detail_line1);
		lineImage2 = (ImageView)findViewById(R.id.shop_detail_line2);
		lineImage3 = (ImageView)findViewById(R.id.shop_detail_line3);
		
		gobackLayout = (RelativeLayout)findViewById(R.id.detail_goback_layout);
		gobackLayout.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.detail_top_title);
		titleText.setText(R.string.app_name);
		listProgressBar = (ProgressBar)findViewById(R.id.shop_list_progressBar);
		ratingBar = (RatingBar)findViewById(R.id.shop_detail_rating);
		ratingBar2 = (RatingBar)findViewById(R.id.shop_detail_rating2);
		ratingBar2.setOnRatingBarChangeListener(this);
		
	}
	@Override
	protected void onDestroy() {
		try {
			// unbindService throws IllegalArgumentException if the connection is not registered,
			// so the failure is caught and only printed. The shared previewBitmaps are emptied
			// afterwards.
			unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(MyApplication.getInstance().previewBitmaps.size() > 0){
			MyApplication.getInstance().previewBitmaps.clear();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		// Only the first start reads the launch extras, so ids changed by a recommendation click
		// stay when the activity restarts.
		Intent intent = getIntent();
		// If the launch intent lacks the extras, both ids stay null and the next onStart tries to
		// read them again.
		if (videoId == null) {
			videoId = intent.getStringExtra(videoIdKey);
			categoryId = intent.getStringExtra(categoryIdKey);
		}
		Log.i(logTag, "videoid:"+videoId+"--cagid:"+categoryId);
		super.onStart();
		
	}
	
}
