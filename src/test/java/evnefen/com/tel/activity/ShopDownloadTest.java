package evnefen.com.tel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import net.youmi.android.offers.PointsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import evnefen.com.tel.R;
import evnefen.com.tel.TestHost;
import evnefen.com.tel.database.DownLoadingDatabase;
import evnefen.com.tel.database.DownVideoDatabase;
import evnefen.com.tel.server.DownLoadService;
import evnefen.com.tel.ui.DownloadExecutor;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.FileUtils;
import videoserver.VideoServer;

/** Downloads from the detail page, the download manager and the shop's local tab, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ShopDownloadTest {

	private VideoServer server;
	private Application app;
	private DownLoadService service;

	@Before
	public void setUp() throws Exception {
		server = VideoServer.start(0);
		TestHost.prepare("127.0.0.1:" + server.port());
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		network(ConnectivityManager.TYPE_WIFI);
		service = Robolectric.buildService(DownLoadService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class), service.onBind(null));
		// the video directory (and the download counter in it) is shared storage that outlives a test
		File[] left = new File(AppConstants.videoDir).listFiles();
		for (File file : left == null ? new File[0] : left) {
			file.delete();
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void wifiDownloadPausesResumesAndTheLocalTabListsIt() throws Exception {
		ShopDetailActivity detail = openDetail("1", "1");
		ProgressBar bar = (ProgressBar) detail.findViewById(R.id.shop_detail_pBar);
		File video = new File(AppConstants.videoDir + "海边日出.mp4");
		File part = new File(video.getPath() + ".tmp");
		MessageQueue mainQueue = Looper.getMainLooper().getQueue();
		synchronized (mainQueue) {
			// while the main queue is held, the download thread stops at its first progress message, after one read
			detail.findViewById(R.id.shop_detail_load).performClick();
			waitFor(() -> part.length() > 0);
			bar.performClick();
		}
		waitFor(() -> DownloadExecutor.instance.executor.getActiveCount() == 0);
		idle();
		assertEquals(3, detail.videoDetail.count);
		assertTrue(part.length() < 1787);
		assertEquals(part.length() * 100 / 1787, bar.getProgress());
		assertFalse(video.exists());

		bar.performClick();
		waitFor(() -> detail.videoDetail.count == 2);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/catalog/1.mp4")), Files.readAllBytes(video.toPath()));
		assertFalse(part.exists());
		assertEquals(1, FileUtils.readIntFromFile(AppConstants.videoCountFile));
		assertEquals("1", new DownVideoDatabase(app).getVideoIdByName("海边日出"));
		waitFor(() -> server.downloadRecords(1) == 1);

		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "96");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "96");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
		ShoppingMallActivity shop = Robolectric.setupActivity(ShoppingMallActivity.class);
		shop.localTab.performClick();
		ShopLocalActivity local = (ShopLocalActivity) shop.localActivityManager.getActivity("shop_tab_shopLocal");
		waitFor(() -> local.progressBar.getVisibility() == View.GONE);
		assertEquals(1, local.adapter.getCount());
		View row = local.adapter.getView(0, null, local.listView);
		assertEquals("海边日出", ((TextView) row.findViewById(R.id.shop_local_name)).getText().toString());
		assertEquals("大小:1.75K", ((TextView) row.findViewById(R.id.shop_local_size)).getText().toString());
		assertEquals(server.rating(1), (int) ((RatingBar) row.findViewById(R.id.shop_local_rating)).getRating());
		assertTrue(((ImageView) row.findViewById(R.id.shop_local_img)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void offWifiTheWarningComesFirstAndTheThirdDownloadWaitsForPoints() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		ShopDetailActivity detail = openDetail("2", "1");
		detail.findViewById(R.id.shop_detail_load).performClick();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) warning.findViewById(R.id.down_query)).getText().toString().contains("0.01MB"));
		assertFalse(service.isDownloading("2"));
		warning.findViewById(R.id.down_Btn).performClick();
		waitFor(() -> detail.videoDetail.count == 2);
		assertTrue(new File(AppConstants.videoDir + "山间云海.mp4").exists());
		assertEquals(1, FileUtils.readIntFromFile(AppConstants.videoCountFile));

		// the third download (and every buy_video_count-th after it) costs 8 points
		Files.write(Paths.get(AppConstants.videoCountFile), "3".getBytes(StandardCharsets.UTF_8));
		ShopDetailActivity third = openDetail("3", "2");
		View load = third.findViewById(R.id.shop_detail_load);
		load.performClick();
		Dialog points = ShadowDialog.getLatestDialog();
		assertNotNull(points.findViewById(R.id.point_Btn));
		points.findViewById(R.id.point_Btn).performClick();
		assertFalse(points.isShowing());
		assertFalse(service.isDownloading("3"));
		assertEquals(0, third.videoDetail.count);
		assertFalse(new File(AppConstants.videoDir + "小猫打盹.mp4.tmp").exists());
		assertEquals(3, FileUtils.readIntFromFile(AppConstants.videoCountFile));

		PointsManager.getInstance(app).awardPoints(8);
		load.performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.down_Btn));
	}

	@Test
	public void theManagerListsUnfinishedDownloadsStartsPausesAndDeletesThem() throws Exception {
		// two downloads left by an earlier run: 小狗奔跑 paused after 1024 bytes, 城市夜景 not begun
		String files = "http://127.0.0.1:" + server.port() + "/files/";
		DownLoadingDatabase downloads = new DownLoadingDatabase(app);
		downloads.insertDownload("4", "小狗奔跑", files + "4.png", files + "4.mp4", "0.01", AppConstants.downloadManageKey);
		downloads.insertDownload("5", "城市夜景", files + "5.png", files + "5.mp4", "0.01", AppConstants.downloadManageKey);
		new File(AppConstants.videoDir).mkdirs();
		File pausedPart = new File(AppConstants.videoDir + "小狗奔跑.mp4.tmp");
		File pausedLength = new File(AppConstants.videoDir + "小狗奔跑.mp4.txt");
		Files.write(pausedPart.toPath(), Arrays.copyOf(Files.readAllBytes(Paths.get("stubs/server/catalog/4.mp4")), 1024));
		Files.write(pausedLength.toPath(), "1786".getBytes(StandardCharsets.UTF_8));

		DownloadManagerActivity manager = Robolectric.setupActivity(DownloadManagerActivity.class);
		waitFor(() -> manager.loadingFinished && manager.downloadService != null && manager.listView.getChildCount() == 2);
		assertEquals("正在下载 (2)", manager.countView.getText().toString());
		assertEquals(1024 * 100 / 1786, ((ProgressBar) manager.listView.findViewWithTag("pBar4")).getProgress());
		assertEquals("0MB/0.01(0%)", ((TextView) manager.listView.findViewWithTag("pProcess5")).getText().toString());

		manager.listView.getOnItemLongClickListener().onItemLongClick(manager.listView, manager.listView.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.down_Btn).performClick();
		waitFor(() -> manager.loadingFinished && manager.listView.getChildCount() == 1);
		assertFalse(pausedPart.exists());
		assertFalse(pausedLength.exists());

		File video = new File(AppConstants.videoDir + "城市夜景.mp4");
		File part = new File(video.getPath() + ".tmp");
		View start = manager.listView.findViewWithTag("btn5");
		synchronized (Looper.getMainLooper().getQueue()) {
			// while the main queue is held, the download thread stops at its first progress message, after one read
			start.performClick();
			waitFor(() -> part.length() > 0);
			start.performClick();
		}
		waitFor(() -> DownloadExecutor.instance.executor.getActiveCount() == 0);
		idle();
		assertFalse(manager.isDownloading("5"));
		assertEquals(R.drawable.down_load_manage_start, shadowOf(start.getBackground()).getCreatedFromResId());
		assertTrue(part.length() < 1785);
		assertTrue(((TextView) manager.listView.findViewWithTag("pProcess5")).getText().toString().endsWith("(" + part.length() * 100 / 1785 + "%)"));

		start.performClick();
		waitFor(() -> manager.loadingFinished && manager.adapter.getCount() == 0);
		assertEquals("正在下载 (0)", manager.countView.getText().toString());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/catalog/5.mp4")), Files.readAllBytes(video.toPath()));
	}

	private ShopDetailActivity openDetail(String videoId, String categoryId) {
		Intent intent = new Intent(app, ShopDetailActivity.class).putExtra("vid", videoId).putExtra("cid", categoryId);
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		waitFor(() -> detail.downLoadService != null && ((TextView) detail.findViewById(R.id.shop_detail_name)).length() > 0);
		return detail;
	}

	private void network(int type) {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, up to ten seconds. */
	private static void waitFor(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
