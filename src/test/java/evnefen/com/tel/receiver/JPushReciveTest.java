package evnefen.com.tel.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import evnefen.com.tel.TestDevice;
import evnefen.com.tel.activity.ShoppingMallActivity;

@RunWith(RobolectricTestRunner.class)
public class JPushReciveTest {

	@Test
	public void anOpenedNotificationOpensTheShopAndOtherPushBroadcastsAreLogged() throws Exception {
		TestDevice.broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory("evnefen.com.tel")
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 42));
		TestDevice.broadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("evnefen.com.tel")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "新视频上架"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		String logged = ShadowLog.getLogsForTag("JPushRecive").toString();
		assertTrue(logged, logged.contains("42") && logged.contains("新视频上架"));

		TestDevice.broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("evnefen.com.tel")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShoppingMallActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
