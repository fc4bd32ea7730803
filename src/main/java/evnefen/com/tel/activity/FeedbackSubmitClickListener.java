/*
 * Submit button for the feedback dialog: it reads the EditText, hands the text to
 * SettingActivity.submitFeedback, closes the dialog and logs the submit event.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;

final class FeedbackSubmitClickListener implements
		View.OnClickListener {
	final SettingActivity activity;
	private final EditText input;
	private final Dialog dialog;

	FeedbackSubmitClickListener (SettingActivity activity, EditText input, Dialog dialog) {
		this.activity = activity; this.input = input; this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// The text is read at click time, so an empty field gives an empty string, which passes
		// the null check and is still submitted.
		String value = input.getText().toString();
		if (value != null) {
			activity.submitFeedback(value);
			activity.dismissDialog(dialog);
			StatService.onEvent(activity, "advice_feedback", "提交意见反馈", 1);
		}
	}
}
