/*
 * Settings screen: onCreate reads the skin, ring volume, video ringtone flag and vibration flag
 * into the widgets, and registers this activity as the click listener of each row, so onClick
 * routes every tap through one switch. The two toggles are written to preferences the moment they
 * are clicked. The update check and feedback post run as background work that reports back through
 * mainHandler. Skin and feedback dialogs are built in code, and their listeners call back into
 * dismissDialog and submitFeedback.
 */
package evnefen.com.tel.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.sharesdk.ShareSdk;

import evnefen.com.tel.R;
import evnefen.com.tel.util.ApkInstaller;
import evnefen.com.tel.util.CommentPostTask;
import evnefen.com.tel.util.CommentSendTask;
import evnefen.com.tel.util.PhoneUtil;

/**
 * 设置界面：皮肤、铃声音量、视频铃声与振动开关、检查更新、意见反馈、分享、下载管理、关于
 */
public class SettingActivity extends ThemedActivity implements View.OnClickListener {

	/** 当前皮肤名称 */
	TextView skinText;
	Context context;
	/** 检查更新时的进度框 */
	ProgressDialog progressDialog;
	/** 更新检查、意见反馈与分享的结果 */
	Handler mainHandler;
	AudioManager audioManager;
	/** 当前铃声音量 */
	int currentVolume;

