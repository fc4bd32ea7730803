package evnefen.com.tel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import evnefen.com.tel.R;
import evnefen.com.tel.TestHost;
import evnefen.com.tel.database.CallVideoDatabase;
import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class VipAddContactsTest {

	VideoServer server;
	PhoneHost host;
	File video;
	MyApplication app;

	@Before
	public void phone() throws Exception {
		server = VideoServer.start(0);
		TestHost.prepare("127.0.0.1:" + server.port());
		host = PhoneHost.register();
		video = PhoneHost.video("小猫打盹", "3");
		app = MyApplication.getInstance();
	}

	@After
	public void stop() {
		video.delete();
		server.stop();
	}

	/** Opens the chooser the tapped row started, sets the listed video and returns to the VIP list. */
	void choose(VipAddContacts vip, int position) throws InterruptedException {
		ListView rows = (ListView) vip.findViewById(R.id.vipAddList);
		rows.performItemClick(rows.getChildAt(position), position, position);
		VideoChoiceActivity chooser = Robolectric.buildActivity(VideoChoiceActivity.class,
				shadowOf(vip).getNextStartedActivity()).setup().get();
		View row = PhoneHost.row((ListView) chooser.findViewById(R.id.choice_list_local_view), R.id.choice_local_name, "小猫打盹");
		assertEquals(3, (int) ((RatingBar) row.findViewById(R.id.choice_local_rating)).getRating());
		row.findViewById(R.id.choice_local_show).performClick();
		PlayVideoActivity preview = Robolectric.buildActivity(PlayVideoActivity.class,
				shadowOf(chooser).getNextStartedActivity()).setup().get();
		assertEquals(View.GONE, preview.findViewById(R.id.play_use).getVisibility());
		row.findViewById(R.id.choice_local_use).performClick();
		ContactsActivityTest.press(R.id.down_Btn);
		assertTrue(chooser.isFinishing());
	}

	/** Holds a finger on the row past the long-press time: the delete dialog alone answers; it is confirmed. */
	void longPress(VipAddContacts vip, int position) {
		ListView rows = (ListView) vip.findViewById(R.id.vipAddList);
		float y = rows.getChildAt(position).getTop() + 5;
		long down = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(vip).getNextStartedActivity());
		ContactsActivityTest.press(R.id.down_Btn);
	}

	/** Picks contacts in the picker the add button opens, and confirms. */
	ActivityController<ContactsActivity> addVips(VipAddContacts vip, int... positions) {
		vip.findViewById(R.id.vip_add_add).performClick();
		ActivityController<ContactsActivity> picker = Robolectric.buildActivity(ContactsActivity.class,
				shadowOf(vip).getNextStartedActivity()).setup();
		for (int position : positions) {
			ContactsActivityTest.pick(picker.get(), position);
		}
		ContactsActivityTest.confirm(picker.get());
		return picker;
	}

	@Test
	public void vipRowsGetVideosAreDeletedAndAddingPastTheFreeCountNeedsPoints() throws Exception {
		CallVideoDatabase database = new CallVideoDatabase(app);
		database.insertFriend(PhoneHost.number(11), "12", "null", "张三", "video_friend");
		app.getSharedPreferences("default_ring_path", Context.MODE_PRIVATE).edit()
				.putString("default", "content://media/internal/audio/media/9").commit();
		VipAddContacts vip = Robolectric.setupActivity(VipAddContacts.class);
		ListView rows = (ListView) vip.findViewById(R.id.vipAddList);
		PhoneHost.row(rows, R.id.vip_person_name, "全局设置");
		PhoneHost.row(rows, R.id.vip_person_name, "张三");

		choose(vip, 1);
		assertEquals(video.getPath(), database.getVideoPathByNumber(PhoneHost.number(11)));
		assertEquals(video.getPath(), host.fileOf(host.customRingtones.get("12")));
		choose(vip, 0);
		assertEquals(video.getPath(), MyApplication.getVideoPrefs().getString("global", null));
		assertEquals(video.getPath(), host.fileOf(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString()));

		longPress(vip, 1);
		assertEquals(null, database.getVideoPathByNumber(PhoneHost.number(11)));
		assertEquals(null, host.customRingtones.get("12"));
		assertEquals(1, rows.getAdapter().getCount());
		longPress(vip, 0);
		assertEquals(null, MyApplication.getVideoPrefs().getString("global", null));
		assertEquals("content://media/internal/audio/media/9",
				RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString());

		// Add: within free_vip_count the picks are saved without a video; past it, 10 points are asked.
		MyApplication.getVideoPrefs().edit().putInt("free_vip_count", 2).commit();
		ActivityController<ContactsActivity> picker = addVips(vip, 0, 1);
		ContactsActivityTest.press(R.id.sureBtn);
		assertTrue(picker.get().isFinishing());
		picker.pause().stop().destroy();
		assertEquals("null", database.getVideoPathByNumber(PhoneHost.number(0)));
		assertEquals("null", database.getVideoPathById("1"));
		assertEquals(2, database.countFriends());

		addVips(vip, 2);
		Dialog points = ShadowDialog.getLatestDialog();
		assertTrue(points.findViewById(R.id.point_Btn) != null);
		ContactsActivityTest.press(R.id.point_Btn);
		assertFalse(points.isShowing());
		assertEquals(2, database.countFriends());
	}
}
