/*
 * Binds download rows and drives their start/pause button. getView works out each item's status
 * from files in AppConstants.videoDir, a .mp4.tmp partial file, the finished .mp4 and a .mp4.txt
 * holding the total byte count, plus whether DownloadManagerActivity reports the key as
 * downloading. Child views get tags built from fixed prefixes and the item key or position, so
 * toggleDownload and ImageCallbackImpl can find them later with findViewWithTag. The context must
 * be a DownloadManagerActivity, which does the downloading through startDownload and stopDownload.
 */
package evnefen.com.tel.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;

import evnefen.com.tel.R;
import evnefen.com.tel.activity.DownloadManagerActivity;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.FileUtils;
import evnefen.com.tel.util.ImageLoader;

/**
 * 下载管理列表适配器
 */
public final class DownloadAdapter extends SimpleListAdapter {

	/**
	 * Tag prefixes, joined with the item key, or the position for the thumbnail, so
	 * findViewWithTag can locate one row's view. ImageCallbackImpl repeats "img" literally, so the
	 * two must stay equal.
	 */
	private static final String IMG_TAG_SYMBOL = "img";
	private static final String BTN_TAG_SYMBOL = "btn";
	private static final String PRO_TAG_SYMBOL = "pBar";
	private static final String PRO_PROCESS_TAG_SYMBOL = "pProcess";

	private ImageCallbackImpl imageCallback;
	private ImageLoader imageLoader;
	/**
	 * Used for tag lookups by toggleDownload and ImageCallbackImpl, which find only rows currently
	 * shown as its children.
	 */
	ListView listView;
	/**
	 * Compared with R.style.AppTheme_Default to pick the row background; any other value gives the
	 * other background.
	 */
	private int theme;

	public DownloadAdapter(Context context, ListView listView) {
		super(context);
		this.listView = listView;
		imageCallback = new ImageCallbackImpl(this);
	}

