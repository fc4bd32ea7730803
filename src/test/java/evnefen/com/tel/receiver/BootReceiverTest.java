package evnefen.com.tel.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import evnefen.com.tel.TestDevice;
import evnefen.com.tel.xmpp.ServiceXMPP;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootStartsServiceXmppAndTheAlarmStartsItAgainOnlyWhenItIsNotRunning() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
		assertEquals(2, TestDevice.startedServices(2).size()); // ServiceXMPP and ContacterSyncService, by MyApplication

		TestDevice.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(ServiceXMPP.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, ServiceXMPP.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		Intent alarm = new Intent("android.alarm.demo.action").putExtra("call_person_setting_time", "0");
		TestDevice.broadcast(alarm);
		assertNull(shadowApp.getNextStartedService());

		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());
		TestDevice.broadcast(alarm);
		assertEquals(ServiceXMPP.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
	}
}
