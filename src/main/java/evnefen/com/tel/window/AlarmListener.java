package evnefen.com.tel.window;

/**
 * Called when the remind-me control of BeyongVideoView is clicked.
 */
public interface AlarmListener
{
	void onAlarm();
}
