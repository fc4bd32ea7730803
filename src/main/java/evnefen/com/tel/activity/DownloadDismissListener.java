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
     * Closes the dialog and starts nothing; the rows are bound again, so the tapped row's state
     * comes back from its files.
     */
    public final void onClick(View view) {

        this.activity.adapter.notifyDataSetChanged();
        this.dialog.dismiss();
    }
}
