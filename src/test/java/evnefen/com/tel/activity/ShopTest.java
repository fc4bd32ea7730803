/*
 * Runs the shop's screens and helpers against the TestHost rule's server, plus small HttpServers
 * started by serve for replies that server doesn't give. Before each test the active network is
 * Wi-Fi; network() switches the reported type. waitFor polls for work done on background threads.
 * Several tests hold the main MessageQueue's monitor, which blocks any thread posting to it, so a
 * download thread freezes at its first progress message and a pause click lands mid-file.
 * openDetail keeps the detail's controller in detailScreen so later lifecycle steps can be driven.
 */
package evnefen.com.tel.activity;

import static evnefen.com.tel.TestHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.youmi.android.offers.PointsManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import evnefen.com.tel.R;
import evnefen.com.tel.TestHost;
import evnefen.com.tel.database.DownLoadingDatabase;
import evnefen.com.tel.database.DownVideoDatabase;
import evnefen.com.tel.ui.DownloadExecutor;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.DataDownloader;
import evnefen.com.tel.util.ErrorKeys;
import evnefen.com.tel.util.FileUtils;
import evnefen.com.tel.util.HttpUtil;
import evnefen.com.tel.util.ImageLoader;
import evnefen.com.tel.util.VideoFileLister;
import evnefen.com.tel.util.ZipArchiveLoader;
import evnefen.com.tel.util.ZipFetchTask;

