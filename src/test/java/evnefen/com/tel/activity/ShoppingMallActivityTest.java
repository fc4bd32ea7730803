package evnefen.com.tel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import evnefen.com.tel.R;

@RunWith(RobolectricTestRunner.class)
public class ShoppingMallActivityTest {

	@Rule
	public final VideoServerRule host = new VideoServerRule();

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		ShoppingMallActivity shop = Robolectric.setupActivity(ShoppingMallActivity.class);
		VideoServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		// OK is the dialog's negative button (gaps.md §4).
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		VideoServerRule.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null && host.server.versionDownloadRecords() == 1);

		Intent install = shadowOf(shop).getNextStartedActivity();
		File apk = new File(Environment.getExternalStorageDirectory(), "TelShowvVideo.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(new File("stubs/server/catalog/update.apk").length(), apk.length());
	}

	@Test
	public void theFirstStartFetchesThePointsThresholds() throws Exception {
		host.server.setVersionCode(1);
		Robolectric.setupActivity(ShoppingMallActivity.class);
		VideoServerRule.waitFor(() -> MyApplication.getVideoPrefs().getInt("free_vip_count", 0) == 4);

		assertEquals(2, MyApplication.getVideoPrefs().getInt("buy_video_count", 0));
	}

	@Test
	public void tabsAndSwipesMoveTogetherAndBackAsksForASecondPressWithinTwoSeconds() throws Exception {
		host.server.setVersionCode(1);
		ShoppingMallActivity shop = Robolectric.setupActivity(ShoppingMallActivity.class);
		ViewPager pager = (ViewPager) shop.findViewById(R.id.vPager);

		shop.recommendTab.performClick();
		assertEquals(0, pager.getCurrentItem());
		ShopRecomActivity recommended = ShopRecomActivity.instance;
		VideoServerRule.waitFor(() -> recommended.adapter.getCount() == 2);
		assertEquals(2, recommended.adapter.getVideo(0).position);

		pager.setCurrentItem(2);
		assertTrue(shop.rankTab.isChecked());
		ShopRankActivity ranked = ShopRankActivity.instance;
		VideoServerRule.waitFor(() -> ranked.adapter.getCount() == 2);
		assertEquals(3, ranked.adapter.getVideo(0).position);
		ranked.footerView.performClick();
		VideoServerRule.waitFor(() -> ranked.adapter.getCount() == 3);

		shop.recommendTab.performClick();
		assertEquals(0, pager.getCurrentItem());
		assertSame(recommended, ShopRecomActivity.instance);
		pager.setCurrentItem(1);
		assertTrue(shop.newTab.isChecked());

		int toasts = ShadowToast.shownToastCount();
		shop.onBackPressed();
		assertEquals("再次按返回键退出", ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100);
		// Too late for the second press: it asks again (a press in time would end the process).
		shop.onBackPressed();
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertFalse(shop.isFinishing());
	}
}
