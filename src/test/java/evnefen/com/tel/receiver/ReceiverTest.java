/*
 * Drives the app's manifest receivers with broadcasts on Robolectric's application, then checks
 * what each one starts. Boot completion and the alarm action start ServiceXMPP; the alarm does so
 * only when ActivityManager lists no running ServiceXMPP. Push broadcasts either log their payload
 * or, when a notification is opened, start ShoppingMallActivity. Every broadcast is followed by
 * idling the main looper, because receivers run there. Started services and activities are then
 * read, in order, from the application's shadow.
 */
package evnefen.com.tel.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import evnefen.com.tel.TestHost;
import evnefen.com.tel.activity.ShoppingMallActivity;
import evnefen.com.tel.xmpp.ServiceXMPP;

/** The manifest's boot, alarm and push receivers, reached by the broadcasts the system sends. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);

	/**
	 * Robolectric queues receiver calls on the main looper, so the idle is what makes the receiver
	 * run; without it no start would be recorded yet.
	 */
	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bootStartsServiceXmppAndTheAlarmStartsItAgainOnlyWhenItIsNotRunning() {
		assertEquals(2, TestHost.startedServices(2).size()); // ServiceXMPP and ContacterSyncService, by MyApplication

		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(ServiceXMPP.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

		// Fills ActivityManager's running-service list with ServiceXMPP, so the alarm receiver
		// sees it running and must start nothing.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, ServiceXMPP.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		// The same intent is sent twice, so the only thing that differs between the two checks is
		// the running-service list.
		Intent alarm = new Intent("android.alarm.demo.action").putExtra("call_person_setting_time", "0");
		broadcast(alarm);
		assertNull(shadowApp.getNextStartedService());

		// With the list emptied, the same alarm has to start ServiceXMPP again.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());
		broadcast(alarm);
		assertEquals(ServiceXMPP.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void anOpenedNotificationOpensTheShopAndOtherPushBroadcastsAreLogged() {
		// Each push broadcast carries the app's package name as its category. Received
		// notifications and messages only log, so no activity may start.
		broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory("evnefen.com.tel")
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 42));
		broadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("evnefen.com.tel")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "新视频上架"));
		assertNull(shadowApp.getNextStartedActivity());
		// The tag's log entries are joined by the list's toString, so a single contains check
		// covers both the notification id 42 and the message text.
		String logged = ShadowLog.getLogsForTag("JPushRecive").toString();
		assertTrue(logged, logged.contains("42") && logged.contains("新视频上架"));

		broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("evnefen.com.tel")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
		Intent opened = shadowApp.getNextStartedActivity();
		assertEquals(ShoppingMallActivity.class.getName(), opened.getComponent().getClassName());
		// NEW_TASK is needed because the activity is started from a receiver's context rather than
		// from an activity.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
