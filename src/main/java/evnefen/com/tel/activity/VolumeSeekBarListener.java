/*
 * SeekBar listener that sets the ring stream volume to each progress value. It keeps that value in
 * activity.currentVolume and logs a set_volume event on every change, including programmatic ones.
 */
package evnefen.com.tel.activity;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.baidu.mobstat.StatService;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SettingActivity activity;
	
	VolumeSeekBarListener (SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress is used directly as the volume index, so progress 5 sets ring volume index 5;
		// flag 0 shows no system volume UI.
		activity.audioManager.setStreamVolume(
				AudioManager.STREAM_RING, progress, 0);
		activity.currentVolume = progress;
		StatService.onEvent(activity, "set_volume", "设置音量", 1);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {

	}
}
