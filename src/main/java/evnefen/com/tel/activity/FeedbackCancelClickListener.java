/*
 * Cancel button for the feedback dialog: it closes the dialog through
 * SettingActivity.dismissDialog and then logs an advice_feedback StatService event with the cancel
 * label.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.view.View;

import com.baidu.mobstat.StatService;

final class FeedbackCancelClickListener implements
		View.OnClickListener {
	final SettingActivity activity;
	private final Dialog dialog;
	
	
	FeedbackCancelClickListener (SettingActivity activity, Dialog dialog) {
		this.activity = activity; this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		activity.dismissDialog(dialog);
		
		StatService.onEvent(activity, "advice_feedback", "取消意见反馈", 1);
	}
}
