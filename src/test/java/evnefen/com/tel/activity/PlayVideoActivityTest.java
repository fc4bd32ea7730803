package evnefen.com.tel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import evnefen.com.tel.R;
import evnefen.com.tel.TestHost;
import evnefen.com.tel.database.DownVideoDatabase;
import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

	VideoServer server;
	File video;

	@Before
	public void phone() throws Exception {
		server = VideoServer.start(0);
		TestHost.prepare("127.0.0.1:" + server.port());
		video = PhoneHost.video("雨中街道", "6");
	}

	@After
	public void stop() {
		video.delete();
		server.stop();
	}

	@Test
	public void localRowPreviewsUsesAndDeletesAndThePlayerPlaysPausesAndOffersTheChoice() throws Exception {
		ShopLocalActivity local = Robolectric.setupActivity(ShopLocalActivity.class);
		ListView list = (ListView) local.findViewById(R.id.shop_list_local_view);
		View row = PhoneHost.row(list, R.id.shop_local_name, "雨中街道");
		row.findViewById(R.id.shop_local_use).performClick();
		ContactsActivityTest.press(R.id.set_tel_Btn);
		assertContactsPicker(shadowOf(local).getNextStartedActivity());

		row.findViewById(R.id.shop_local_show).performClick();
		Intent play = shadowOf(local).getNextStartedActivity();
		PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
		SurfaceView picture = (SurfaceView) player.findViewById(R.id.mySurfaceView);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(picture)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertEquals(DataSource.toDataSource(video.getPath()), shadowOf(player.mediaPlayer).getDataSource());
		assertTrue(player.mediaPlayer.isPlaying());
		picture.performClick();
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(View.VISIBLE, player.findViewById(R.id.play_video_btn).getVisibility());
		picture.performClick();
		assertTrue(player.mediaPlayer.isPlaying());
		player.findViewById(R.id.play_use).performClick();
		ContactsActivityTest.press(R.id.set_tel_Btn);
		assertContactsPicker(shadowOf(player).getNextStartedActivity());
		assertTrue(player.isFinishing());

		int rows = list.getAdapter().getCount();
		row.findViewById(R.id.shop_local_delete).performClick();
		ContactsActivityTest.press(R.id.down_Btn);
		assertFalse(video.exists());
		assertEquals(null, new DownVideoDatabase(local).getVideoIdByName("雨中街道"));
		assertEquals(rows - 1, list.getAdapter().getCount());
	}

	void assertContactsPicker(Intent intent) {
		assertEquals(ContactsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(video.getPath(), intent.getStringExtra("v_path"));
	}
}
