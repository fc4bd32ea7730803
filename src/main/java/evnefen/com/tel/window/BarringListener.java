package evnefen.com.tel.window;

/**
 * Called when the reject control of BeyongVideoView is clicked.
 */
public interface BarringListener
{
	void onBarring();
}