	/**
	 * Stays 0 if the package lookup fails; the same value goes to the update check and to the
	 * download record.
	 */
	private int versionCode = 0;
	/** 设备号 */
	private String deviceId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_activity);
		context = this;
		// Built on the main thread, so its callback runs there; it must exist before any click,
		// because checkVersion and submitFeedback are handed this instance.
		mainHandler = new Handler(new UpdateMessageHandler(this));
		// PhoneUtil substitutes AppConstants.defaultDeviceId when the telephony id is missing or
		// refused, so this is not null from that path.
		deviceId = PhoneUtil.getDeviceInfo().get("DeviceId");
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		skinText = (TextView) findViewById(R.id.setting_skin_text);
		// theme comes from ThemedActivity; any theme other than the metal one shows the default
		// name.
		skinText.setText(theme == R.style.AppTheme_Metal ? "金属色" : "蔚蓝色");

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Bar maximum and progress both use STREAM_RING, so one bar step is one volume step, e.g.
		// max 7 with current 5 puts the thumb at 5 of 7.
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		SeekBar volumeBar = (SeekBar) findViewById(R.id.setting_volume_seekbar);
		volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
		volumeBar.setProgress(currentVolume);
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

		CheckBox videoCheck = (CheckBox) findViewById(R.id.setting_video_check);
		// Checked only when "program" is exactly "2"; a missing key reads as "0", which leaves it
		// unchecked.
		videoCheck.setChecked("2".equals(MyApplication.getUserPrefs().getString("program", "0")));
		videoCheck.setOnClickListener(this);
		CheckBox vibrateCheck = (CheckBox) findViewById(R.id.setting_vibrate_check);
		// Vibration lives in its own preferences file as "on" or "off", defaulting to "off".
		vibrateCheck.setChecked("on".equals(getSharedPreferences("default_vibration_db",
				MODE_PRIVATE).getString("vibrate_table", "off")));
		vibrateCheck.setOnClickListener(this);

		findViewById(R.id.setting_goback_layout).setOnClickListener(this);
		findViewById(R.id.setting_skin_layout).setOnClickListener(this);
		findViewById(R.id.setting_update).setOnClickListener(this);
		findViewById(R.id.setting_feedback).setOnClickListener(this);
		findViewById(R.id.setting_share).setOnClickListener(this);
		findViewById(R.id.setting_download).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_goback_layout:
				finish();
				break;
			case R.id.setting_skin_layout:
				showSkinDialog();
				break;
			// A CheckBox has already toggled when onClick runs, so isChecked is the new state
			// being saved.
			case R.id.setting_video_check:
				// 视频铃声："2" 开启，"0" 关闭
				MyApplication.getUserPrefs().edit()
						.putString("program", ((CheckBox) v).isChecked() ? "2" : "0").commit();
				break;
			case R.id.setting_vibrate_check:
				// commit writes synchronously, so the value is on disk before the next click is
				// handled.
				getSharedPreferences("default_vibration_db", MODE_PRIVATE).edit()
						.putString("vibrate_table", ((CheckBox) v).isChecked() ? "on" : "off").commit();
				break;
			case R.id.setting_update:
				// A fresh dialog on every tap; it is shown before the check thread starts.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("正在检查更新...");
				progressDialog.setOnKeyListener(new BackKeyListener(this));
				progressDialog.show();
				// checkVersion runs VersionCheckTask on a new thread with the installed
				// versionCode and device id.
				ApkInstaller.checkVersion(mainHandler, versionCode, deviceId, this);
				break;
			case R.id.setting_feedback:
				showFeedbackDialog();
				break;
			case R.id.setting_share:
				ShareSdk.share(this, "推荐一款来电视频铃声应用，来电时播放专属视频，快来试试吧！",
						new ShareResultListener(this));
				break;
			case R.id.setting_download:
				startActivity(new Intent(this, DownloadManagerActivity.class));
				break;
			case R.id.setting_about:
				startActivity(new Intent(this, AboutActivity.class));
				break;
			default:
				break;
		}
	}

	/** 皮肤选择框：点选框或其所在行都可切换 */
	private void showSkinDialog() {
		Dialog dialog = new Dialog(this, R.style.CustomTheme_Dialog);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		CheckBox defaultBox = new CheckBox(this);
		CheckBox metalBox = new CheckBox(this);
		defaultBox.setChecked(theme == R.style.AppTheme_Default);
		metalBox.setChecked(theme == R.style.AppTheme_Metal);
		// ThemeMetal* 切回默认皮肤，ThemeDefault* 切到金属皮肤
		defaultBox.setOnClickListener(new ThemeMetalClickListener(this, defaultBox, metalBox, dialog));
		metalBox.setOnClickListener(new ThemeDefaultClickListener(this, defaultBox, metalBox, dialog));
		// Each row gets the same kind of action as its box, so tapping the label switches the skin
		// too.
		layout.addView(skinRow("蔚蓝色", defaultBox,
				new ThemeMetalRepeatClickListener(this, defaultBox, metalBox, dialog)));
		layout.addView(skinRow("金属色", metalBox,
				new ThemeDefaultRepeatClickListener(this, defaultBox, metalBox, dialog)));
		Button cancelButton = new Button(this);
		cancelButton.setText(R.string.cancelText);
		cancelButton.setOnClickListener(new SettingDismissClickListener(this, dialog));
		layout.addView(cancelButton);
		dialog.setContentView(layout);
		dialog.show();
	}

	private LinearLayout skinRow(String name, CheckBox box, View.OnClickListener rowListener) {
		LinearLayout row = new LinearLayout(this);
		TextView label = new TextView(this);
		label.setText(name);
		// Zero width with weight 1 makes the label take the free width, pushing the box to the
		// row's end.
		row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.addView(box);
		row.setOnClickListener(rowListener);
		return row;
	}

	/** 意见反馈输入框 */
	private void showFeedbackDialog() {
		Dialog dialog = new Dialog(this, R.style.CustomTheme_Dialog);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText input = new EditText(this);
		input.setHint("请输入您的意见或建议");
		input.setMinLines(3);
		layout.addView(input);
		Button submitButton = new Button(this);
		submitButton.setText("提交");
		submitButton.setOnClickListener(new FeedbackSubmitClickListener(this, input, dialog));
		layout.addView(submitButton);
		Button cancelButton = new Button(this);
		cancelButton.setText(R.string.cancelText);
		cancelButton.setOnClickListener(new FeedbackCancelClickListener(this, dialog));
		layout.addView(cancelButton);
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Package-visible so the dialog button listeners can close the dialog they were given.
	 */
	final void dismissDialog(Dialog dialog) {
		dialog.dismiss();
	}

	/** 提交意见反馈，结果 13/14 交给 mainHandler */
	final void submitFeedback(String text) {
		// First element is the endpoint, second the form body of content and imei pairs.
		new CommentPostTask(context, mainHandler).execute(new String[]{"http://203.0.113.10:8081/videoInterface/addFeedback",
				"content=" + text + "&imei=" + deviceId});
	}

	/** 向后台发送版本下载记录 */
	final void recordVersionDownload() {
		// Only a context is passed, no handler, unlike submitFeedback.
		new CommentSendTask(context).execute(new String[]{"http://203.0.113.10:8081/videoInterface/versionDownloadRecord",
				"versionNumber=" + versionCode + "&imei=" + deviceId + "&token=" + "YOUR_API_TOKEN"});
	}
}
