package evnefen.com.tel.server;

import static evnefen.com.tel.server.IncomingCall.app;
import static evnefen.com.tel.server.IncomingCall.callState;
import static evnefen.com.tel.server.IncomingCall.contact;
import static evnefen.com.tel.server.IncomingCall.ring;
import static evnefen.com.tel.server.IncomingCall.showing;
import static evnefen.com.tel.server.IncomingCall.shown;
import static evnefen.com.tel.server.IncomingCall.until;
import static evnefen.com.tel.server.IncomingCall.video;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import evnefen.com.tel.R;
import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.database.CallVideoDatabase;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EndCallShadow.class)
public class VideoWindowTest {

	@Test
	public void ringPlaysTheNumbersVideoMutedAndLoopedUnderCallerNameNumberAndLocation() throws Exception {
		File video = video("number.mp4");
		new CallVideoDatabase(app()).insertFriend("13800138000", "7", video.getPath(), "张三", "video_friend");
		contact("13800138000", "7", "张三");
		app().getSharedPreferences("default_vibration_db", Context.MODE_PRIVATE).edit()
				.putString("vibrate_table", "on").commit();

		ring("13800138000");
		VideoRingView window = shown(VideoRingView.class);
		final View labels = window.findViewById(R.id.phone_ringView);
		assertNotNull(showing(labels, "张三"));
		assertNotNull(showing(labels, "13800138000"));
		until(() -> showing(labels, "北京 北京 移动") != null);

		for (SurfaceHolder.Callback callback : shadowOf(window.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(window.surfaceHolder);
		}
		ShadowMediaPlayer player = shadowOf(window.player);
		assertEquals(DataSource.toDataSource(video.getPath()), player.getDataSource());
		assertTrue(window.player.isPlaying());
		assertTrue(window.player.isLooping());
		assertEquals(0f, player.getLeftVolume(), 0f);
		assertEquals(0f, player.getRightVolume(), 0f);

		ShadowVibrator vibrator = shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(vibrator.isVibrating());
		assertArrayEquals(new long[] { 100, 10, 100, 1000 }, vibrator.getPattern());
	}

	@Test
	public void withoutANumberVideoTheContactsVideoPlaysElseTheGlobalVideo() throws Exception {
		File contactVideo = video("contact.mp4");
		File globalVideo = video("global.mp4");
		new CallVideoDatabase(app()).insertFriend("13900000002", "42", contactVideo.getPath(), "李四", "video_friend");
		MyApplication.getVideoPrefs().edit().putString("global", globalVideo.getPath()).commit();
		contact("13900000001", "42", "李四");

		assertEquals(contactVideo.getPath(), ring("13900000001").videoPath);
		assertNotNull(shown(VideoRingView.class));
		callState(TelephonyManager.CALL_STATE_IDLE, null);

		assertEquals(globalVideo.getPath(), ring("13900000003").videoPath);
		assertNotNull(shown(VideoRingView.class));
	}

	@Test
	public void landlinesAreLocatedByAThreeDigitAreaCodeElseByATwoDigitOne() throws Exception {
		MyApplication.getVideoPrefs().edit().putString("global", video("global.mp4").getPath()).commit();

		ring("07551234567");
		final View first = shown(VideoRingView.class);
		until(() -> showing(first, "广东 深圳 固定电话") != null);
		callState(TelephonyManager.CALL_STATE_IDLE, null);

		ring("01012345678");
		final View second = shown(VideoRingView.class);
		until(() -> showing(second, "北京 北京 固定电话") != null);
	}
}
