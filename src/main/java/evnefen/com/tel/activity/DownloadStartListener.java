package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

import com.baidu.mobstat.StatService;

final class DownloadStartListener implements View.OnClickListener {

    private final Dialog dialog;

    private final String title;

    private final String url;

    private final String fileKey;

    private final String size;

    private final String fileName;

    final DownloadManagerActivity activity;

    DownloadStartListener(final DownloadManagerActivity activity, final String title, final String url,
                          final String fileKey, final String size, final String fileName, final Dialog dialog) {


        this.activity = activity;
        this.title = title;
        this.url = url;
        this.fileKey = fileKey;
        this.size = size;
        this.fileName = fileName;
        this.dialog = dialog;
    }

    /**
     * Queues the download with the activity handler so progress messages come back to it, logs a
     * download_video event, then closes the dialog. Relies on downloadService having been set by
     * DownloadServiceConnection.
     */
    public final void onClick(View view) {

        this.activity.downloadService.startDownload(this.title, this.url, this.fileKey, this.size, this.fileName,
                this.activity.handler);
        StatService.onEvent(activity.context, "download_video", "eventLabel", 1);
        this.dialog.dismiss();
    }
}
