package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

import com.baidu.mobstat.StatService;

final class DownloadStartListener implements View.OnClickListener {

    private final Dialog dialog;

    private final String url;

    private final String name;

    private final String path;

    private final String id;

    private final String label;

    final DownloadManagerActivity activity;

    DownloadStartListener(final DownloadManagerActivity activity, final String url, final String name,
                          final String path, final String id, final String label, final Dialog dialog) {


        this.activity = activity;
        this.url = url;
        this.name = name;
        this.path = path;
        this.id = id;
        this.label = label;
        this.dialog = dialog;
    }

    /**
     * Queues the download with the activity handler so progress messages come back to it, logs a
     * download_video event, then closes the dialog. Relies on downloadService having been set by
     * DownloadServiceConnection.
     */
    public final void onClick(View view) {

        this.activity.downloadService.startDownload(this.url, this.name, this.path, this.id, this.label,
                this.activity.handler);
        StatService.onEvent(activity.context, "download_video", "eventLabel", 1);
        this.dialog.dismiss();
    }
}
