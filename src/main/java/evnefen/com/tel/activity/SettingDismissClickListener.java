/*
 * Click handler that closes a SettingActivity dialog by passing it to activity.dismissDialog, and
 * does nothing else.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

final class SettingDismissClickListener implements View.OnClickListener {
	final SettingActivity activity;
	final private Dialog dialog;
	
	SettingDismissClickListener (SettingActivity activity, Dialog dialog) {
		this.activity = activity; this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		activity.dismissDialog(dialog);
	}

}
