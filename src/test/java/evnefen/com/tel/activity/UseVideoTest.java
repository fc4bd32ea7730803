/*
 * Exercises the ways a downloaded video is put to use under Robolectric: the contacts picker with
 * its letter strip, search, selection count, override prompt and points gate; the VIP list that
 * assigns or deletes per-contact and global videos; and the local list, detail page and player
 * that set the video for all calls. Each test starts from the state built in phone(): twelve
 * contacts registered with PhoneHost and loaded through GetContactsTask, and one video file
 * recorded in DownVideoDatabase under id 3. The helpers press dialog buttons, wait on background
 * tasks and find list rows by their text.
 */
package evnefen.com.tel.activity;

import static evnefen.com.tel.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import net.youmi.android.offers.PointsManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import evnefen.com.tel.PhoneHost;
import evnefen.com.tel.R;
import evnefen.com.tel.TestHost;
import evnefen.com.tel.adapter.VideoSettings;
import evnefen.com.tel.database.CallVideoDatabase;
import evnefen.com.tel.database.DownVideoDatabase;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.GetContactsTask;

/** A downloaded video used for all calls, chosen contacts and VIPs; the contacts picker, local list and player. */
@RunWith(RobolectricTestRunner.class)
public class UseVideoTest {

	/**
	 * The tests rely on the picker listing these in this same order, so a list position equals the
	 * array index, and position 11 is the contact with id 12.
	 */
	static final String[] NAMES = { "安心", "白雪", "陈晨", "丁一", "方圆", "高山", "胡月", "李四", "马力", "王小明", "徐静", "张三" };

	/**
	 * The rule wraps each test, so its setup runs before phone().
	 */
	@Rule
	public final TestHost host = new TestHost();
	MyApplication app;
	PhoneHost phone;
	File video;

	/** Contact i has id i+1 and number 138000000ii. */
	static String number(int index) {
		// Index 0 gives 13800000001 and index 11 gives 13800000012; %02d keeps every number at
		// eleven digits for indexes up to 98.
		return String.format("138000000%02d", index + 1);
	}

	@Before
	public void phone() throws Exception {
		app = MyApplication.getInstance();
		String[][] contacts = new String[NAMES.length][];
		for (int i = 0; i < NAMES.length; i++) {
			// Each row is id, number, name, with the id one more than the index.
			contacts[i] = new String[] { String.valueOf(i + 1), number(i), NAMES[i] };
		}
		phone = PhoneHost.register(contacts);
		// loaded as the sync service does, through GetContactsTask
		GetContactsTask task = new GetContactsTask(app, new Handler(), false);
		task.execute("");
		// The task runs off the main thread; waiting for FINISHED ensures the contacts are loaded
		// before anything reads app.contactList or opens a picker.
		waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		video = PhoneHost.video("小猫打盹");
		// Id 3 is the one the detail page is later opened with, and the name matches the file
		// PhoneHost.video just created.
		new DownVideoDatabase(app).insertVideo("3", "小猫打盹", AppConstants.videoDownloadKey);
	}

	static ActivityController<ContactsActivity> open(String videoPath) {
		Intent intent = new Intent(MyApplication.getInstance(), ContactsActivity.class).putExtra("v_path", videoPath);
		// setup() runs create, start and resume, so the list is laid out when a test reads it.
		return Robolectric.buildActivity(ContactsActivity.class, intent).setup();
	}

	/** Waits for the search task to show exactly the one named contact. */
	static void search(ContactsActivity activity, String text, String expected) {
		activity.searchInput.setText(text);
		// Waiting on both the count and the name ties the wait to this query's result rather than
		// to any one-row list.
		waitFor(() -> activity.adapter.getCount() == 1
				&& expected.equals(((VideoSettings) activity.currentContacts.get(0)).getFriendName()));
	}

	@Test
	public void listsContactsWithLetterIndexSearchAndClear() throws Exception {
		ContactsActivity activity = open("/sdcard/a.mp4").get();
		ListView list = (ListView) activity.findViewById(R.id.contactList);
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("安心", ((TextView) list.getChildAt(0).findViewById(R.id.peopleName)).getText().toString());

		// The strip's row 5 is "F": 方圆 (fang), the contact at position 4.
		View strip = activity.findViewById(R.id.friends_indexScrollbar);
		// The strip is split into 26 equal letter rows; the middle of 0-based row 5 (F) on a
		// 260-pixel strip is y = 5.5 × 260 / 26 = 55.
		float y = (5 + 0.5f) * strip.getHeight() / 26f;
		long now = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, list.getFirstVisiblePosition());

