/*
 * Plays the local video file named by the "p_v_p" Intent extra, in a loop on a SurfaceView.
 * onStart sets up the views and player once per instance, saves the current audio state, and then
 * switches it to speaker output in communication mode. When the surface exists, surfaceCreated
 * resets the player, prepares the file synchronously and starts it. A screen-bright wake lock is
 * held from onResume to onPause, and onPause also pauses playback. onDestroy releases the player
 * and restores the saved audio settings. Two helpers show dialogs whose button listeners receive
 * this activity, the dialog and the video path.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evnefen.com.tel.R;

/**
 * @ClassName PlayVideoActivity
 * @Description 播放视频或则视频预览
 */
public class PlayVideoActivity extends ThemedActivity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback {

	Context context;
	private RelativeLayout gobackLayout;
	private TextView titleView;
	private Button useButton;
	Button videoButton;
	private SurfaceView surfaceView;
	MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private PowerManager.WakeLock wakeLock;
	private String tag = "PlayVideoActivity----->";
	private String pathExtraKey = "p_v_p";
	String pathKey = "v_path";
	boolean flag = false;
	String videoPath = null;
	/** Audio mode, speakerphone and microphone mute as they were before this screen changed them */
	private int audioMode;
	private boolean speakerphoneOn;
	private boolean microphoneMute;
	

	/**
	 * Shows a one-button dialog; its listener gets both the activity and the dialog.
	 */
	void showSuccessDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_success,
				 null);
		Dialog dialog = new Dialog(this, R.style.CustomTheme_Dialog);
		dialog.setContentView(view);
		Button sureBtn = (Button) view.findViewById(R.id.sureBtn);
		sureBtn.setOnClickListener(new DismissFinishClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Both button listeners receive the same path and dialog.
	 */
	public final void showChoiceDialog(String path) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_friend_set_pro,
				 null);
		Dialog dialog = new Dialog(context, R.style.CustomTheme_Dialog);
 		dialog.setContentView(view);
		Button allTel  = (Button) view.findViewById(R.id.all_tel_Btn);
		Button setTel = (Button) view.findViewById(R.id.set_tel_Btn);
		allTel.setOnClickListener(new SetAllVideoClickListener(this,path,dialog));
		setTel.setOnClickListener(new ContactPickClickListener(this,dialog,path));
		dialog.show();
	}

	/**
	 * Pauses only while playing, so it does nothing before playback starts or when playback is
	 * already paused.
	 */
	public final void pauseVideo() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// While this screen is in front, the volume keys adjust the music stream instead of the
		// ringer.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.local_play_vide_view);

	}

	@Override
	protected void onDestroy() {

		// Clearing the flag means the next playback screen shows the use button again, unless the
		// flag is set again first.
		MyApplication application = MyApplication.getInstance();
		if (application != null) {
			MyApplication.getInstance().videoSelected = false;
		}

		if (mediaPlayer != null) {

			mediaPlayer.stop();
			// After release the player cannot be used again; the field keeps the released object.
			mediaPlayer.release();

		}
		// Puts back the audio routing that onStart changed.
		if (surfaceHolder != null) {
			// surfaceHolder is set only in the onStart block that also saved these three values,
			// so this restores what was actually captured.
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(audioMode);
			audioManager.setSpeakerphoneOn(speakerphoneOn);
			audioManager.setMicrophoneMute(microphoneMute);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The lock is released and nulled together, so onResume acquires a new one and each resume
		// is paired with this release.
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock = null;
			}
		}
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				// The play button reappears only when playback was actually running at pause time.
				videoButton.setVisibility(View.VISIBLE);
			}
		}
		super.onPause();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {

		if (wakeLock == null) {
			PowerManager pm = (PowerManager) this
					.getSystemService(Context.POWER_SERVICE);
			// The tag is the class's canonical name.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					getClass().getCanonicalName());
			wakeLock.acquire();
		}
		super.onResume();
	}

	@Override
	protected void onStart() {

		Intent intent = getIntent();
		// Read on every onStart, before the one-time setup, so surfaceCreated always uses the
		// current Intent's path.
		videoPath = intent.getStringExtra(pathExtraKey);
		
		// onStart runs again after each stop, but this setup only runs the first time.
		if (surfaceHolder == null) {
			Log.i(tag, "inintView-------------------PlayVideoActivity");
			surfaceView = (SurfaceView) findViewById(R.id.mySurfaceView);
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(this);
			// Fixes the surface buffer at 320 by 220; the view scales it.
			surfaceHolder.setFixedSize(320, 220);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			AudioManager audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			// Saved before the changes below, so onDestroy can put back the user's earlier audio
			// state.
			audioMode = audioManager.getMode();
			speakerphoneOn = audioManager.isSpeakerphoneOn();
			microphoneMute = audioManager.isMicrophoneMute();
			audioManager.setMicrophoneMute(false);
			audioManager.setSpeakerphoneOn(true);
			// Routes sound through the speaker in communication mode while the video plays, until
			// onDestroy.
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			// surfaceCreated uses this player and videoButton, so both must be assigned before the
			// surface callback fires.
			mediaPlayer = new MediaPlayer();

			titleView = (TextView) findViewById(R.id.play_top_title);
			titleView.setText("播放视频");
			gobackLayout = (RelativeLayout) findViewById(R.id.play_goback_layout);
			useButton = (Button) findViewById(R.id.play_use);
			// When the application's videoSelected flag is set, the use button is both hidden and
			// disabled.
			if(MyApplication.getInstance().videoSelected){
				useButton.setVisibility(View.GONE);
				useButton.setEnabled(false);
			}
			
			videoButton = (Button) findViewById(R.id.play_video_btn);

			gobackLayout.setOnClickListener(new FinishClickListener(this));
			useButton.setOnClickListener(new UseVideoClickListener(this));
			videoButton.setOnClickListener(new PlayClickListener(this));
			surfaceView.setOnClickListener(new ToggleControlsClickListener(this));
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width,
			int height) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w,
			int h) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// reset returns the player to its idle state, so setDataSource works again when the
		// surface is recreated.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
		// The play button is hidden because playback starts right below.
		if(videoButton.getVisibility() == View.VISIBLE){
			videoButton.setVisibility(View.GONE);
		}
		// prepare runs synchronously on the main thread. Any failure is only printed, which leaves
		// the player stopped.
		try {
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		Log.i(tag, "surfaceDestroyed");
	}

}
