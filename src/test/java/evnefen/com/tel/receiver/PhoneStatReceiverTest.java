package evnefen.com.tel.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evnefen.com.tel.server.CallTelService;

@RunWith(RobolectricTestRunner.class)
public class PhoneStatReceiverTest {

	private static void phoneState(Application app, String state, String number) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ringingStartsCallTelServiceWithTheNumberAndNothingElseDoes() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearStartedServices();

		phoneState(app, TelephonyManager.EXTRA_STATE_RINGING, "13800138000");
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CallTelService.class.getName(), started.getComponent().getClassName());
		assertEquals("13800138000", started.getStringExtra("incoming_number"));

		phoneState(app, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(app, TelephonyManager.EXTRA_STATE_IDLE, null);
		assertNull(shadowOf(app).getNextStartedService());
	}
}
