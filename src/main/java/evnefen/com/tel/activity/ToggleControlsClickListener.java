/*
 * Toggles playback on click, keyed on the play button's visibility. GONE pauses the video and
 * shows the button, VISIBLE starts the player if present and hides the button, and INVISIBLE does
 * nothing.
 */
package evnefen.com.tel.activity;

import android.view.View;

final class ToggleControlsClickListener
implements View.OnClickListener {
	final PlayVideoActivity activity;

	ToggleControlsClickListener(PlayVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (View.GONE == activity.videoButton.getVisibility()) {
			activity.pauseVideo();
			activity.videoButton.setVisibility(View.VISIBLE);
		} else if (View.VISIBLE == activity.videoButton.getVisibility()) {
			if (null != activity.mediaPlayer) {
				activity.mediaPlayer.start();
			}

			activity.videoButton.setVisibility(View.GONE);
		}
	}
}
