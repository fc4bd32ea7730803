/*
 * Deletes the download named by the stored id and name through the bound download service, then
 * rebuilds the list; when no service is bound it only closes the activity's dialog.
 */
package evnefen.com.tel.activity;

import android.view.View;

final class DownloadCancelListener implements View.OnClickListener {

    private final String id;

    private final String name;

    final DownloadManagerActivity activity;

    DownloadCancelListener(final DownloadManagerActivity activity, final String id, final String name) {

        this.activity = activity;
        this.id = id;
        this.name = name;
    }

    public final void onClick(View view) {

        if (this.activity.downloadService != null) {
            this.activity.downloadService.deleteDownload(this.id, this.name);
            this.activity.refreshList();
        }
        this.activity.dialog.dismiss();
    }
}
