package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

final class DownloadDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    final DownloadManagerActivity activity;

    DownloadDismissListener(final DownloadManagerActivity activity, final Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; no download is started or changed.
     */
    public final void onClick(View view) {

        this.dialog.dismiss();
    }
}
