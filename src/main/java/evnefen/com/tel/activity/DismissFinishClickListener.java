package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog, then the activity that showed it.
 */
final class DismissFinishClickListener implements View.OnClickListener {
	final PlayVideoActivity activity; 
	private final Dialog dialog;
	
	DismissFinishClickListener (PlayVideoActivity activity1, Dialog dialog1) {
		this.activity = activity1; this.dialog = dialog1;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}

}
