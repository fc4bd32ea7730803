/*
 * Drives the launch screen under Robolectric in two runs: a first run, where the guide pager, the
 * seeded preferences and the home-screen shortcut are checked before the start view opens the
 * shop, and a later run, marked by isFirstTime being false, where the screen skips the guide and
 * opens the shop after a short delay. TestHost.prepare is given a fixed host before each test.
 */
package evnefen.com.tel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evnefen.com.tel.R;
import evnefen.com.tel.TestHost;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Before
	public void noServer() {
		TestHost.prepare("127.0.0.1:9");
	}

	@Test
	public void firstRunShowsGuidePagesAndTheStartImageOpensTheShop() {
		// The application must already have set itself up, including the program preference,
		// before any activity is built.
		assertTrue(MyApplication.getInstance().ready);
		assertEquals("2", MyApplication.getUserPrefs().getString("program", null));

		WelcomActivity welcome = Robolectric.setupActivity(WelcomActivity.class);
		ViewPager guide = (ViewPager) welcome.findViewById(R.id.welPager);
		assertEquals(3, guide.getAdapter().getCount());
		// The first launch seeds these video counters and clears isFirstTime.
		assertEquals(3, MyApplication.getVideoPrefs().getInt("buy_video_count", 0));
		assertEquals(5, MyApplication.getVideoPrefs().getInt("free_vip_count", 0));
		assertFalse(MyApplication.getUserPrefs().getBoolean("isFirstTime", true));
		// get() throws if no broadcast carried the launcher's install-shortcut action, so a
		// missing shortcut fails the test here.
		Intent shortcut = shadowOf(welcome.getApplication()).getBroadcastIntents().stream()
				.filter(sent -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())).findFirst().get();
		assertEquals(welcome.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(WelcomActivity.class.getName(),
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		// Page 2 is the last of the three pages; idling the main looper lets the pager settle so
		// the start view on it can be clicked.
		guide.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		welcome.findViewById(R.id.guide_start).performClick();

		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ShoppingMallActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		ShoppingMallActivity shop = Robolectric.buildActivity(ShoppingMallActivity.class, next).setup().get();
		assertEquals(4, ((ViewPager) shop.findViewById(R.id.vPager)).getAdapter().getCount());
	}

	@Test
	public void laterRunGoesStraightToTheShop() {
		MyApplication.getUserPrefs().edit().putBoolean("isFirstTime", false).commit();

		WelcomActivity welcome = Robolectric.setupActivity(WelcomActivity.class);
		assertEquals(null, welcome.findViewById(R.id.welPager));
		// With the guide skipped, the hand-off to the shop is posted with a delay, and 100 ms of
		// looper time lets it fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(ShoppingMallActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
