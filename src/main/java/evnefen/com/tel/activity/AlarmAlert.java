/*
 * Shows a call-back reminder dialog for a person whose name and number come from intent extras. It
 * marks the alarm as showing on the application. Unless the application's main flag is set, it
 * also vibrates and loops the default ringtone. onDestroy clears the flag, stops the vibration and
 * releases the player.
 */
package evnefen.com.tel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import java.io.IOException;

import evnefen.com.tel.R;

public class AlarmAlert extends Activity {
	
	private MediaPlayer mediaPlayer;
	private Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before anything else and cleared only in onDestroy, so the application sees the
		// alarm as showing for this activity's whole lifetime.
		MyApplication.setAlarmShowing(true);
		if (!MyApplication.isMainFlag()) {
			vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
			// The pattern alternates wait and vibrate times in milliseconds, and repeat index 2
			// loops from the third entry. That gives 100 ms wait, 10 ms buzz, then 100 ms wait and
			// 1000 ms buzz over and over until cancel.
			long[] pattern = { 100, 10, 100, 1000 };
			vibrator.vibrate(pattern, 2);
			Uri alert = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			mediaPlayer = new MediaPlayer();
			// Records whether setDataSource succeeded, so the player is never prepared without a
			// source.
			boolean hasSource = false;
			try {
				mediaPlayer.setDataSource(AlarmAlert.this, alert);
				hasSource = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	
			AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			// The ringtone is prepared and played only when it could be set and ring volume is
			// nonzero. Otherwise, as in silent mode, only the vibration runs.
			if (hasSource && audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				mediaPlayer.setLooping(true);
				
				try {
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		Intent intent = getIntent();
		String personName = intent.getStringExtra("call_person_name");
		String personNumber = intent
				.getStringExtra("call_person_number");
		// The number is shown instead of the name when there is no name or the name is the fixed
		// stranger label.
		String showMessName;
		if (personName == null) {
			showMessName = personNumber;
		} else if (personName.equals("陌生人")) {
			showMessName = personNumber;
		} else {
			showMessName = personName;
		}
		AlertDialog.Builder alarmBuilder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog stays until the close or dial button is pressed.
		alarmBuilder
				.setCancelable(false)
				.setIcon(R.drawable.video)
				.setTitle("悠来电提醒!")
				.setMessage("  请给" + showMessName + "回电")
				.setPositiveButton("关闭", new AlarmStopClickListener(this))
				.setNegativeButton("拨号",
						new AlarmCallListener(this, personNumber)).show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both objects are null when the main flag was set in onCreate, so each is checked.
		MyApplication.setAlarmShowing(false);
		if (vibrator != null) {
			vibrator.cancel();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
