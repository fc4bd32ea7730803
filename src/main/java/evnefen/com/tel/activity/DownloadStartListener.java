/*
 * Starts a download from a confirmation dialog: it passes the stored URL, picture path, key, size
 * and file name to the bound download service along with the activity's handler, records a
 * download_video event with Baidu Mobile Stats, and closes the dialog.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

import com.baidu.mobstat.StatService;

final class DownloadStartListener implements View.OnClickListener {

    private final Dialog dialog;

    private final String videoUrl;

    private final String picPath;

    private final String fileKey;

    private final String size;

    private final String fileName;

    final DownloadManagerActivity activity;

    DownloadStartListener(final DownloadManagerActivity activity, final String videoUrl, final String picPath,
                          final String fileKey, final String size, final String fileName, final Dialog dialog) {


        this.activity = activity;
        this.videoUrl = videoUrl;
        this.picPath = picPath;
        this.fileKey = fileKey;
        this.size = size;
        this.fileName = fileName;
        this.dialog = dialog;
    }

    public final void onClick(View view) {

        // Unlike the cancel listener, this does not check that downloadService is bound.
        this.activity.downloadService.startDownload(this.videoUrl, this.picPath, this.fileKey, this.size, this.fileName,
                this.activity.handler);
        StatService.onEvent(activity.context, "download_video", "eventLabel", 1);
        this.dialog.dismiss();
    }
}
