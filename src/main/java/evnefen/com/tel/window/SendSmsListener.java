package evnefen.com.tel.window;

/**
 * Called when the SMS reply control of BeyongVideoView is clicked.
 */
public interface SendSmsListener
{
	void onSendSms();
}
