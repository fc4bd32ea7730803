/*
 * On click, starts the activity's media player if one exists and hides its play button.
 */
package evnefen.com.tel.activity;

import android.view.View;

final class PlayClickListener
implements View.OnClickListener {
	final PlayVideoActivity activity;

	PlayClickListener(PlayVideoActivity activity) {
		this.activity = activity;
	}

	/** 播放事件 */
	@Override
	public final void onClick(View v) {
		if (null != activity.mediaPlayer) {
			activity.mediaPlayer.start();
		}

		// The button is hidden even when no player exists.
		activity.videoButton.setVisibility(View.GONE);
	}
}
