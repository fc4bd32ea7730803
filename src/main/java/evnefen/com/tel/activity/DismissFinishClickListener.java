/*
 * Click handler that dismisses the given dialog and then finishes PlayVideoActivity, closing the
 * dialog before its activity goes away.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

final class DismissFinishClickListener implements View.OnClickListener {
	final PlayVideoActivity activity; 
	private final Dialog dialog;
	
	DismissFinishClickListener (PlayVideoActivity activity, Dialog dialog) {
		this.activity = activity; this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}

}
