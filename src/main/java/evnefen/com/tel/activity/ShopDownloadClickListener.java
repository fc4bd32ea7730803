/*
 * Download button on the shop detail dialog. It marks the video as downloading, refreshes the
 * buttons and starts the download through the bound download service. When asked, it also writes a
 * count to a file, then logs a stat and closes the dialog.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

import com.baidu.mobstat.StatService;

import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.FileUtils;

final class ShopDownloadClickListener implements View.OnClickListener {
	final ShopDetailActivity activity;
	private final String url;
	private final String title;
	private final String fileName;
	private final boolean recordStat;
	private final int index;
	private final Dialog dialog;
	
	ShopDownloadClickListener (ShopDetailActivity act1, String url1, String title1,
			String fileName1, boolean recordStat1, int index1, Dialog dialog1) {
		this.activity = act1; this.url = url1; this.title = title1;
		this.fileName = fileName1; this.recordStat = recordStat1;
		this.index = index1; this.dialog = dialog1;
	}
	
	@Override
	public final void onClick(View v) {
		// A count of 1 means a download has started; updateButtons reads this value, so it is set
		// before that call.
		activity.videoDetail.count = 1;
		activity.updateButtons();
		// downLoadService is assigned in ShopServiceConnection.onServiceConnected, so the service
		// must already be bound when this click happens.
		activity.downLoadService.startDownload(url, title, activity.videoDetail.itemId, 
				fileName, activity.videoDetail.icon, activity.handler);
		// record video download
		if (recordStat) {
			// Stores index + 1 as text; for example, index 4 writes "5" to videoCountFile.
			FileUtils.writeTextFile(AppConstants.videoCountFile, String.valueOf(index + 1), activity);
		}
		StatService.onEvent(activity.context, "download_video", "eventLabel", 1);
		dialog.dismiss();
	}
}
