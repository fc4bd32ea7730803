/*
 * Click handler in SettingActivity's theme dialog. If the current theme is AppTheme_Default, it
 * ticks metal, clears default, closes the dialog, saves AppTheme_Metal, restarts the activity and
 * sets the skin label. Otherwise it only closes the dialog and touches no checkbox.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import evnefen.com.tel.R;
import evnefen.com.tel.util.ThemeUtil;

final class ThemeDefaultRepeatClickListener implements
		View.OnClickListener {
	final SettingActivity activity;
	private final CheckBox defaultBox, metalBox;
	private final Dialog dialog;
	
	ThemeDefaultRepeatClickListener (SettingActivity activity, CheckBox defaultBox, CheckBox metalBox, Dialog dialog) {
		this.activity = activity; this.defaultBox = defaultBox;
		this.metalBox = metalBox; this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.theme == R.style.AppTheme_Default) {
			defaultBox.setChecked(false);
			metalBox.setChecked(true);
			activity.dismissDialog(dialog);
			// Inside this branch the theme was just checked as Default, so the ternary always
			// yields AppTheme_Metal.
			ThemeUtil.setTheme(activity, activity.theme 
					== R.style.AppTheme_Default ? R.style.AppTheme_Metal 
							: R.style.AppTheme_Default);
			activity.restartActivity();
			activity.skinText.setText("金属色");
		} else {
			activity.dismissDialog(dialog);
		}
	}
}
