/*
 * Dialog key handler that consumes only the first Back press: it returns true when keyCode is Back
 * and the repeat count is zero, and false for any other key or for repeats.
 */
package evnefen.com.tel.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final SettingActivity activity;
	
	BackKeyListener (SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
	}

}
