/*
 * Click handler that makes one video the default for every incoming call. It stores the path under
 * "global" in the video prefs, sets it as the ringtone, logs a stat, closes the dialog and shows
 * the success dialog.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

import com.baidu.mobstat.StatService;

import evnefen.com.tel.util.PhoneUtil;

final class SetAllVideoClickListener implements View.OnClickListener {
	final PlayVideoActivity activity; 
	private final String path;
	private final Dialog dialog;
	
	SetAllVideoClickListener (PlayVideoActivity activity, String path, Dialog dialog) {
		this.activity = activity; this.path = path; this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// commit() writes synchronously, so the "global" entry is saved before setRingtone and the
		// success dialog run.
		MyApplication.getVideoPrefs().edit()
            .putString("global", path).commit();
		PhoneUtil.setRingtone(path, activity.context);
		StatService.onEvent(activity.context, "set_video_to_all", "所有来电", 1);
		dialog.dismiss();
		activity.showSuccessDialog();
	}

}
