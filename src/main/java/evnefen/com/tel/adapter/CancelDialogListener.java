/*
 * Closes the delete confirmation dialog that LocalVideoAdapter.showDeleteDialog opens, leaving the
 * file and list untouched.
 */
package evnefen.com.tel.adapter;

import android.app.Dialog;
import android.view.View;

final class CancelDialogListener implements View.OnClickListener {
	private final Dialog dialog;
	final LocalVideoAdapter owner;

	CancelDialogListener(LocalVideoAdapter owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
