/*
 * Exercises the call-back reminder from scheduling to dialing under Robolectric. remindLater saves
 * a caller and schedules an alarm. fireNextAlarm fires the earliest alarm held by the shadow
 * AlarmManager and builds an AlarmAlert from whatever activity intent that started. press clicks a
 * dialog button and drains the main looper. The tests check the message, vibration, ringtone
 * playback, what each button does, and that a second reminder waits while one is showing.
 */
package evnefen.com.tel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import evnefen.com.tel.database.IncomingPersonDatabase;
import evnefen.com.tel.server.CallTelService;
import evnefen.com.tel.util.PhoneUtil;

@RunWith(RobolectricTestRunner.class)
public class AlarmAlertTest {

	/**
	 * The Robolectric application, fetched again before each test so every helper talks to the
	 * current one.
	 */
	private Application app;

	@Before
	public void noReminderShowing() {
		app = RuntimeEnvironment.getApplication();
		// The showing flag is set through a static method, so it is cleared here; a true value
		// left from an earlier test would hold back this test's first alert, as the waiting test
		// shows.
		MyApplication.setAlarmShowing(false);
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// Registers the default ringtone with the shadow player as 1000 ms long, so the alert's
		// MediaPlayer can prepare and start it; the ringtone-less test overrides this source with
		// an exception.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** What the remind-me choice of the call window does. */
	private void remindLater(String name, String number, int delay) {
		// The number is recorded before the alarm is set, and the alert is checked below to have
		// taken it out of the incoming-person table again.
		CallTelService.saveCallRecord(number, app);
		PhoneUtil.scheduleCallAlarm(app, name, number, delay, "1");
	}

	/** The earliest alarm goes off; the alert it starts, or null. */
	private ActivityController<AlarmAlert> fireNextAlarm() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// peekNextScheduledAlarm gives the earliest trigger time, so with 15- and 30-minute
		// reminders the 15-minute one fires first.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// Drains the main looper so the alarm's intent is delivered and the activity start it
		// leads to is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		// Null means the alarm started no activity, which is what happens while another alert is
		// showing.
		return started == null ? null : Robolectric.buildActivity(AlarmAlert.class, started).setup();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		// Runs the click's posted work, such as finishing the activity or starting the dial
		// intent, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theAlarmRingsAndVibratesToCallTheCallerBackAndDials() {
		// 15 * 60 * 1000 = 900000 ms, a quarter of an hour.
		remindLater("张三", "13800138000", 15 * 60 * 1000);

		ActivityController<AlarmAlert> alert = fireNextAlarm();
		assertEquals("  请给张三回电", shadowOf(dialog()).getMessage().toString());
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(alert.get(), "mediaPlayer")).isPlaying());
		assertFalse(new IncomingPersonDatabase(app).containsNumber("13800138000"));

		// The negative button is the call-back one: it starts an ACTION_CALL intent for the saved
		// number and finishes the alert.
		press(DialogInterface.BUTTON_NEGATIVE);
		Intent dial = shadowOf(alert.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13800138000", dial.getDataString());
		assertTrue(alert.get().isFinishing());
		// Vibration is checked only after destroy, so it is ending the activity's lifecycle, not
		// the click, that stops the vibrator.
		alert.pause().stop().destroy();
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void withoutAUsableRingtoneTheAlertOnlyVibrates() {
		// With an IOException registered for the ringtone's data source, the player cannot load
		// it, yet the alert still vibrates and shows its message.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
				new IOException("no ringtone"));
		remindLater("张三", "13800138000", 15 * 60 * 1000);

		ActivityController<AlarmAlert> alert = fireNextAlarm();
		assertEquals("  请给张三回电", shadowOf(dialog()).getMessage().toString());
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertFalse(((MediaPlayer) ReflectionHelpers.getField(alert.get(), "mediaPlayer")).isPlaying());
	}

	@Test
	public void aReminderArrivingWhileOneShowsWaitsAndShowsAfterItCloses() {
		remindLater("张三", "13800138000", 15 * 60 * 1000);
		remindLater("李四", "13900000001", 30 * 60 * 1000);

		ActivityController<AlarmAlert> first = fireNextAlarm();
		// The 30-minute alarm fires while the first alert is up and starts no activity.
		assertNull(fireNextAlarm());

		// Closing the first alert with the positive button is what lets the held-back reminder
		// come up.
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(first.get().isFinishing());
		first.pause().stop().destroy();

		// Firing again brings up the waiting reminder with the second caller's name.
		ActivityController<AlarmAlert> second = fireNextAlarm();
		assertEquals("  请给李四回电", shadowOf(dialog()).getMessage().toString());
		second.pause().stop().destroy();
	}
}
