package evnefen.com.tel.window;

/**
 * Called when the answer control of BeyongVideoView is clicked.
 */
public interface AnswerListener
{
	void onAnswer();
}
