/*
 * Click handler in SettingActivity's theme dialog that moves from the metal theme. When the theme
 * is AppTheme_Metal, it ticks the default box, clears metal, closes the dialog, saves
 * AppTheme_Default through ThemeUtil, restarts the activity and sets the skin label.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import evnefen.com.tel.R;
import evnefen.com.tel.util.ThemeUtil;

final class ThemeMetalClickListener implements View.OnClickListener {
	final SettingActivity activity;
	private final CheckBox defaultBox, metalBox;
	private final Dialog dialog;
	
	ThemeMetalClickListener (SettingActivity activity, CheckBox defaultBox, CheckBox metalBox, Dialog dialog) {
		this.activity = activity; this.defaultBox = defaultBox;
		this.metalBox = metalBox; this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// When metal is not active, only the default box is checked and the dialog closed; the theme
		// stays as it is.
		if (activity.theme == R.style.AppTheme_Metal) {
			defaultBox.setChecked(true);
			metalBox.setChecked(false);
			activity.dismissDialog(dialog);
			// Inside this branch the theme was just checked as Metal, so the ternary always yields
			// AppTheme_Default.
			ThemeUtil.setTheme(activity, 
					activity.theme == R.style.AppTheme_Metal 
					? R.style.AppTheme_Default : R.style.AppTheme_Metal);
			// The saved theme takes effect through restartActivity; setting the checkboxes alone
			// does not change the theme.
			activity.restartActivity();
			activity.skinText.setText("蔚蓝色");
		} else {
			defaultBox.setChecked(true);
			activity.dismissDialog(dialog);
		}
	}

}
