/*
 * Handler callback for SettingActivity's update and feedback replies. Codes 0 and -1 show toasts,
 * 1 opens a dialog offering the update at the url in msg.obj, and 13 and 14 toast the feedback
 * result. After every message that does not carry a Thread, the progress dialog is dismissed if it
 * is showing.
 */
package evnefen.com.tel.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import evnefen.com.tel.R;

final class UpdateMessageHandler implements Handler.Callback {
	final SettingActivity activity;
	
	UpdateMessageHandler (SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		boolean flag = false;
		if (msg.obj != null && msg.obj instanceof Thread) {
			// messages carrying a Thread are ignored
		} else {
			switch (msg.what) {
				case 0:
					Toast.makeText(activity.context, activity.getString(R.string.far_out_version), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// Code 1 needs a non-null msg.obj; its toString() is the url handed to
					// InstallUpdateClickListener.
					final String url = msg.obj.toString();
					// The positive button carries the cancel text and does nothing, while the
					// negative button carries the confirm text and starts the download.
					new AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.attent))
					.setMessage(activity.getString(R.string.find_new_version))
					.setPositiveButton(activity.getString(R.string.cancelText),
							new NoOpClickListener(this))
					.setNegativeButton(activity.getString(R.string.sureText),
							new InstallUpdateClickListener(this, url)).show();
					break;
				case -1:
					Toast.makeText(activity.context, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
					break;
				case 13:
					Toast.makeText(activity.context, "反馈成功！", Toast.LENGTH_SHORT).show();
					break;
				case 14:
					Toast.makeText(activity.context, "反馈失败！", Toast.LENGTH_SHORT).show();
					break;
				default:
					
					break;
			}
			// Runs after every code, including default, so any reply ends the progress dialog.
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}			
		}
		// flag is never changed, so false is returned and the Handler's own handleMessage also
		// runs.
		return flag;
	}
}
