/*
 * Button handler for the alarm alert dialog: it places a call to the stored number, has PhoneUtil
 * schedule a call alarm, then closes the alert activity.
 */
package evnefen.com.tel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import evnefen.com.tel.util.PhoneUtil;

final class AlarmCallListener implements DialogInterface.OnClickListener {

    /**
     * Owning activity.
     */
    final AlarmAlert alert;

    private final String number;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // ACTION_CALL places the call directly instead of opening the dialer, so the app needs the
        // call-phone permission.
        Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        alert.startActivity(dialIntent);
        PhoneUtil.scheduleCallAlarm(alert, null, null, 1 * 1000, "0");

        //结束自己
        alert.finish();
    }

    AlarmCallListener(AlarmAlert alert, String number) {
        this.alert = alert;
        this.number = number;
    }
}
