/*
 * Holds shared, reassignable key strings for alarm and SMS types.
 */
package evnefen.com.tel.util;

public final class IntentKeys {
	
	public static String alarmTypeKey = "alarm_type" ;
	public static String smsTypeKey = "sms_type" ;
}