/** The shop against the replacement server: update check, lists and tabs, the detail page, downloads and their manager. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * JUnit needs the rule public; host.server answers the shop's requests and records downloads,
	 * grades and feedback, and host.service is the download service used directly.
	 */
	@Rule
	public final TestHost host = new TestHost();
	private Application app;
	/**
	 * Set by openDetail to the most recent detail screen's controller, so a test can pause and
	 * resume that screen.
	 */
	private ActivityController<ShopDetailActivity> detailScreen;

	@Before
	public void wifi() {
		app = RuntimeEnvironment.getApplication();
		// Starting on Wi-Fi means downloads begin without the mobile-data warning unless a test
		// calls network(TYPE_MOBILE).
		network(ConnectivityManager.TYPE_WIFI);
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		ShoppingMallActivity shop = Robolectric.setupActivity(ShoppingMallActivity.class);
		// The update offer arrives after the version check returns.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		// OK is the dialog's negative button, Cancel its positive one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Waits for both the installer intent and the server's record of the download, either of
		// which may come first.
		waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null && host.server.versionDownloadRecords() == 1);

		Intent install = shadowOf(shop).getNextStartedActivity();
		File apk = new File(Environment.getExternalStorageDirectory(), "TelShowvVideo.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer is pointed at TelShowvVideo.apk in external storage, and that file must
		// match the server's update.apk in length.
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(new File("stubs/server/catalog/update.apk").length(), apk.length());
	}

	@Test
	public void theFirstStartFetchesThePointsThresholds() throws Exception {
		// With version 1 on the server no update dialog comes up in the way.
		host.server.setVersionCode(1);
		Robolectric.setupActivity(ShoppingMallActivity.class);
		// The thresholds arrive from the server in the background: free_vip_count becomes 4, and
		// buy_video_count is then checked as 2.
		waitFor(() -> MyApplication.getVideoPrefs().getInt("free_vip_count", 0) == 4);

		assertEquals(2, MyApplication.getVideoPrefs().getInt("buy_video_count", 0));
	}

	@Test
	public void tabsAndSwipesMoveTogetherAndBackAsksForASecondPressWithinTwoSeconds() throws Exception {
		host.server.setVersionCode(1);
		ShoppingMallActivity shop = Robolectric.setupActivity(ShoppingMallActivity.class);
		ViewPager pager = (ViewPager) shop.findViewById(R.id.vPager);

		shop.recommendTab.performClick();
		assertEquals(0, pager.getCurrentItem());
		// Tab screens publish themselves through a static instance field, which is how the test
		// reaches the one the pager built.
		ShopRecomActivity recommended = ShopRecomActivity.instance;
		waitFor(() -> recommended.adapter.getCount() == 2);
		assertEquals(2, recommended.adapter.getVideo(0).id);

		// Moving the pager directly checks the matching tab, so tabs follow swipes as well as
		// driving them.
		pager.setCurrentItem(2);
		assertTrue(shop.rankTab.isChecked());
		ShopRankActivity ranked = ShopRankActivity.instance;
		waitFor(() -> ranked.adapter.getCount() == 2);
		assertEquals(3, ranked.adapter.getVideo(0).id);
		// The list footer loads the next page; the rank list grows from 2 to 3 videos.
		ranked.footerView.performClick();
		waitFor(() -> ranked.adapter.getCount() == 3);

		shop.recommendTab.performClick();
		assertEquals(0, pager.getCurrentItem());
		// Returning to the first tab reuses the same screen; it is not rebuilt.
		assertSame(recommended, ShopRecomActivity.instance);
		pager.setCurrentItem(1);
		assertTrue(shop.newTab.isChecked());

		// Toasts are counted from here so only the two back-press prompts are measured.
		int toasts = ShadowToast.shownToastCount();
		shop.onBackPressed();
		assertEquals("再次按返回键退出", ShadowToast.getTextOfLatestToast());
		// 2100 ms passes the two-second window, so the next press counts as a first press again.
		Thread.sleep(2100);
		// Too late for the second press: it asks again (a press in time would end the process).
		shop.onBackPressed();
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertFalse(shop.isFinishing());
	}

	@Test
	public void theNewListRefreshesWhenEmptyPagesOnAtTheBottomAndOpensTheTappedVideo() throws Exception {
		host.server.setVersionCode(1);
		// Port 9 on the local host has no server, so the first load fails.
		TestHost.prepare("127.0.0.1:9"); // no server at first: the empty view
		ShoppingMallActivity shop = Robolectric.setupActivity(ShoppingMallActivity.class);
		ShopNewActivity list = ShopNewActivity.instance;
		View empty = list.findViewById(R.id.prompt_layout);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);

		// Pointing back at the host's server lets the refresh succeed.
		TestHost.prepare("127.0.0.1:" + host.server.port());
		list.findViewById(R.id.store_rank_refresh).performClick();
		waitFor(() -> list.adapter.getCount() == 2);
		assertEquals(View.GONE, empty.getVisibility());
		// The footer shows because the list has more pages than the one loaded.
		assertEquals(View.VISIBLE, list.footerView.getVisibility());
		View newest = list.listView.getChildAt(0);
		assertEquals("烟花绽放", ((TextView) newest.findViewById(R.id.video_text_name_1)).getText().toString());
		// The count line reads download count 60.
		assertEquals("下载量：60次", ((TextView) newest.findViewById(R.id.video_text_count_1)).getText().toString());
		ImageView thumbnail = (ImageView) newest.findViewById(R.id.video_image_1);
		// The thumbnail is fetched after the row is drawn; the server's cover is 120 px wide.
		waitFor(() -> ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 120);

		// Dragging up scrolls to the end of the list, which loads page 2.
		drag(list.listView);
		waitFor(() -> list.adapter.getCount() == 3);
		// The seventh video, alone on page 2 (video 6 of category 3).
		list.listView.getChildAt(2).findViewById(R.id.first_item).performClick();
		// The tapped row starts ShopDetailActivity with its video and category ids as string
		// extras.
		Intent detail = shadowOf(shop).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("6", detail.getStringExtra("vid"));
		assertEquals("3", detail.getStringExtra("cid"));
	}

	@Test
	public void anEmptyOrCutOffFirstPageEndsTheSpinnerWithTheEmptyView() throws Exception {
		// page 3 is past the last one: the server lists no video there
		ActivityController<ShopRecomActivity> controller = Robolectric.buildActivity(ShopRecomActivity.class);
		// The page is set before setup so the very first request asks for page 3.
		controller.get().currentPage = 3;
		ShopRecomActivity recommended = controller.setup().get();
		// An empty first page must still hide the spinner and show the prompt.
		waitFor(() -> recommended.progressBar.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, recommended.findViewById(R.id.prompt_layout).getVisibility());

		ShopNewActivity newest = Robolectric.setupActivity(ShopNewActivity.class);
		waitFor(() -> newest.adapter.getCount() == 2);
		synchronized (Looper.getMainLooper().getQueue()) {
			// while the main queue is held, the refreshed page's reply waits: a cut-off one comes first
			newest.findViewById(R.id.store_rank_refresh).performClick();
			// A reply cut off mid-element, parsed on the main thread, must end the spinner and
			// bring back the empty view rather than leave the list loading.
			newest.parseVideoList("<videos totalPages=\"2\">\n  <video id=\"7\"");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, newest.progressBar.getVisibility());
			assertEquals(View.VISIBLE, newest.findViewById(R.id.prompt_layout).getVisibility());
		}
	}

	/**
	 * Presses at y 300, moves up 20 px at a time from 280 to 100 (ten moves at 20 ms to 200 ms),
	 * and lifts at 100 after 1000 ms: a 200 px upward drag.
	 */
	private static void drag(ListView view) {
		long now = SystemClock.uptimeMillis();
		int x = view.getWidth() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 300, 0));
		for (int y = 280; y >= 100; y -= 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + 300 - y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, 100, 0));
	}

	@Test
	public void theDetailShowsTheVideoPreviewsAndRecommendationsAndSendsTheRatingOnLeaving() throws Exception {
		// Video 3 of category 2.
		ShopDetailActivity detail = openDetail("3", "2");
		TextView name = (TextView) detail.findViewById(R.id.shop_detail_name);
		assertEquals("小猫打盹", name.getText().toString());
		// Delta 0: the rating bar must show exactly 3 stars.
		assertEquals(3, ((RatingBar) detail.findViewById(R.id.shop_detail_rating)).getRating(), 0);
		assertEquals("大小:0.01MB", ((TextView) detail.findViewById(R.id.shop_detail_size)).getText().toString());
		assertEquals("300次", ((TextView) detail.findViewById(R.id.shop_detail_downcount)).getText().toString());
		// The cover (120 px wide), the three preview pictures of the zip and the first recommendation.
		waitFor(() -> detail.detailImage.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) detail.detailImage.getDrawable()).getBitmap().getWidth() == 120
				&& MyApplication.getInstance().previewBitmaps.size() == 3 && "小狗奔跑".equals(detail.recomText1.getText().toString()));

		// The second preview opens the preview screen at index 1 of 3.
		detail.thumbView2.performClick();
		PreviewThumActivity preview = Robolectric.buildActivity(PreviewThumActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(R.id.content_view_pager)).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		ImageView shown = null;
		// The pager also keeps its neighbouring pages as children; the one whose left edge equals
		// the scroll offset is the one on screen.
		for (int i = 0; i < pager.getChildCount(); i++) {
			shown = pager.getChildAt(i).getLeft() == pager.getScrollX() ? (ImageView) pager.getChildAt(i) : shown;
		}
		// MSCALE_X of the image matrix before the pinch; a larger value after it means the picture
		// was zoomed.
		float fitted = scale(shown);
		pinch(pager);
		assertTrue(scale(shown) > fitted);
		// Zooming must not turn the page.
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		// The dot of the shown page takes the dot_selected background.
		assertEquals(R.drawable.dot_selected, shadowOf(preview.dots[2].getBackground()).getCreatedFromResId());

		// Tapping a recommendation reloads this same screen with that video, here video 4.
		detail.recomImage1.performClick();
		waitFor(() -> "小狗奔跑".equals(name.getText().toString()));
		detailScreen.pause().stop().restart().start().resume(); // back from the player or the preview
		((RatingBar) detail.findViewById(R.id.shop_detail_rating2)).setRating(4);
		// Leaving sends the second rating bar's value, which the server records under video 4.
		detail.findViewById(R.id.detail_goback_layout).performClick();
		assertTrue(detail.isFinishing());
		waitFor(() -> host.server.grades(4).equals(Arrays.asList(4)));
	}

	private static float scale(ImageView view) {
		float[] values = new float[9];
		// The 3x3 matrix's nine values are read in row order; MSCALE_X is its horizontal scale.
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Two fingers set down in the middle and spread apart sideways. */
	private static void pinch(View view) {
		// All events share one down time and are 20 ms apart; pointer 0 keeps id 0 and pointer 1
		// takes id 1.
		long start = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		fingers[1].id = 1;
		for (int step = 0; step <= 10; step++) {
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			// Fingers start 40 px apart around the centre and each moves 10 px outwards per step:
			// at step 10 they are at centre minus and plus 120, 240 px apart.
			at[0].x = view.getWidth() / 2 - 20 - step * 10;
			at[1].x = view.getWidth() / 2 + 20 + step * 10;
			at[0].y = at[1].y = view.getHeight() / 2;
			// Step 0 puts down one finger; step 1 adds the second, whose pointer index 1 is
			// shifted into the action; later steps are moves.
			int action = step == 0 ? MotionEvent.ACTION_DOWN
					: step == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			// At step 0 only the first pointer is passed, since the second is not down yet.
			view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, action, step == 0 ? 1 : 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
	}
	@Test
	public void wifiDownloadPausesResumesAndTheLocalTabListsIt() throws Exception {
		// before the first download there is no video directory: the local tab says it is empty
		new File(AppConstants.videoDir).delete();
		ShopLocalActivity none = Robolectric.setupActivity(ShopLocalActivity.class);
		waitFor(() -> none.findViewById(R.id.local_empty).getVisibility() == View.VISIBLE);

		ShopDetailActivity detail = openDetail("1", "1");
		ProgressBar bar = (ProgressBar) detail.findViewById(R.id.shop_detail_pBar);
		// A download is written to a .tmp file beside the video; the finished file only exists
		// once the download completes.
		File video = new File(AppConstants.videoDir + "海边日出.mp4");
		File part = new File(video.getPath() + ".tmp");
		MessageQueue mainQueue = Looper.getMainLooper().getQueue();
		synchronized (mainQueue) {
			// while the main queue is held, the download thread stops at its first progress message, after one read
			detail.findViewById(R.id.shop_detail_load).performClick();
			// Once the part file has bytes, the thread has done its first read and is stuck
			// posting progress.
			waitFor(() -> part.length() > 0);
			// Clicking the bar pauses the download before the queue is released.
			bar.performClick();
		}
		// No active executor thread means the paused download has ended, not just stalled.
		waitFor(() -> DownloadExecutor.instance.executor.getActiveCount() == 0);
		// Delivers the progress messages held back while the queue was locked.
		shadowOf(Looper.getMainLooper()).idle();
		// count stays at 3 while the file is unfinished and drops to 2 once it completes, as
		// waited for below.
		assertEquals(3, detail.videoDetail.count);
		assertTrue(part.length() < 1787);
		// Progress is bytes done times 100 over the 1787-byte total; for example a 1024-byte part
		// gives 57.
		assertEquals(part.length() * 100 / 1787, bar.getProgress());
		assertFalse(video.exists());

		// Clicking the bar again resumes and finishes the file.
		bar.performClick();
		waitFor(() -> detail.videoDetail.count == 2);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/catalog/1.mp4")), Files.readAllBytes(video.toPath()));
		assertFalse(part.exists());
		// The downloaded-video count file now holds 1.
		assertEquals(1, FileUtils.readIntFromFile(AppConstants.videoCountFile));
		assertEquals("1", new DownVideoDatabase(app).getVideoIdByName("海边日出"));
		// The server's download record for video 1 arrives on its own thread.
		waitFor(() -> host.server.downloadRecords(1) == 1);

		// Registers size, duration and a frame for the file so the local tab can build its
		// thumbnail.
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
		// 1787 bytes over 1024 is 1.745, shown rounded as 1.75K.
		assertEquals("大小:1.75K", ((TextView) row.findViewById(R.id.shop_local_size)).getText().toString());
		// The local tab's stars come from the server's rating for video 1.
		assertEquals(host.server.rating(1), (int) ((RatingBar) row.findViewById(R.id.shop_local_rating)).getRating());
		assertTrue(((ImageView) row.findViewById(R.id.shop_local_img)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void aStarReplyCutOffStillScansTheLocalVideos() throws Exception {
		ShopLocalActivity local = Robolectric.setupActivity(ShopLocalActivity.class);
		waitFor(() -> local.progressBar.getVisibility() == View.GONE);
		// The file is added only after the first scan ends, so finding it below proves the cut-off
		// reply triggered a new scan.
		Files.copy(Paths.get("stubs/server/catalog/1.mp4"), Paths.get(AppConstants.videoDir + "海边日出.mp4"));

		// a star reply cut off before its end
		local.parseStars("<stars>\n  <star id=\"1\"");
		// A star reply cut off mid-element must still lead to the scan that lists the local video.
		waitFor(() -> local.adapter.getCount() == 1);
	}

	@Test
	public void offWifiTheWarningComesFirstAndTheThirdDownloadWaitsForPoints() throws Exception {
		// Off Wi-Fi, downloading first shows a warning with the video's size.
		network(ConnectivityManager.TYPE_MOBILE);
		ShopDetailActivity detail = openDetail("2", "1");
		detail.findViewById(R.id.shop_detail_load).performClick();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) warning.findViewById(R.id.down_query)).getText().toString().contains("0.01MB"));
		// Nothing downloads until the warning is confirmed.
		assertFalse(host.service.isDownloading("2"));
		warning.findViewById(R.id.down_Btn).performClick();
		// After the confirmed download completes, the count drops from 3 to 2, as on Wi-Fi.
		waitFor(() -> detail.videoDetail.count == 2);
		assertTrue(new File(AppConstants.videoDir + "山间云海.mp4").exists());
		assertEquals(1, FileUtils.readIntFromFile(AppConstants.videoCountFile));

		// the third download (and every buy_video_count-th after it) costs 8 points
		Files.write(Paths.get(AppConstants.videoCountFile), "3".getBytes(StandardCharsets.UTF_8));
		ShopDetailActivity third = openDetail("3", "2");
		View load = third.findViewById(R.id.shop_detail_load);
		load.performClick();
		// A points dialog comes up instead of the network warning.
		Dialog points = ShadowDialog.getLatestDialog();
		assertNotNull(points.findViewById(R.id.point_Btn));
		// Its point button closes the dialog without starting a download, creating a part file or
		// changing the count.
		points.findViewById(R.id.point_Btn).performClick();
		assertFalse(points.isShowing());
		assertFalse(host.service.isDownloading("3"));
		assertEquals(0, third.videoDetail.count);
		assertFalse(new File(AppConstants.videoDir + "小猫打盹.mp4.tmp").exists());
		assertEquals(3, FileUtils.readIntFromFile(AppConstants.videoCountFile));

		// With 8 points awarded, the same button goes on to the download warning, still off Wi-Fi.
		PointsManager.getInstance(app).awardPoints(8);
		load.performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.down_Btn));
	}

	@Test
	public void theManagerListsUnfinishedDownloadsStartsPausesAndDeletesThem() throws Exception {
		// two downloads left by an earlier run: 小狗奔跑 paused after 1024 bytes, 城市夜景 not begun
		String files = "http://127.0.0.1:" + host.server.port() + "/files/";
		DownLoadingDatabase downloads = new DownLoadingDatabase(app);
		downloads.insertDownload("4", "小狗奔跑", files + "4.png", files + "4.mp4", "0.01", AppConstants.downloadManageKey);
		downloads.insertDownload("5", "城市夜景", files + "5.png", files + "5.mp4", "0.01", AppConstants.downloadManageKey);
		new File(AppConstants.videoDir).mkdirs();
		File pausedPart = new File(AppConstants.videoDir + "小狗奔跑.mp4.tmp");
		File pausedLength = new File(AppConstants.videoDir + "小狗奔跑.mp4.txt");
		// A paused download is its first 1024 bytes in .tmp, plus a .txt holding the full length,
		// 1786.
		Files.write(pausedPart.toPath(), Arrays.copyOf(Files.readAllBytes(Paths.get("stubs/server/catalog/4.mp4")), 1024));
		Files.write(pausedLength.toPath(), "1786".getBytes(StandardCharsets.UTF_8));

		DownloadManagerActivity manager = Robolectric.setupActivity(DownloadManagerActivity.class);
		// The list is ready only when loading is over, the download service is bound and both rows
		// are drawn.
		waitFor(() -> manager.loadingFinished && manager.downloadService != null && manager.listView.getChildCount() == 2);
		assertEquals("正在下载 (2)", manager.countView.getText().toString());
		// 1024 * 100 / 1786 = 57, the paused row's progress.
		assertEquals(1024 * 100 / 1786, ((ProgressBar) manager.listView.findViewWithTag("pBar4")).getProgress());
		// The row not yet begun shows 0MB of 0.01 at 0%.
		assertEquals("0MB/0.01(0%)", ((TextView) manager.listView.findViewWithTag("pProcess5")).getText().toString());

		// off Wi-Fi, Cancel in the warning leaves the row as it was
		network(ConnectivityManager.TYPE_MOBILE);
		manager.listView.findViewWithTag("btn5").performClick();
		// Cancel in the mobile-data warning must leave row 5 untouched.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_Btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The start button keeps its start background, so no download began.
		assertEquals(R.drawable.down_load_manage_start, shadowOf(manager.listView.findViewWithTag("btn5").getBackground()).getCreatedFromResId());
		network(ConnectivityManager.TYPE_WIFI);

		// Long-pressing row 0 and confirming deletes that download: the row goes, and so do its
		// .tmp and .txt files.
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
			// The second click on the same button pauses it.
			start.performClick();
		}
		waitFor(() -> DownloadExecutor.instance.executor.getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		// After the thread ends and held messages are delivered, row 5 shows paused with its start
		// background.
		assertFalse(manager.isDownloading("5"));
		assertEquals(R.drawable.down_load_manage_start, shadowOf(start.getBackground()).getCreatedFromResId());
		assertTrue(part.length() < 1785);
		// Row 5's percentage is the part's bytes times 100 over its 1785-byte total.
		assertTrue(((TextView) manager.listView.findViewWithTag("pProcess5")).getText().toString().endsWith("(" + part.length() * 100 / 1785 + "%)"));

		// Resuming finishes the download and removes the row, bringing the count to 0.
		start.performClick();
		waitFor(() -> manager.loadingFinished && manager.adapter.getCount() == 0);
		assertEquals("正在下载 (0)", manager.countView.getText().toString());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/catalog/5.mp4")), Files.readAllBytes(video.toPath()));
	}

	@Test
	public void downloadsFromAServerThatIgnoresTheRangeAndSendsNoLengthComeOutWhole() throws Exception {
		// every reply is the whole file, chunked
		HttpServer plain = serve(exchange -> {
			// A length of 0 makes the reply chunked with no Content-Length, and it always sends
			// the whole file whatever range was asked for.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(Files.readAllBytes(Paths.get("stubs/server/catalog" + exchange.getRequestURI().getPath())));
			exchange.close();
		});
		String files = "http://127.0.0.1:" + plain.getAddress().getPort() + "/";
		// 小狗奔跑 paused after 1024 bytes, 城市夜景 not begun
		new File(AppConstants.videoDir).mkdirs();
		// A 1024-byte part and its length file, as a paused download leaves them; since the server
		// ignores the range, the finished file must not hold those bytes twice.
		Files.write(Paths.get(AppConstants.videoDir + "小狗奔跑.mp4.tmp"), Arrays.copyOf(Files.readAllBytes(Paths.get("stubs/server/catalog/4.mp4")), 1024));
		Files.write(Paths.get(AppConstants.videoDir + "小狗奔跑.mp4.txt"), "1786".getBytes(StandardCharsets.UTF_8));
		// A handler that accepts and drops every progress message.
		Handler progress = new Handler(message -> true);
		File dog = new File(AppConstants.videoDir + "小狗奔跑.mp4");
		File city = new File(AppConstants.videoDir + "城市夜景.mp4");
		// Each download is started only after the one before is finished, so they don't share the
		// server.
		host.service.startDownload(files + "4.mp4", files + "4.png", "4", "0.01", "小狗奔跑", progress);
		waitFor(dog::exists);
		host.service.startDownload(files + "5.mp4", files + "5.png", "5", "0.01", "城市夜景", progress);
		waitFor(city::exists);
		plain.stop(0);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/catalog/4.mp4")), Files.readAllBytes(dog.toPath()));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/catalog/5.mp4")), Files.readAllBytes(city.toPath()));
	}

	@Test
	public void anEmptyListReplyArrivesOnceAsTheError() throws Exception {
		HttpServer empty = serve(exchange -> {
			// A length of -1 sends the headers with no body at all.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		List<Object> replies = new ArrayList<>();
		// DataDownloader reports to the handler, whose messages are collected in order.
		new DataDownloader(app, new Handler(message -> replies.add(message.obj))).download("http://127.0.0.1:" + empty.getAddress().getPort() + "/", "currentPage=1");
		waitFor(() -> !replies.isEmpty());
		// The pause and drained looper give any second message time to arrive, so a single
		// HTTP_ERROR_KEY means it was reported once.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		empty.stop(0);
		assertEquals(Arrays.asList(ErrorKeys.HTTP_ERROR_KEY), replies);
	}

	@Test
	public void theStoredSessionCookieGoesWithTheNextPost() throws Exception {
		List<String> cookies = new ArrayList<>();
		HttpServer session = serve(exchange -> {
			cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		// The cookie is static, so it is reset after the post to keep it out of other tests.
		HttpUtil.cookie = "JSESSIONID=abc";
		HttpUtil.postWithCookies("http://127.0.0.1:" + session.getAddress().getPort() + "/", "content=a".getBytes(), app, false);
		session.stop(0);
		HttpUtil.cookie = null;
		assertEquals(Arrays.asList("JSESSIONID=abc"), cookies);
	}

	@Test
	public void aPictureThatCannotBeDownloadedIsReportedWithoutABitmap() {
		int[] reported = { 0 };
		// The callback records the index when no bitmap comes, and -1 when one does, so 7 means an
		// unservable picture was reported with a null bitmap.
		new ImageLoader(7, "http://127.0.0.1:" + host.server.port() + "/files/none.png", app, (index, bitmap) -> reported[0] = bitmap == null ? index : -1).load();
		waitFor(() -> reported[0] == 7);
	}

	@Test
	public void aCoverAndPreviewsSentWithoutALengthAreShown() throws Exception {
		// the replacement server's files passed on chunked
		HttpServer chunked = serve(exchange -> {
			// Fetches the file from the host server and sends it on chunked, without a length.
			byte[] body = new URL("http://127.0.0.1:" + host.server.port() + exchange.getRequestURI()).openStream().readAllBytes();
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		String relay = "http://127.0.0.1:" + chunked.getAddress().getPort();
		Bitmap[] cover = { null };
		int[] previews = { 0 };
		new ImageLoader(-1, relay + "/files/1.png", app, (index, bitmap) -> cover[0] = bitmap).load();
		// The preview zip is fetched on a thread of its own; its callback receives three pictures.
		new Thread(new ZipFetchTask(new ZipArchiveLoader(relay + "/previews/1.zip", app, map -> previews[0] = map.size()))).start();
		waitFor(() -> cover[0] != null && previews[0] == 3);
		chunked.stop(0);
		assertEquals(120, cover[0].getWidth());
	}

	@Test
	public void videosOfTheSameSecondsAreListedNewestFirst() throws Exception {
		File dir = new File(AppConstants.videoDir);
		dir.mkdirs();
		// i % 3 * 1000 spreads the 40 files over three times 0, 1000 and 2000 ms apart, with 14,
		// 13 and 13 files.
		for (int i = 0; i < 40; i++) {
			File video = new File(dir, i + ".mp4");
			video.createNewFile();
			video.setLastModified(1700000000000L + i % 3 * 1000);
		}
		File[] listed = VideoFileLister.listVideos(dir);
		assertEquals(40, listed.length);
		// Newest first: the first entry has the 2000 ms offset and the last the 0 ms one.
		assertEquals(1700000002000L, listed[0].lastModified());
		assertEquals(1700000000000L, listed[39].lastModified());
	}

	/** A server of the test's own on 127.0.0.1, for replies the replacement server doesn't give. */
	private static HttpServer serve(HttpHandler handler) throws IOException {
		// Port 0 takes a free port, which callers read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	private ShopDetailActivity openDetail(String videoId, String categoryId) {
		Intent intent = new Intent(app, ShopDetailActivity.class).putExtra("vid", videoId).putExtra("cid", categoryId);
		detailScreen = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup();
		ShopDetailActivity detail = detailScreen.get();
		// The detail is ready once its download service is bound and the video's name has been
		// filled in.
		waitFor(() -> detail.downLoadService != null && ((TextView) detail.findViewById(R.id.shop_detail_name)).length() > 0);
		return detail;
	}

	private void network(int type) {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// Reports a connected, available network of the given type, subtype 0, as the active one.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}
}
