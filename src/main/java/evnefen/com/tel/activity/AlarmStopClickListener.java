/*
 * Dialog button handler that calls PhoneUtil.scheduleCallAlarm with the AlarmAlert, two nulls,
 * 1000 and "0", then finishes the AlarmAlert activity.
 */
package evnefen.com.tel.activity;

import android.content.DialogInterface;

import evnefen.com.tel.util.PhoneUtil;

final class AlarmStopClickListener implements DialogInterface.OnClickListener {
	
	final AlarmAlert alert;
	
	AlarmStopClickListener (AlarmAlert alert) {
		this.alert = alert;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PhoneUtil.scheduleCallAlarm(alert, null, null, 1000, "0");
		alert.finish();
	}
}
