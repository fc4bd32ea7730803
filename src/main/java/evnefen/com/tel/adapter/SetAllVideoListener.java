/*
 * Applies a local video to all incoming calls: it stores the path under the "global" video
 * preference key, sets it as ringtone, logs the event, then swaps the choice dialog for a success
 * dialog.
 */
package evnefen.com.tel.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.baidu.mobstat.StatService;

import evnefen.com.tel.R;
import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.util.PhoneUtil;

final class SetAllVideoListener implements View.OnClickListener {
	final LocalVideoAdapter owner;
	private final Dialog dialog;
	private final String path;

	SetAllVideoListener(LocalVideoAdapter owner, String path, Dialog dialog) {
		this.owner = owner;
		this.path = path;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// commit writes synchronously, so the stored path is in place before the ringtone call.
		MyApplication.getVideoPrefs().edit().putString("global", this.path).commit();
		PhoneUtil.setRingtone(this.path, owner.context);
		StatService.onEvent(owner.context, "set_video_to_all", "所有来电", 1);
		dialog.dismiss();
		
		// The success dialog is a fresh Dialog, closed by SuccessDismissListener.
		View layout = LayoutInflater.from(owner.context).inflate(R.layout.dialog_success, null);
		final Dialog alertDialog = new Dialog(owner.context, R.style.CustomTheme_Dialog);
		alertDialog.setContentView(layout);
		Button sureBtn=(Button) layout.findViewById(R.id.sureBtn);
		sureBtn.setOnClickListener(new SuccessDismissListener(owner, alertDialog));
		alertDialog.show();
	}
}
