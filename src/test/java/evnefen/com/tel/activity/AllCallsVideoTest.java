package evnefen.com.tel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;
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
import evnefen.com.tel.server.DownLoadService;
import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class AllCallsVideoTest {

	VideoServer server;
	PhoneHost host;
	File video;

	@Before
	public void phone() throws Exception {
		server = VideoServer.start(0);
		TestHost.prepare("127.0.0.1:" + server.port());
		host = PhoneHost.register();
		video = PhoneHost.video("城市夜景", "5");
	}

	@After
	public void stop() {
		video.delete();
		server.stop();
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
	public void detailPagePlayerAndLocalListSetTheVideoForAllCalls() throws Exception {
		// The detail page binds the download service, which Robolectric hands out only when given.
		shadowOf(MyApplication.getInstance()).setComponentNameAndServiceForBindService(
				new ComponentName(MyApplication.getInstance(), DownLoadService.class),
				Robolectric.setupService(DownLoadService.class).onBind(null));
		Intent detail = new Intent(MyApplication.getInstance(), ShopDetailActivity.class).putExtra("vid", "5").putExtra("cid", "3");
		ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class, detail).setup().get();
		View use = page.findViewById(R.id.shop_detail_use);
		for (int i = 0; i < 250 && !use.isShown(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		use.performClick();
		setForAllCalls();

		Intent play = new Intent(MyApplication.getInstance(), PlayVideoActivity.class).putExtra("p_v_p", video.getPath());
		PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
		player.findViewById(R.id.play_use).performClick();
		setForAllCalls();
		ContactsActivityTest.press(R.id.sureBtn);
		assertTrue(player.isFinishing());

		ShopLocalActivity local = Robolectric.setupActivity(ShopLocalActivity.class);
		ListView list = (ListView) local.findViewById(R.id.shop_list_local_view);
		PhoneHost.row(list, R.id.shop_local_name, "城市夜景").findViewById(R.id.shop_local_use).performClick();
		setForAllCalls();
	}
}
