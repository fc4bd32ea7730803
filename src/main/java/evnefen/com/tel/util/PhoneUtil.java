package evnefen.com.tel.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.HashMap;

import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.database.IncomingPersonDatabase;

/**
 * Phone-side helpers: ringtones, contact lookup, audio routing, call reminders and device info.
 */
public final class PhoneUtil {

	/**
	 * Registers the file in MediaStore as a ringtone (or reuses its row) and returns its uri.
	 */
	private static Uri registerRingtone(String path, Context context) {
		ContentResolver resolver = context.getContentResolver();
		File file = new File(path);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, file.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp4");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		Uri table = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		Cursor cursor = resolver.query(table, new String[] { MediaStore.MediaColumns._ID },
				MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() }, null);
		Uri uri = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				uri = ContentUris.withAppendedId(table, cursor.getLong(0));
				resolver.update(uri, values, null, null);
			}
			cursor.close();
		}
		return uri != null ? uri : resolver.insert(table, values);
	}

	/**
	 * Makes the file the default phone ringtone.
	 */
	public static void setRingtone(String path, Context context) {
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
				registerRingtone(path, context));
	}

	/**
	 * Makes the file the custom ringtone of one contact.
	 */
	public static void setRingtoneForContact(String path, String contactId, Context context) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, registerRingtone(path, context).toString());
		context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id = ?",
				new String[] { String.valueOf(contactId) });
	}

	/**
	 * The contact id of a phone number as text, or null when no contact has it.
	 */
	public static String getContactIdByNumber(String number, Context context) {
		return lookupContact(number, ContactsContract.PhoneLookup._ID, context);
	}

	/**
	 * The display name of a phone number, or "陌生人" when no contact has it.
	 */
	public static String getContactName(String number, Context context) {
		String name = lookupContact(number, ContactsContract.PhoneLookup.DISPLAY_NAME, context);
		return name != null ? name : "陌生人";
	}

	private static String lookupContact(String number, String column, Context context) {
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
		String value = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				value = cursor.getString(0);
			}
			cursor.close();
		}
		return value;
	}

	/**
	 * The carrier of a mobile number from its first three digits: 移动, 联通 or 电信, else "".
	 */
	public static String getCarrierName(String prefix, Context context) {
		String head = prefix.substring(0, 3);
		if ("134,135,136,137,138,139,147,148,150,151,152,157,158,159,172,178,182,183,184,187,188,195,197,198"
				.contains(head)) {
			return "移动";
		}
		if ("130,131,132,145,146,155,156,166,167,171,175,176,185,186,196".contains(head)) {
			return "联通";
		}
		if ("133,149,153,162,173,174,177,180,181,189,190,191,193,199".contains(head)) {
			return "电信";
		}
		return "";
	}

	private static AudioManager audio(Context context) {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static boolean isMicrophoneMuted(Context context) {
		return audio(context).isMicrophoneMute();
	}

	public static void setMicrophoneMuted(Context context, boolean muted) {
		audio(context).setMicrophoneMute(muted);
	}

	public static boolean isSpeakerphoneOn(Context context) {
		return audio(context).isSpeakerphoneOn();
	}

	public static void setSpeakerphone(Context context, boolean on) {
		audio(context).setSpeakerphoneOn(on);
	}

	/**
	 * Sets a one-off alarm for AlarmReceiver after delay ms. Mode "1" is a reminder for one caller,
	 * with the caller's row id in incoming_person_number as request code; mode "0" is the shared
	 * alarm with request code -1.
	 */
	public static void scheduleCallAlarm(Context context, String name, String number, int delay, String mode) {
		int code = -1;
		if ("1".equals(mode)) {
			IncomingPersonDatabase database = new IncomingPersonDatabase(context);
			code = database.getNumberId(number);
			database.close();
		}
		Intent intent = new Intent("android.alarm.demo.action");
		intent.putExtra("call_person_setting_time", mode);
		intent.putExtra("call_person_name", name);
		intent.putExtra("call_person_number", number);
		intent.putExtra("call_person_alarm_id", String.valueOf(code));
		PendingIntent sender = PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, sender);
	}

	/**
	 * "DeviceId": the telephony device id, else AppConstants.defaultDeviceId; "PhoneModel":
	 * Build.MODEL.
	 */
	public static HashMap<String, String> getDeviceInfo() {
		String deviceId = null;
		try {
			TelephonyManager telephony = (TelephonyManager) MyApplication.getInstance()
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telephony.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("DeviceId", deviceId != null ? deviceId : AppConstants.defaultDeviceId);
		info.put("PhoneModel", Build.MODEL);
		return info;
	}

	/**
	 * A download count as shown to the user, e.g. "120" gives "120次".
	 */
	public static String formatCallCount(String count) {
		return count + "次";
	}

	/**
	 * Free bytes on the file system holding the path.
	 */
	public static long getAvailableStorage(String path) {
		return new StatFs(path).getAvailableBytes();
	}

	/**
	 * Ignores the system font size, so layouts keep their designed text size.
	 */
	public static void resetFontScale(Activity activity) {
		Resources resources = activity.getResources();
		Configuration configuration = resources.getConfiguration();
		configuration.fontScale = 1.0f;
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}
}
