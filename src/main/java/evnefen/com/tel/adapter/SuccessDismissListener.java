/*
 * Closes the success dialog that SetAllVideoListener shows after applying a video to all calls;
 * the setting is already stored by then.
 */
package evnefen.com.tel.adapter;

import android.app.Dialog;
import android.view.View;

final class SuccessDismissListener implements View.OnClickListener {
	final LocalVideoAdapter owner;
	private final Dialog dialog;

	SuccessDismissListener(LocalVideoAdapter owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
