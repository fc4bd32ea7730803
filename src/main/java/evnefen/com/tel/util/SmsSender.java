package evnefen.com.tel.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

/**
 * Sends a text to the caller, or opens the SMS composer for them.
 */
public final class SmsSender {

	/**
	 * The result comes back as a "SENT_SMS_ACTION" broadcast.
	 */
	public static void sendSms(String number, String text, Context context) {
		PendingIntent sent = PendingIntent.getBroadcast(context, 0, new Intent("SENT_SMS_ACTION"), 0);
		SmsManager.getDefault().sendTextMessage(number, null, text, sent, null);
	}

	public static void composeSms(String number, Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
