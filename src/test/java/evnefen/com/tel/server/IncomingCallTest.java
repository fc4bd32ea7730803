/*
 * Exercises CallTelService from the ringing broadcast to the end of the call. A ringing broadcast
 * with a number starts the service, which puts VideoRingView into MyApplication's window manager,
 * plays a video muted and looped, vibrates and looks up where the caller is. The window's buttons
 * answer into PickUpPhoneView, reject, or open SendSmsView to reply by SMS or to set a reminder
 * alarm. Each test starts with a global video in the video prefs and one registered contact. ring
 * builds the service from the start intent the receiver recorded, and later call states drive the
 * teardown. Ended calls are counted by the TelecomManager shadow that Config registers.
 */
package evnefen.com.tel.server;

import static evnefen.com.tel.TestHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import evnefen.com.tel.PhoneHost;
import evnefen.com.tel.R;
import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.database.CallVideoDatabase;
import evnefen.com.tel.database.IncomingPersonDatabase;
import evnefen.com.tel.util.DatabaseInstaller;

/** An incoming call: the video window over the ringing phone and what its buttons do, to the call's end. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IncomingCallTest.EndCallShadow.class)
public class IncomingCallTest {

	/**
	 * The registered contact's number; the tests expect it to be located as "北京 北京 移动".
	 */
	private static final String NUMBER = "13800138000";
	/**
	 * The video saved under the "global" key, which plays when neither the number nor the contact
	 * has a video of its own.
	 */
	private File global;

	/** Robolectric's TelecomManager, which also counts the calls the app ends (its own records none). */
	@Implements(TelecomManager.class)
	public static class EndCallShadow extends ShadowTelecomManager {

		/**
		 * Counts endCall on this shadow instance; the tests expect it to start at zero and read it
		 * through endedCalls().
		 */
		int endedCalls;

		@Implementation
		@Override
		public boolean endCall() {
			endedCalls++;
			// Reports the call as ended to the caller of endCall.
			return true;
		}
	}

	@Before
	public void globalVideoAndCaller() throws Exception {
		// Robolectric's stand-in for view animations can't run the popup's, on a window's root view.
		ShadowView.setUseRealViewAnimations(true);
		global = PhoneHost.video("global");
		// commit writes synchronously, so the path is stored before any service reads the prefs.
		MyApplication.getVideoPrefs().edit().putString("global", global.getPath()).commit();
		// Contact id "7" links this number and name to the rows the tests insert into
		// CallVideoDatabase.
		PhoneHost.register(new String[] { "7", NUMBER, "张三" });
	}

	@After
	public void robolectricAnimations() {
		// The flag is static to the runtime, so it is reset after each test so that other test
		// classes do not inherit it.
		ShadowView.setUseRealViewAnimations(false);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The platform's PHONE_STATE broadcast, which reaches the app's manifest receiver. */
	private static void broadcast(String state, String number) {
		app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		idle();
	}

	/**
	 * The phone rings: of the two broadcasts it sends, the one with the number starts CallTelService
	 * through the app's receiver, and the call state turns to RINGING. The databases directory is
	 * there, as on a device, and the app installs mobile.db into it.
	 */
	private static CallTelService ring(String number) {
		new File(DatabaseInstaller.DATABASE_DIR).mkdirs();
		MyApplication.getInstance().databaseInstaller.installDatabase();
		// Earlier starts, such as the ones at app start-up, are dropped so that the next recorded
		// start is this ring's.
		shadowOf(app()).clearStartedServices();
		// This number-less broadcast is not idled on its own. The idle inside broadcast runs both
		// receivers, and the assertNull below proves that only the broadcast with the number
		// started the service.
		app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		broadcast(TelephonyManager.EXTRA_STATE_RINGING, number);
		Intent start = shadowOf(app()).getNextStartedService();
		assertNull(shadowOf(app()).getNextStartedService());
		// Building from the recorded intent gives the service exactly the extras the receiver
		// passed; startCommand(0, 1) uses startId 1.
		CallTelService service = Robolectric.buildService(CallTelService.class, start).create()
				.startCommand(0, 1).get();
		// RINGING is set after the service exists, so its call-state listener hears it.
		callState(TelephonyManager.CALL_STATE_RINGING, number);
		return service;
	}

	private static void callState(int state, String number) {
		TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow hands the state to the registered listeners, and the idle runs whatever they
		// post.
		shadowOf(telephony).setCallState(state, number);
		idle();
	}

	private static List<View> overlay() {
		// The views the app has added to its window manager, in the order they were added; an
		// empty list means every window has been removed.
		return ((ShadowWindowManagerImpl) Shadow.extract(MyApplication.windowManager)).getViews();
	}

	/** The overlay window of this type, or null. */
	private static <T extends View> T shown(Class<T> type) {
		for (View view : overlay()) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		return null;
	}

	/** The view, or one inside it, that shows the text; null if none. */
	private static TextView showing(View view, String text) {
		// Depth-first search: the view itself is checked first, then its children in index order,
		// and the first match is returned.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = showing(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void click(View view, String label) {
		((Button) showing(view, label)).performClick();
		idle();
	}

	private static int endedCalls() {
		// The cast holds because Config swaps Robolectric's default TelecomManager shadow for
		// EndCallShadow.
		return ((EndCallShadow) Shadow.extract(app().getSystemService(Context.TELECOM_SERVICE))).endedCalls;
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
	public void ringPlaysTheNumbersVideoMutedAndLoopedUnderCallerNameNumberAndLocation() throws Exception {
		File video = PhoneHost.video("number");
		// The number gets its own video row, so this ring must play that video rather than the
		// global one.
		new CallVideoDatabase(app()).insertFriend(NUMBER, "7", video.getPath(), "张三", "video_friend");
		app().getSharedPreferences("default_vibration_db", Context.MODE_PRIVATE).edit()
				.putString("vibrate_table", "on").commit();

		ring(NUMBER);
		VideoRingView window = shown(VideoRingView.class);
		final View labels = window.findViewById(R.id.phone_ringView);
		assertNotNull(showing(labels, "张三"));
		assertNotNull(showing(labels, NUMBER));
		// The location arrives later than the name and number, so it is polled for.
		waitFor(() -> showing(labels, "北京 北京 移动") != null);

		// Calls the callbacks the window registered on the surface view's fake holder, as a device
		// does when the surface appears; playback starts from there.
		for (SurfaceHolder.Callback callback : shadowOf(window.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(window.surfaceHolder);
		}
		ShadowMediaPlayer player = shadowOf(window.player);
		assertEquals(DataSource.toDataSource(video.getPath()), player.getDataSource());
		assertTrue(window.player.isPlaying());
		assertTrue(window.player.isLooping());
		// Zero volume on both channels means the video plays muted, leaving the ring to the phone.
		assertEquals(0f, player.getLeftVolume(), 0f);
		assertEquals(0f, player.getRightVolume(), 0f);

		ShadowVibrator vibrator = shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(vibrator.isVibrating());
		// In a vibration pattern the first value is the delay, then on and off times alternate:
		// wait 100 ms, vibrate 10, pause 100, vibrate 1000.
		assertArrayEquals(new long[] { 100, 10, 100, 1000 }, vibrator.getPattern());
	}

	@Test
	public void withoutANumberVideoTheContactsVideoPlaysElseTheGlobalVideo() throws Exception {
		File contactVideo = PhoneHost.video("contact");
		// The row's number, 13900000002, differs from the caller's, 13900000001, so the video can
		// only be found through contact id "42".
		new CallVideoDatabase(app()).insertFriend("13900000002", "42", contactVideo.getPath(), "李四", "video_friend");
		PhoneHost.register(new String[] { "42", "13900000001", "李四" });

		assertEquals(contactVideo.getPath(), ring("13900000001").videoPath);
		assertNotNull(shown(VideoRingView.class));
		// Going idle between rings tears the window down, so the next shown() finds the new one.
		callState(TelephonyManager.CALL_STATE_IDLE, null);

		// 13900000003 matches no row and no contact, so the global video plays.
		assertEquals(global.getPath(), ring("13900000003").videoPath);
		assertNotNull(shown(VideoRingView.class));
		callState(TelephonyManager.CALL_STATE_IDLE, null);

		// a withheld number
		assertEquals(global.getPath(), ring("").videoPath);
		// An empty number is shown as "未知号码".
		assertNotNull(showing(shown(VideoRingView.class), "未知号码"));
	}

	@Test
	public void theVideoStartsAgainWhenItsSurfaceIsMadeAgain() {
		ring(NUMBER);
		VideoRingView window = shown(VideoRingView.class);
		// as on a device, a call in the wrong state throws
		shadowOf(window.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		// Under ASSERT, a player call made in the wrong state throws. So this create, destroy,
		// create sequence passes only if the second surface restarts playback correctly.
		window.surfaceCreated(window.surfaceHolder);
		window.surfaceDestroyed(window.surfaceHolder);
		window.surfaceCreated(window.surfaceHolder);
		assertTrue(window.player.isPlaying());
	}

	@Test
	public void aVideoThePlayerCannotOpenIsNotStarted() throws Exception {
		// a file there, but no video the player can open
		File broken = new File(global.getParent(), "broken.mp4");
		broken.createNewFile();
		MyApplication.getVideoPrefs().edit().putString("global", broken.getPath()).commit();
		ring(NUMBER);
		VideoRingView window = shown(VideoRingView.class);
		// ASSERT makes a start on a player that could not be prepared throw. isReallyPlaying then
		// confirms playback never began.
		shadowOf(window.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		window.surfaceCreated(window.surfaceHolder);
		assertFalse(shadowOf(window.player).isReallyPlaying());
	}

	@Test
	public void aDestroyedServiceNoLongerHearsCallsOrBroadcasts() {
		// Turning vibration on makes a later ring observable through the vibrator.
		app().getSharedPreferences("default_vibration_db", Context.MODE_PRIVATE).edit()
				.putString("vibrate_table", "on").commit();
		CallTelService service = ring(NUMBER);
		callState(TelephonyManager.CALL_STATE_IDLE, null);
		// onDestroy is called directly. After it, a new RINGING must not vibrate, and the
		// screen-off and SENT_SMS_ACTION receivers must be gone.
		service.onDestroy();
		callState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
		assertFalse(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent("SENT_SMS_ACTION")));
	}

	@Test
	public void landlinesAreLocatedByAThreeDigitAreaCodeElseByATwoDigitOne() throws Exception {
		// 07551234567 is placed by the three digits 755; 01012345678 has no three-digit match and
		// is placed by the two digits 10.
		ring("07551234567");
		final View first = shown(VideoRingView.class);
		waitFor(() -> showing(first, "广东 深圳 固定电话") != null);
		callState(TelephonyManager.CALL_STATE_IDLE, null);

		ring("01012345678");
		final View second = shown(VideoRingView.class);
		waitFor(() -> showing(second, "北京 北京 固定电话") != null);
	}

	@Test
	public void answerShowsTheInCallPanelWithTimerMuteSpeakerAndHangUp() throws Exception {
		final CallTelService service = ring(NUMBER);
		// The lookup must finish first so the panel's location field can be compared with it.
		waitFor(() -> "北京 北京 移动".equals(service.location));
		click(shown(VideoRingView.class), "接听");
		// Pressing 接听 and then going OFFHOOK is what opens PickUpPhoneView.
		callState(TelephonyManager.CALL_STATE_OFFHOOK, NUMBER);

		PickUpPhoneView panel = shown(PickUpPhoneView.class);
		assertEquals("张三", text(panel, R.id.picup_phone_contact));
		assertEquals(NUMBER, text(panel, R.id.picup_phone_num));
		assertEquals("北京 北京 移动", text(panel, R.id.picup_phone_where));
		// The system shows the overlay window, as Robolectric's window session doesn't.
		((ViewRootImpl) panel.getParent()).dispatchAppVisibility(true);
		// The chronometer ticks once a second, so 3500 ms of main-looper time shows "00:03".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals("00:03", text(panel, R.id.picup_chronometer));

		panel.findViewById(R.id.micro_phone_button).performClick();
		assertTrue(audio().isMicrophoneMute());
		panel.findViewById(R.id.speaker_button).performClick();
		assertTrue(audio().isSpeakerphoneOn());
		// Hanging up ends the call once and removes every overlay window.
		panel.findViewById(R.id.close_button).performClick();
		assertEquals(1, endedCalls());
		assertTrue(overlay().isEmpty());

		// the service lives on: the next caller, a short number, has no location
		service.onStartCommand(new Intent().putExtra("incoming_number", "10086"), 0, 2);
		click(shown(VideoRingView.class), "接听");
		callState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
		// The short number 10086 leaves the location field empty.
		assertEquals("", text(shown(PickUpPhoneView.class), R.id.picup_phone_where));
	}

	@Test
	public void rejectEndsTheCallAndClosesTheWindow() {
		ring(NUMBER);
		click(shown(VideoRingView.class), "拒接");
		assertEquals(1, endedCalls());
		assertTrue(overlay().isEmpty());
	}

	@Test
	public void smsRepliesSendACannedTextOrOpenTheComposerAndEndTheCallWhileTheFourthChoiceOnlyClosesThePanel() throws Exception {
		ring(NUMBER);
		// The fourth choice closes only the popup: the ring window stays and no call is ended.
		choose("短信", R.id.sms_layout_4);
		assertNull(shown(SendSmsView.class));
		assertNotNull(shown(VideoRingView.class));
		assertEquals(0, endedCalls());

		click(shown(VideoRingView.class), "短信");
		SendSmsView panel = shown(SendSmsView.class);
		// The popup animates in, which only works because real view animations were turned on in
		// setup.
		assertNotNull(panel.getAnimation());
		panel.findViewById(R.id.sms_layout_1).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(NUMBER, sms.getDestinationAddress());
		// The first choice sends sms_text_1 to the caller, then ends the call and closes every
		// window.
		assertEquals(app().getString(R.string.sms_text_1), sms.getText());
		assertEquals(1, endedCalls());
		assertTrue(overlay().isEmpty());
		// Fires the sent intent with RESULT_OK; the idle lets the app's receiver show the success
		// toast.
		sms.getSentIntent().send(Activity.RESULT_OK);
		idle();
		assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());

		// A second ring in the same test. endedCalls is cumulative, so this choice makes it 2.
		ring(NUMBER);
		choose("短信", R.id.sms_layout_3);
		// The third choice opens the SMS composer addressed with an smsto: URI to the caller.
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
		// The two bounds bracket the click. The trigger must lie 30 * 60 * 1000 = 1,800,000 ms
		// after a moment within the click.
		long before = System.currentTimeMillis();
		panel.findViewById(R.id.sms_layout_2).performClick();

		IncomingPersonDatabase saved = new IncomingPersonDatabase(app());
		assertTrue(saved.containsNumber(NUMBER));
		ShadowAlarmManager.ScheduledAlarm alarm =
				shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= before + 30 * 60 * 1000);
		assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 30 * 60 * 1000);
		// The alarm intent carries call_person_setting_time "1", the caller's name and number, and
		// the row id the number was saved under.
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
		// Sends the OFFHOOK broadcast as well as setting the call state, as a device reports both.
		broadcast(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		shown(PickUpPhoneView.class).findViewById(R.id.micro_phone_button).performClick();

		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		// The microphone is unmuted from outside while the screen is off. Screen-on must then
		// restore the mute the call panel set.
		audio().setMicrophoneMute(false);
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertTrue(audio().isMicrophoneMute());

		callState(TelephonyManager.CALL_STATE_IDLE, null);
		broadcast(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertTrue(overlay().isEmpty());
		// Once the call goes idle, the windows close, the microphone is unmuted and vibration
		// stops.
		assertFalse(audio().isMicrophoneMute());
		assertFalse(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		// only the ringing broadcast starts the service
		assertNull(shadowOf(app()).getNextStartedService());
	}
}