	/**
	 * 开始下载、暂停下载
	 * @param position
	 */
	public void toggleDownload(int position,String key) {

		// Without mounted external storage no status changes; only a toast is shown.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 无存储卡就不让点击，并提示插入存储卡
			Toast.makeText(context, "请先插入存储卡", Toast.LENGTH_SHORT).show();
		}else {
			// If the row is scrolled off screen the lookup returns null and the click does
			// nothing.
			View view = listView.findViewWithTag(BTN_TAG_SYMBOL + key);
			if (view != null) {
				Button button = (Button) view;
				// Status 0 (never downloaded) or 3 (paused) starts; 1 (downloading) pauses; 2
				// (done) is left alone. The icon shows the action the next click will take.
				if(((DownloadItem) getItem(position)).status==3||((DownloadItem) getItem(position)).status==0){//从未下载或暂停状态，就开始下载
					((DownloadItem) getItem(position)).status=1;
					button.setBackgroundResource(R.drawable.down_load_manage_pause);
					((DownloadManagerActivity) context).startDownload(position);
				}else if(((DownloadItem) getItem(position)).status==1){//正在下载状态，点击时停止下载
					((DownloadItem) getItem(position)).status=3;
					button.setBackgroundResource(R.drawable.down_load_manage_start);
					((DownloadManagerActivity) context).stopDownload(position);
				}
			}
		}
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DownloadViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.download_manager_list_item, null);
			holder = new DownloadViewHolder();

			holder.position = position;
			holder.thumbView = (ImageView) convertView.findViewById(R.id.shop_manager_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.shop_manager_name);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.shop_manager_progressBar);
			holder.actionButton = (Button) convertView.findViewById(R.id.manager_down_start);
			holder.progressText = (TextView) convertView.findViewById(R.id.manage_down_process);

			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		DownloadItem downloadItem = (DownloadItem) getItem(position);
		String key = downloadItem.key;
		
		// The thumbnail tag uses position because ImageLoader reports back by position, while the
		// other tags use the key.
		holder.thumbView.setTag(IMG_TAG_SYMBOL + position);
		holder.progressBar.setTag(PRO_TAG_SYMBOL + key);
		holder.actionButton.setTag(BTN_TAG_SYMBOL + key);
		holder.progressText.setTag(PRO_PROCESS_TAG_SYMBOL + key);
		
					holder.thumbView.setImageResource(R.drawable.img_default);
					// Status is recomputed from disk on every bind, so it replaces what
					// toggleDownload set earlier whenever one of the branches below matches.
					boolean downloading=((DownloadManagerActivity) context).isDownloading(key);
					File tempVideo=new File(AppConstants.videoDir+downloadItem.fileName+".mp4.tmp");
					File realVideo=new File(AppConstants.videoDir+downloadItem.fileName+".mp4");
					// Partial file present, no final file, not queued: paused at whatever share is
					// already on disk.
					if(tempVideo.exists()&&!realVideo.exists()&&!downloading){//未下载完且不在下载队列中
						downloadItem.status=3;
						//计算百分比及当前大小和总大小
						int videoTotalSize = 0;
						int currentProgress = 0;
						try {
							File file=new File(AppConstants.videoDir+downloadItem.fileName+".mp4.txt");
							FileInputStream fis=new FileInputStream(file);
							byte[] buffer=new byte[fis.available()];
							fis.read(buffer);
							fis.close();
							// The .mp4.txt file holds the total size as decimal text. Example:
							// total 2000000 and a 500000-byte temp file give 500000*100/2000000 =
							// 25. The product is computed in long, avoiding int overflow on large
							// files. Any failure, including a total of 0, leaves progress and
							// total at 0.
							videoTotalSize = Integer.valueOf(new String(buffer));
							long currentSize=tempVideo.length();
							currentProgress = (int) ((currentSize * 100) / videoTotalSize);
						} catch (Exception e) {
							e.printStackTrace();
						}
						downloadItem.progress= currentProgress;
						
						String totalSize = FileUtils.formatSizeInMb(videoTotalSize);
						String downloadedSize=FileUtils.formatSizeInMb(tempVideo.length());
						holder.progressText.setText(downloadedSize+"/"+totalSize+"("+currentProgress+"%)");
					}else if(realVideo.exists()&&!tempVideo.exists()){//已下载完
						downloadItem.status=2;
					}else if(!realVideo.exists()&&!tempVideo.exists()){//从未下载过
						downloadItem.status=0;
						holder.progressText.setText("0MB/"+downloadItem.sizeText+"(0%)");
					}else if(tempVideo.exists()&&!realVideo.exists()&&downloading){//正在下载队列中
						downloadItem.status=1;
						//计算百分比及当前大小和总大小
						int videoTotalSize = 0;
						int currentProgress = 0;
						try {
							File file=new File(AppConstants.videoDir+downloadItem.fileName+".mp4.txt");
							FileInputStream fis=new FileInputStream(file);
							byte[] buffer=new byte[fis.available()];
							fis.read(buffer);
							fis.close();
							videoTotalSize = Integer.valueOf(new String(buffer));
							long currentSize=tempVideo.length();
							currentProgress = (int) ((currentSize * 100) / videoTotalSize);
						} catch (Exception e) {
							e.printStackTrace();
						}
						downloadItem.progress= currentProgress;
						
						String totalSize = FileUtils.formatSizeInMb(videoTotalSize);
						String downloadedSize=FileUtils.formatSizeInMb(tempVideo.length());
						holder.progressText.setText(downloadedSize+"/"+totalSize+"("+currentProgress+"%)");
					}
		// Status 2 only fills the bar; the button background is not changed.
		switch (downloadItem.status) {//根据下载状态设置进度条及下载按钮的显示
		case 1:
			holder.progressBar.setProgress(downloadItem.progress);
			holder.actionButton.setBackgroundResource(R.drawable.down_load_manage_pause);
			break;
		case 3:
			holder.progressBar.setProgress(downloadItem.progress);
			holder.actionButton.setBackgroundResource(R.drawable.down_load_manage_start);
			break;
		case 2:
			holder.progressBar.setProgress(100);
			break;
		case 0:
			holder.progressBar.setProgress(0);
			
			holder.actionButton.setBackgroundResource(R.drawable.down_load_manage_start);
			break; 
		}
		holder.actionButton.setOnClickListener(new DownloadClickListener(this,position,downloadItem.key));
		holder.nameView.setText(downloadItem.fileName);
		// A new ImageLoader starts on each bind that has a url; its bitmap comes back through
		// imageCallback by position.
		if (downloadItem.url != null) {
			imageLoader = new ImageLoader(position, downloadItem.url, context, imageCallback);
			imageLoader.load();
		}
		if (theme == R.style.AppTheme_Default) {
			convertView.setBackgroundResource(R.drawable.vip_list_blue_select);
		} else {
			convertView.setBackgroundResource(R.drawable.vip_list_select);
		}
		return convertView;
	}
}
