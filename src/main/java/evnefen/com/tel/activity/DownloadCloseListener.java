/*
 * Closes the activity's shared dialog on click, leaving downloads and the list exactly as they
 * were.
 */
package evnefen.com.tel.activity;

import android.view.View;

final class DownloadCloseListener implements View.OnClickListener {

    final DownloadManagerActivity activity;

    DownloadCloseListener(final DownloadManagerActivity activity) {

        this.activity = activity;
    }

    public final void onClick(View view) {

        this.activity.dialog.dismiss();
    }
}
