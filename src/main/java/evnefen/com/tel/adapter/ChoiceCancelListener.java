/*
 * Closes the confirm dialog from ChoiceVideoAdapter.showSetDialog without touching preferences,
 * ringtone or database, and without leaving the screen.
 */
package evnefen.com.tel.adapter;

import android.app.Dialog;
import android.view.View;

final class ChoiceCancelListener implements View.OnClickListener {

	private final Dialog dialog;

	final ChoiceVideoAdapter owner;

	ChoiceCancelListener(ChoiceVideoAdapter owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
