package evnefen.com.tel.server;

import static evnefen.com.tel.server.IncomingCall.app;
import static evnefen.com.tel.server.IncomingCall.callState;
import static evnefen.com.tel.server.IncomingCall.click;
import static evnefen.com.tel.server.IncomingCall.contact;
import static evnefen.com.tel.server.IncomingCall.endedCalls;
import static evnefen.com.tel.server.IncomingCall.idle;
import static evnefen.com.tel.server.IncomingCall.overlay;
import static evnefen.com.tel.server.IncomingCall.ring;
import static evnefen.com.tel.server.IncomingCall.showing;
import static evnefen.com.tel.server.IncomingCall.shown;
import static evnefen.com.tel.server.IncomingCall.until;
import static evnefen.com.tel.server.IncomingCall.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import evnefen.com.tel.R;
import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.database.IncomingPersonDatabase;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EndCallShadow.class)
public class CallActionsTest {

	private static final String NUMBER = "13800138000";

	@Before
	public void globalVideoAndCaller() throws Exception {
		// Robolectric's stand-in for view animations can't run the popup's, on a window's root view.
		ShadowView.setUseRealViewAnimations(true);
		MyApplication.getVideoPrefs().edit().putString("global", video("global.mp4").getPath()).commit();
		contact(NUMBER, "7", "张三");
	}

	@After
	public void robolectricAnimations() {
		ShadowView.setUseRealViewAnimations(false);
	}

	private static AudioManager audio() {
		return (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Opens the popup by the call window's button and takes one of its four choices. */
	private static void choose(String button, int choice) {
		click(shown(VideoRingView.class), button);
		shown(SendSmsView.class).findViewById(choice).performClick();
	}

	@Test
	public void answerShowsTheInCallPanelWithTimerMuteSpeakerAndHangUp() throws Exception {
		final CallTelService service = ring(NUMBER);
		until(() -> "北京 北京 移动".equals(service.location));
		click(shown(VideoRingView.class), "接听");
		callState(TelephonyManager.CALL_STATE_OFFHOOK, NUMBER);

		PickUpPhoneView panel = shown(PickUpPhoneView.class);
		assertEquals("张三", text(panel, R.id.picup_phone_contact));
		assertEquals(NUMBER, text(panel, R.id.picup_phone_num));
		assertEquals("北京 北京 移动", text(panel, R.id.picup_phone_where));
		// The system shows the overlay window, as Robolectric's window session doesn't.
		((ViewRootImpl) panel.getParent()).dispatchAppVisibility(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals("00:03", text(panel, R.id.picup_chronometer));

		panel.findViewById(R.id.micro_phone_button).performClick();
		assertTrue(audio().isMicrophoneMute());
		panel.findViewById(R.id.speaker_button).performClick();
		assertTrue(audio().isSpeakerphoneOn());
		panel.findViewById(R.id.close_button).performClick();
		assertEquals(1, endedCalls());
		assertTrue(overlay().isEmpty());
	}

	@Test
	public void rejectEndsTheCallAndClosesTheWindow() {
		ring(NUMBER);
		click(shown(VideoRingView.class), "拒接");
		assertEquals(1, endedCalls());
		assertTrue(overlay().isEmpty());
	}

	@Test
	public void smsReplySendsACannedTextAndEndsTheCallWhileTheFourthChoiceOnlyClosesThePanel() throws Exception {
		ring(NUMBER);
		choose("短信", R.id.sms_layout_4);
		assertNull(shown(SendSmsView.class));
		assertNotNull(shown(VideoRingView.class));
		assertEquals(0, endedCalls());

		click(shown(VideoRingView.class), "短信");
		SendSmsView panel = shown(SendSmsView.class);
		assertNotNull(panel.getAnimation());
		panel.findViewById(R.id.sms_layout_1).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(NUMBER, sms.getDestinationAddress());
		assertEquals(app().getString(R.string.sms_text_1), sms.getText());
		assertEquals(1, endedCalls());
		assertTrue(overlay().isEmpty());

		sms.getSentIntent().send(Activity.RESULT_OK);
		idle();
		assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSecondTextIsSentAndTheThirdChoiceOpensTheComposer() {
		ring(NUMBER);
		choose("短信", R.id.sms_layout_2);
		assertEquals(app().getString(R.string.sms_text_2),
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

		ring(NUMBER);
		choose("短信", R.id.sms_layout_3);
		Intent composer = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, composer.getAction());
		assertEquals("smsto:" + NUMBER, composer.getDataString());
		assertEquals(2, endedCalls());
		assertTrue(overlay().isEmpty());
	}

	@Test
	public void remindLaterSavesTheNumberSetsTheAlarmAndEndsTheCall() {
		ring(NUMBER);
		click(shown(VideoRingView.class), "提醒");
		SendSmsView panel = shown(SendSmsView.class);
		assertNotNull(showing(panel, app().getString(R.string.alarm_time_2)));
		long before = System.currentTimeMillis();
		panel.findViewById(R.id.sms_layout_2).performClick();

		IncomingPersonDatabase saved = new IncomingPersonDatabase(app());
		assertTrue(saved.containsNumber(NUMBER));
		ShadowAlarmManager.ScheduledAlarm alarm =
				shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= before + 30 * 60 * 1000);
		assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 30 * 60 * 1000);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("android.alarm.demo.action", fired.getAction());
		assertEquals("1", fired.getStringExtra("call_person_setting_time"));
		assertEquals("张三", fired.getStringExtra("call_person_name"));
		assertEquals(NUMBER, fired.getStringExtra("call_person_number"));
		assertEquals(String.valueOf(saved.getNumberId(NUMBER)), fired.getStringExtra("call_person_alarm_id"));
		assertEquals(1, endedCalls());
		assertTrue(overlay().isEmpty());
	}

	@Test
	public void callEndClosesTheWindowAndUnmutesWhileDuringTheCallTheScreenComingOnRestoresTheMute() {
		ring(NUMBER);
		click(shown(VideoRingView.class), "接听");
		callState(TelephonyManager.CALL_STATE_OFFHOOK, NUMBER);
		shown(PickUpPhoneView.class).findViewById(R.id.micro_phone_button).performClick();

		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		audio().setMicrophoneMute(false);
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertTrue(audio().isMicrophoneMute());

		callState(TelephonyManager.CALL_STATE_IDLE, null);
		assertTrue(overlay().isEmpty());
		assertFalse(audio().isMicrophoneMute());
		assertFalse(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}
}
