package evnefen.com.tel.activity;

import static evnefen.com.tel.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evnefen.com.tel.R;
import evnefen.com.tel.TestHost;

@RunWith(RobolectricTestRunner.class)
public class SettingServerTest {

	@Rule
	public final TestHost host = new TestHost();

	@Test
	public void updateCheckOffersTheNewVersionWhoseOkDownloadsInstallsAndRecordsIt() throws Exception {
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		setting.findViewById(R.id.setting_update).performClick();
		setting.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		setting.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(setting.progressDialog.isShowing());

		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != setting.progressDialog);
		assertFalse(setting.progressDialog.isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> application.peekNextStartedActivity() != null && host.server.versionDownloadRecords() == 1);
		Intent install = application.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File("stubs/server/catalog/update.apk").length(), new File(install.getData().getPath()).length());
	}

	@Test
	public void updateCheckSaysUpToDateOrReportsTheNetworkError() throws Exception {
		host.server.setVersionCode(1);
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		setting.findViewById(R.id.setting_update).performClick();
		waitFor(() -> !setting.progressDialog.isShowing());
		assertEquals(setting.getString(R.string.far_out_version), ShadowToast.getTextOfLatestToast());

		TestHost.prepare("127.0.0.1:9");
		setting.findViewById(R.id.setting_update).performClick();
		waitFor(() -> !setting.progressDialog.isShowing());
		assertEquals(setting.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackSubmitSendsTheTextAndToastsTheResultAndCancelCloses() throws Exception {
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		setting.findViewById(R.id.setting_feedback).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) content.getChildAt(0)).setText("more videos please");
		content.getChildAt(1).performClick();

		assertFalse(dialog.isShowing());
		waitFor(() -> "反馈成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("more videos please"), host.server.feedback());

		setting.findViewById(R.id.setting_feedback).performClick();
		Dialog second = ShadowDialog.getLatestDialog();
		((ViewGroup) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
		assertFalse(second.isShowing());
	}
}