		// "00010" occurs only in number(9), 13800000010, so the digit search returns the contact
		// at index 9; the next three searches match by characters, full pinyin and pinyin
		// initials.
		search(activity, "00010", "王小明");
		search(activity, "小明", "王小明");
		search(activity, "wangxiaoming", "王小明");
		search(activity, "ZS", "张三");
		activity.searchInput.setText("bob");
		waitFor(() -> activity.adapter.getCount() == 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());

		// Clearing empties the field and restores the full list of 12.
		activity.findViewById(R.id.clearButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", activity.searchInput.getText().toString());
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void aContactsSettingsGoThroughAnIntent() {
		Parcel parcel = Parcel.obtain();
		// Round-tripping through a Parcel shows VideoSettings survives being written as a
		// Serializable extra and read back.
		new Intent().putExtra("settings", (VideoSettings) app.contactList.get(0)).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent read = Intent.CREATOR.createFromParcel(parcel);
		assertEquals("安心", ((VideoSettings) read.getSerializableExtra("settings")).getFriendName());
	}

	static void pick(ContactsActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.contactList);
		// The child at the same index as the position is used as the row, which matches only while
		// the list's first visible row is 0.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	static void press(int button) {
		// Acts on the most recently shown dialog, then idles the main looper so work posted by the
		// click runs.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses OK in the success dialog and waits until the saving task closes the screen. */
	static void save(ActivityController<ContactsActivity> screen) {
		press(R.id.sureBtn);
		waitFor(() -> screen.get().isFinishing());
		// Drives the rest of the lifecycle so the finished picker is torn down before the next
		// screen is built.
		screen.pause().stop().destroy();
	}

	/** Confirms the picks; the dialog that answers stays open. */
	static Dialog confirm(ContactsActivity activity) {
		activity.findViewById(R.id.btn_sure).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void picksContactsAsksBeforeOverridingAndSavesVideoAndRingtones() throws Exception {
		CallVideoDatabase database = new CallVideoDatabase(app);
		// Contact index 11 already has a video, which is what makes the picker ask before
		// overriding.
		database.insertFriend(number(11), "12", "/sdcard/old.mp4", "张三", "video_friend");
		String path = AppConstants.videoDir + "new.mp4";
		ActivityController<ContactsActivity> screen = open(path);
		ContactsActivity activity = screen.get();
		TextView count = (TextView) activity.findViewById(R.id.popuwindowText);
		// Positions 7, 8 and 11 are the contacts with ids 8, 9 and 12.
		pick(activity, 7);
		pick(activity, 8);
		pick(activity, 11);
		assertEquals("已选择3个联系人", count.getText().toString());
		// Picking position 8 a second time deselects it, so the count drops from 3 to 2.
		pick(activity, 8);
		assertEquals("已选择2个联系人", count.getText().toString());

		// A search between picking and confirming keeps the earlier picks: the saved rows below
		// are exactly those for ids 8 and 12.
		search(activity, "baixue", "白雪");
		Dialog override = confirm(activity);
		assertTrue(((TextView) override.findViewById(R.id.isQuery)).getText().toString().contains("张三"));
		((CheckBox) override.findViewById(R.id.notimplyImg)).setChecked(true);
		press(R.id.sureBtn);
		save(screen);
		assertEquals(path, database.getVideoPathByNumber(number(7)));
		assertEquals(path, database.getVideoPathByNumber(number(11)));
		assertEquals(null, database.getVideoPathByNumber(number(8)));
		// Custom ringtones are keyed by contact id, so ids 8 and 12 belong to numbers at index 7
		// and 11.
		assertEquals(path, phone.fileOf(phone.customRingtones.get("8")));
		assertEquals(path, phone.fileOf(phone.customRingtones.get("12")));

		// "Don't remind" was ticked: the next picker goes straight to the success dialog.
		activity = open(path).get();
		pick(activity, 11);
		Dialog success = confirm(activity);
		assertTrue(success.isShowing());
		assertEquals(null, success.findViewById(R.id.isQuery));
	}

	/** A contact whose phone field joins two numbers: each number gets its row, as VIP and with the video. */
	@Test
	public void aContactWithTwoNumbersIsSavedUnderEachAsVipAndWithTheVideo() throws Exception {
		// Re-registers a single contact whose number field holds two numbers joined by a comma:
		// 13800000001 and 13800000013.
		phone = PhoneHost.register(new String[] { "1", number(0) + "," + number(12), "安心" });
		GetContactsTask task = new GetContactsTask(app, new Handler(), false);
		task.execute("");
		waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		CallVideoDatabase database = new CallVideoDatabase(app);
		// With vipMode on and no video path, the confirmed picks are stored with the string "null"
		// as their path.
		app.vipMode = true;
		ActivityController<ContactsActivity> screen = open(null);
		pick(screen.get(), 0);
		confirm(screen.get());
		press(R.id.sureBtn);
		screen.pause().stop().destroy();
		assertEquals("null", database.getVideoPathByNumber(number(12)));

		screen = open("/sdcard/a.mp4");
		pick(screen.get(), 0);
		confirm(screen.get());
		save(screen);
		assertEquals("/sdcard/a.mp4", database.getVideoPathByNumber(number(0)));
		assertEquals("/sdcard/a.mp4", database.getVideoPathByNumber(number(12)));
		// Two rows, one per number: the second save updates the rows rather than adding more.
		assertEquals(2, database.countFriends());
	}

	@Test
	public void pastTheFreeCountTenPointsUnlockForGood() throws Exception {
		// A free count of 1 is already used by the existing row for contact 1, so a second contact
		// needs points.
		MyApplication.getVideoPrefs().edit().putInt("free_vip_count", 1).commit();
		CallVideoDatabase database = new CallVideoDatabase(app);
		database.insertFriend(number(0), "1", "null", "安心", "video_friend");
		ActivityController<ContactsActivity> screen = open("/sdcard/a.mp4");
		pick(screen.get(), 1);
		// Confirming answers with the points dialog, found by its point button; cancelling leaves
		// the database at one row.
		assertTrue(confirm(screen.get()).findViewById(R.id.point_Btn) != null);
		press(R.id.cancel_Btn);
		assertEquals(1, database.countFriends());

		// Ten points are enough: the same confirmation now reaches the success dialog, and
		// unlock_vip is stored so the next add below goes through without points.
		PointsManager.getInstance(screen.get()).awardPoints(10);
		confirm(screen.get());
		save(screen);
		assertEquals("/sdcard/a.mp4", database.getVideoPathByNumber(number(1)));
		assertTrue(MyApplication.getUserPrefs().getBoolean("unlock_vip", false));

		screen = open("/sdcard/a.mp4");
		pick(screen.get(), 2);
		confirm(screen.get());
		save(screen);
		assertEquals(3, database.countFriends());
	}

	/** Waits for the list row whose text view {@code nameId} shows {@code name}. */
	static View row(ListView list, int nameId, String name) {
		// One-element array as a holder the lambda can write to; the loop stops at the first
		// match, and a non-matching child leaves it null.
		View[] found = new View[1];
		waitFor(() -> {
			for (int c = 0; c < list.getChildCount() && found[0] == null; c++) {
				TextView text = (TextView) list.getChildAt(c).findViewById(nameId);
				found[0] = text != null && name.equals(text.getText().toString()) ? list.getChildAt(c) : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Presses "all calls" in the open choice dialog: the path is stored and rings, and the success dialog shows. */
	void setForAllCalls() {
		// Clearing first means the global key can only be present because this press wrote it.
		MyApplication.getVideoPrefs().edit().clear().commit();
		press(R.id.all_tel_Btn);
		assertEquals(video.getPath(), MyApplication.getVideoPrefs().getString("global", null));
		assertEquals(video.getPath(), phone.fileOf(RingtoneManager.getActualDefaultRingtoneUri(
				app, RingtoneManager.TYPE_RINGTONE).toString()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn) != null);
	}

	@Test
	public void detailPagePlayerAndLocalListSetTheVideoForAllCalls() throws Exception {
		// vid 3 is the id recorded in phone(); the use button is waited for because it only
		// becomes shown once the page has loaded.
		Intent detail = new Intent(app, ShopDetailActivity.class).putExtra("vid", "3").putExtra("cid", "2");
		View use = Robolectric.buildActivity(ShopDetailActivity.class, detail).setup().get().findViewById(R.id.shop_detail_use);
		waitFor(use::isShown);
		use.performClick();
		setForAllCalls();

		Intent play = new Intent(app, PlayVideoActivity.class).putExtra("p_v_p", video.getPath());
		PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
		player.findViewById(R.id.play_use).performClick();
		setForAllCalls();
		// OK in the success dialog also finishes the player.
		press(R.id.sureBtn);
		assertTrue(player.isFinishing());

		ShopLocalActivity local = Robolectric.setupActivity(ShopLocalActivity.class);
		ListView list = (ListView) local.findViewById(R.id.shop_list_local_view);
		// The local list fills asynchronously, so the row is found by waiting for its name.
		row(list, R.id.shop_local_name, "小猫打盹").findViewById(R.id.shop_local_use).performClick();
		setForAllCalls();
	}

	@Test
	public void localRowPreviewsUsesAndDeletesAndThePlayerPlaysPausesAndOffersTheChoice() throws Exception {
		ShopLocalActivity local = Robolectric.setupActivity(ShopLocalActivity.class);
		ListView list = (ListView) local.findViewById(R.id.shop_list_local_view);
		View row = row(list, R.id.shop_local_name, "小猫打盹");
		row.findViewById(R.id.shop_local_use).performClick();
		press(R.id.set_tel_Btn);
		assertContactsPicker(shadowOf(local).getNextStartedActivity());

		row.findViewById(R.id.shop_local_show).performClick();
		Intent play = shadowOf(local).getNextStartedActivity();
		ActivityController<PlayVideoActivity> screen = Robolectric.buildActivity(PlayVideoActivity.class, play).setup();
		PlayVideoActivity player = screen.get();
		SurfaceView picture = (SurfaceView) player.findViewById(R.id.mySurfaceView);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(picture)).getFakeSurfaceHolder();
		// Each registered callback is told the surface exists, which is what starts playback from
		// the video's path.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertEquals(DataSource.toDataSource(video.getPath()), shadowOf(player.mediaPlayer).getDataSource());
		assertTrue(player.mediaPlayer.isPlaying());
		// Tapping the picture toggles playback: the first tap pauses and shows the play button,
		// the second resumes.
		picture.performClick();
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(View.VISIBLE, player.findViewById(R.id.play_video_btn).getVisibility());
		picture.performClick();
		assertTrue(player.mediaPlayer.isPlaying());
		player.findViewById(R.id.play_use).performClick();
		press(R.id.set_tel_Btn);
		assertContactsPicker(shadowOf(player).getNextStartedActivity());
		assertTrue(player.isFinishing());
		// After destroy, the audio mode and speakerphone must be back to normal.
		screen.pause().stop().destroy();
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		assertFalse(audio.isSpeakerphoneOn());

		int rows = list.getAdapter().getCount();
		// Confirming the delete removes the file, its DownVideoDatabase row and one list row.
		row.findViewById(R.id.shop_local_delete).performClick();
		press(R.id.down_Btn);
		assertFalse(video.exists());
		assertEquals(null, new DownVideoDatabase(local).getVideoIdByName("小猫打盹"));
		assertEquals(rows - 1, list.getAdapter().getCount());
	}

	@Test
	public void aStarReplyCutOffStillRescansTheChoiceList() throws Exception {
		Intent intent = new Intent(app, VideoChoiceActivity.class).putExtra("choice_local_video", "all");
		VideoChoiceActivity chooser = Robolectric.buildActivity(VideoChoiceActivity.class, intent).setup().get();
		ListView rows = (ListView) chooser.findViewById(R.id.choice_list_local_view);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// This second video file appears after the first scan, so only a rescan can bring the
		// count to 2.
		PhoneHost.video("海边日出");

		// a star reply cut off before its end
		chooser.parseStars("<stars>\n  <star id=\"3\"");
		// Even though the reply is truncated, the list still rescans and finds both files.
		waitFor(() -> rows.getAdapter().getCount() == 2);
	}

	void assertContactsPicker(Intent intent) {
		assertEquals(ContactsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(video.getPath(), intent.getStringExtra("v_path"));
	}

	/** Opens the chooser the tapped row started, sets the listed video and returns to the VIP list. */
	void choose(VipAddContacts vip, int position) {
		ListView rows = (ListView) vip.findViewById(R.id.vipAddList);
		// Tapping a row starts the video chooser for that row, built here from the started intent.
		rows.performItemClick(rows.getChildAt(position), position, position);
		VideoChoiceActivity chooser = Robolectric.buildActivity(VideoChoiceActivity.class,
				shadowOf(vip).getNextStartedActivity()).setup().get();
		View row = row((ListView) chooser.findViewById(R.id.choice_list_local_view), R.id.choice_local_name, "小猫打盹");
		// The chooser lists the downloaded video with a rating of 3.
		assertEquals(3, (int) ((RatingBar) row.findViewById(R.id.choice_local_rating)).getRating());
		row.findViewById(R.id.choice_local_show).performClick();
		PlayVideoActivity preview = Robolectric.buildActivity(PlayVideoActivity.class,
				shadowOf(chooser).getNextStartedActivity()).setup().get();
		// Previewed from the chooser, the player hides its own use button.
		assertEquals(View.GONE, preview.findViewById(R.id.play_use).getVisibility());
		row.findViewById(R.id.choice_local_use).performClick();
		// down_Btn confirms the choice, after which the chooser finishes.
		press(R.id.down_Btn);
		assertTrue(chooser.isFinishing());
	}

	/** Holds a finger on the row past the long-press time: the delete dialog alone answers; it is confirmed. */
	void longPress(VipAddContacts vip, int position) {
		ListView rows = (ListView) vip.findViewById(R.id.vipAddList);
		// Five pixels below the row's top keeps the touch inside that row.
		float y = rows.getChildAt(position).getTop() + 5;
		long down = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
		// One second of looper time passes the long-press timeout while the finger is down, so the
		// release is not a click, as the null next activity shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(vip).getNextStartedActivity());
		press(R.id.down_Btn);
	}

	/** Picks contacts in the picker the add button opens. */
	ActivityController<ContactsActivity> addVips(VipAddContacts vip, int... positions) {
		// The add button opens the contacts picker, built here from the intent VipAddContacts
		// started.
		vip.findViewById(R.id.vip_add_add).performClick();
		ActivityController<ContactsActivity> picker = Robolectric.buildActivity(ContactsActivity.class,
				shadowOf(vip).getNextStartedActivity()).setup();
		for (int position : positions) {
			pick(picker.get(), position);
		}
		return picker;
	}

	@Test
	public void vipRowsGetVideosAreDeletedAndAddingPastTheFreeCountNeedsPoints() throws Exception {
		CallVideoDatabase database = new CallVideoDatabase(app);
		// Contact 12 starts with the "null" path, so it is listed as a VIP without a video.
		database.insertFriend(number(11), "12", "null", "张三", "video_friend");
		// This stored default ringtone is what deleting the global row restores, as checked after
		// the second long press.
		app.getSharedPreferences("default_ring_path", Context.MODE_PRIVATE).edit()
				.putString("default", "content://media/internal/audio/media/9").commit();
		VipAddContacts vip = Robolectric.setupActivity(VipAddContacts.class);
		ListView rows = (ListView) vip.findViewById(R.id.vipAddList);
		// Row 0 is the global-setting row and row 1 the existing VIP; row() waits for both to
		// load.
		row(rows, R.id.vip_person_name, "全局设置");
		row(rows, R.id.vip_person_name, "张三");

		// Position 1 sets the video for contact 12 in the database and as its custom ringtone;
		// position 0 then sets the global video and the default ringtone.
		choose(vip, 1);
		assertEquals(video.getPath(), database.getVideoPathByNumber(number(11)));
		assertEquals(video.getPath(), phone.fileOf(phone.customRingtones.get("12")));
		choose(vip, 0);
		assertEquals(video.getPath(), MyApplication.getVideoPrefs().getString("global", null));
		assertEquals(video.getPath(), phone.fileOf(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString()));

		longPress(vip, 1);
		assertEquals(null, database.getVideoPathByNumber(number(11)));
		assertEquals(null, phone.customRingtones.get("12"));
		// Only the global row is left once contact 12's row is deleted.
		assertEquals(1, rows.getAdapter().getCount());
		// A free count of 2 leaves room for two free adds once the global video is gone.
		MyApplication.getVideoPrefs().edit().putInt("free_vip_count", 2).commit();
		longPress(vip, 0);
		assertEquals(null, MyApplication.getVideoPrefs().getString("global", null));
		assertEquals("content://media/internal/audio/media/9",
				RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString());

		// Add: within free_vip_count (kept when the global video went) the picks, also those made
		// before a search, are saved without a video; past it, 10 points are asked.
		ActivityController<ContactsActivity> picker = addVips(vip, 0);
		search(picker.get(), "baixue", "白雪");
		// After the search, position 0 is the contact with id 2, checked by id below.
		pick(picker.get(), 0);
		confirm(picker.get());
		press(R.id.sureBtn);
		assertTrue(picker.get().isFinishing());
		picker.pause().stop().destroy();
		assertEquals("null", database.getVideoPathByNumber(number(0)));
		assertEquals("null", database.getVideoPathById("2"));
		// The picks at index 0 and with id 2 make two rows, which reaches the free count of 2.
		assertEquals(2, database.countFriends());

		// A third pick, position 2, goes past the free count, so confirming answers with the
		// points dialog.
		confirm(addVips(vip, 2).get());
		Dialog points = ShadowDialog.getLatestDialog();
		assertTrue(points.findViewById(R.id.point_Btn) != null);
		press(R.id.point_Btn);
		// Pressing the point button closes the dialog without adding a row.
		assertFalse(points.isShowing());
		assertEquals(2, database.countFriends());
	}
}
