package evnefen.com.tel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import evnefen.com.tel.R;
import evnefen.com.tel.TestHost;

@RunWith(RobolectricTestRunner.class)
public class AllCallsVideoTest {

	PhoneHost host;
	File video;

	@Before
	public void phone() throws Exception {
		TestHost.prepare("127.0.0.1:9");
		host = PhoneHost.register();
		video = PhoneHost.video("allcalls", "31");
	}

	@After
	public void removeVideo() {
		video.delete();
	}

	/** Presses "all calls" in the open choice dialog: the path is stored and rings, and the success dialog shows. */
	void setForAllCalls() {
		MyApplication.getVideoPrefs().edit().clear().commit();
		ContactsActivityTest.press(R.id.all_tel_Btn);
		assertEquals(video.getPath(), MyApplication.getVideoPrefs().getString("global", null));
		assertEquals(video.getPath(), host.fileOf(RingtoneManager.getActualDefaultRingtoneUri(
				MyApplication.getInstance(), RingtoneManager.TYPE_RINGTONE).toString()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn) != null);
	}

	@Test
	public void playerAndLocalListSetTheVideoForAllCalls() throws Exception {
		Intent play = new Intent(MyApplication.getInstance(), PlayVideoActivity.class).putExtra("p_v_p", video.getPath());
		PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
		player.findViewById(R.id.play_use).performClick();
		setForAllCalls();
		ContactsActivityTest.press(R.id.sureBtn);
		assertTrue(player.isFinishing());

		ShopLocalActivity local = Robolectric.setupActivity(ShopLocalActivity.class);
		ListView list = (ListView) local.findViewById(R.id.shop_list_local_view);
		PhoneHost.row(list, R.id.shop_local_name, "allcalls").findViewById(R.id.shop_local_use).performClick();
		setForAllCalls();
	}
}
