/*
 * Drives the settings screen through its views and the dialogs it builds in code. The TestHost
 * rule supplies the server that the update check and feedback talk to, and waitFor polls for their
 * background replies. Code-built dialogs are reached through dialogContent by child position, so
 * these tests depend on the order of a dialog's rows. One test starts in the shop and follows the
 * skin change back to it through onResume. The other tests open SettingActivity directly and check
 * what each switch, bar or entry writes or starts.
 */
package evnefen.com.tel.activity;

import static evnefen.com.tel.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evnefen.com.tel.R;
import evnefen.com.tel.TestHost;
import evnefen.com.tel.server.CallTelService;
import evnefen.com.tel.util.ThemeUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * JUnit needs a rule field to be public; host.server is the server the update and feedback
	 * tests read back from.
	 */
	@Rule
	public final TestHost host = new TestHost();

	private static SettingActivity open() {
		return Robolectric.setupActivity(SettingActivity.class);
	}

	/** The rows of a dialog built in code: its content view's first child. */
	private static ViewGroup dialogContent(Dialog dialog) {
		// android.R.id.content is the window's content frame, and its child at index 0 is the view
		// the dialog set as its content.
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void shopSettingsButtonOpensSkinDialogMetalRestartsInMetalAndShopFollowsOnResume() {
		// setup takes the shop through create, start and resume, so its settings button is live.
		ActivityController<ShoppingMallActivity> shopController = Robolectric.buildActivity(ShoppingMallActivity.class).setup();
		ShoppingMallActivity shop = shopController.get();
		shop.findViewById(R.id.btn_setting).performClick();
		Intent open = shadowOf(shop).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
		// The shop is paused and stopped as it would be behind SettingActivity, so restarting it
		// later runs its resume-time theme check.
		shopController.pause().stop();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
		// Before any change the skin label reads the default azure skin.
		assertEquals("蔚蓝色", setting.skinText.getText().toString());

		setting.findViewById(R.id.setting_skin_layout).performClick();
		// The second row's second entry, clicked next, is the metal skin: the dialog closes, the
		// theme is stored, and the screen finishes and restarts itself.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ViewGroup) dialogContent(dialog).getChildAt(1)).getChildAt(1).performClick();

		assertFalse(dialog.isShowing());
		assertEquals(R.style.AppTheme_Metal, ThemeUtil.currentTheme(setting));
		assertTrue(setting.isFinishing());
		SettingActivity restarted = Robolectric.buildActivity(SettingActivity.class,
				shadowOf(setting).getNextStartedActivity()).setup().get();
		// callGetThemeResId reports the theme the new instance was created with, so the restart
		// applied the stored skin.
		assertEquals(R.style.AppTheme_Metal, (int) shadowOf(restarted).callGetThemeResId());
		assertEquals("金属色", restarted.skinText.getText().toString());

		// On resume the shop sees the stored theme differs from its own, finishes, and starts a
		// fresh ShoppingMallActivity.
		shopController.restart().resume();
		assertTrue(shop.isFinishing());
		assertEquals(ShoppingMallActivity.class.getName(),
				shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void volumeBarSetsTheRingStreamVolume() {
		SettingActivity setting = open();
		AudioManager audio = (AudioManager) setting.getSystemService(Context.AUDIO_SERVICE);
		SeekBar bar = (SeekBar) setting.findViewById(R.id.setting_volume_seekbar);
		// The bar's range is the ring stream's own 0 to max, so a bar position is a volume step,
		// not a percentage.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), bar.getMax());

		// setProgress from code still reaches the bar's change listener, which writes the ring
		// volume.
		bar.setProgress(2);

		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void shareShowsTheSuccessAlert() {
		SettingActivity setting = open();
		setting.findViewById(R.id.setting_share).performClick();
		// The success alert is posted, so the looper is drained before looking for it.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("分享成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void videoRingAndVibrateSwitchesWriteWhatCallTelServiceReads() {
		SettingActivity setting = open();
		CheckBox video = (CheckBox) setting.findViewById(R.id.setting_video_check);
		CheckBox vibrate = (CheckBox) setting.findViewById(R.id.setting_vibrate_check);
		// Defaults: video on, vibrate off.
		assertTrue(video.isChecked());
		assertFalse(vibrate.isChecked());

		video.performClick();
		vibrate.performClick();

		// Turning video off stores "0" under "program" in the user prefs.
		assertEquals("0", MyApplication.getUserPrefs().getString("program", null));
		CallTelService service = Robolectric.setupService(CallTelService.class);
		// CallTelService reads the vibrate switch, now on, so calling vibrate really starts the
		// vibrator.
		service.vibrate();
		assertTrue(shadowOf((Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void aboutAndDownloadManagerEntriesOpenTheirScreens() {
		SettingActivity setting = open();
		setting.findViewById(R.id.setting_about).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
				shadowOf(setting).getNextStartedActivity()).setup().get();
		// The about screen's back area finishes it.
		about.findViewById(R.id.detail_goback_layout).performClick();
		assertTrue(about.isFinishing());

		setting.findViewById(R.id.setting_download).performClick();
		Intent manager = shadowOf(setting).getNextStartedActivity();
		assertEquals(DownloadManagerActivity.class.getName(), manager.getComponent().getClassName());
	}

	@Test
	public void updateCheckOffersTheNewVersionWhoseOkDownloadsInstallsAndRecordsIt() throws Exception {
		SettingActivity setting = open();
		setting.findViewById(R.id.setting_update).performClick();
		// A full back press while the check runs leaves the progress dialog up, so the check
		// cannot be cancelled that way.
		setting.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		setting.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(setting.progressDialog.isShowing());

		// The check's reply replaces the progress dialog with a new latest dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != setting.progressDialog);
		assertFalse(setting.progressDialog.isShowing());
		// As in the shop's update dialog, OK is the negative button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		// Both the installer start and the server's download record must appear before asserting.
		waitFor(() -> application.peekNextStartedActivity() != null && host.server.versionDownloadRecords() == 1);
		Intent install = application.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must match the server's update.apk byte count.
		assertEquals(new File("stubs/server/catalog/update.apk").length(), new File(install.getData().getPath()).length());
	}

	@Test
	public void updateCheckSaysUpToDateOrReportsTheNetworkError() throws Exception {
		// With the server reporting version 1, the check finds nothing newer and shows the
		// far_out_version toast.
		host.server.setVersionCode(1);
		SettingActivity setting = open();
		setting.findViewById(R.id.setting_update).performClick();
		waitFor(() -> !setting.progressDialog.isShowing());
		assertEquals(setting.getString(R.string.far_out_version), ShadowToast.getTextOfLatestToast());

		// A local port with no server makes the next check fail with the net_error toast.
		TestHost.prepare("127.0.0.1:9");
		setting.findViewById(R.id.setting_update).performClick();
		waitFor(() -> !setting.progressDialog.isShowing());
		assertEquals(setting.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackSubmitSendsTheTextAndToastsTheResultAndCancelCloses() throws Exception {
		SettingActivity setting = open();
		setting.findViewById(R.id.setting_feedback).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The feedback dialog's rows are the text field, then submit, then cancel, by child index.
		ViewGroup content = dialogContent(dialog);
		((EditText) content.getChildAt(0)).setText("more videos please");
		content.getChildAt(1).performClick();

		assertFalse(dialog.isShowing());
		// The result toast comes from the server's reply, so it is polled for.
		waitFor(() -> "反馈成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("more videos please"), host.server.feedback());

		setting.findViewById(R.id.setting_feedback).performClick();
		Dialog second = ShadowDialog.getLatestDialog();
		dialogContent(second).getChildAt(2).performClick();
		assertFalse(second.isShowing());
	}
}
