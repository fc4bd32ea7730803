package evnefen.com.tel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import net.youmi.android.offers.PointsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import evnefen.com.tel.R;
import evnefen.com.tel.TestHost;
import evnefen.com.tel.adapter.VideoSettings;
import evnefen.com.tel.database.CallVideoDatabase;
import evnefen.com.tel.util.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

	PhoneHost host;

	@Before
	public void contacts() throws Exception {
		TestHost.prepare("127.0.0.1:9");
		host = PhoneHost.register();
	}

	static ActivityController<ContactsActivity> open(String videoPath) {
		Intent intent = new Intent(MyApplication.getInstance(), ContactsActivity.class).putExtra("v_path", videoPath);
		return Robolectric.buildActivity(ContactsActivity.class, intent).setup();
	}

	/** Waits for the search task to show exactly the one named contact. */
	static void search(ContactsActivity activity, String text, String expected) throws InterruptedException {
		activity.searchInput.setText(text);
		for (int i = 0; i < 250 && !(activity.adapter.getCount() == 1
				&& expected.equals(((VideoSettings) activity.currentContacts.get(0)).getFriendName())); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(text, 1, activity.adapter.getCount());
		assertEquals(text, expected, ((VideoSettings) activity.currentContacts.get(0)).getFriendName());
	}

	@Test
	public void listsContactsWithLetterIndexSearchAndClear() throws Exception {
		ContactsActivity activity = open("/sdcard/a.mp4").get();
		ListView list = (ListView) activity.findViewById(R.id.contactList);
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("安心", ((TextView) list.getChildAt(0).findViewById(R.id.peopleName)).getText().toString());

		// The strip's row 5 is "F": 方圆 (fang), the contact at position 4.
		View strip = activity.findViewById(R.id.friends_indexScrollbar);
		float y = (5 + 0.5f) * strip.getHeight() / 26f;
		long now = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, list.getFirstVisiblePosition());

		search(activity, "00010", "王小明");
		search(activity, "小明", "王小明");
		search(activity, "wangxiaoming", "王小明");
		search(activity, "ZS", "张三");

		activity.findViewById(R.id.clearButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", activity.searchInput.getText().toString());
		assertEquals(12, list.getAdapter().getCount());
	}

	static void pick(ContactsActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.contactList);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	static void press(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses OK in the success dialog and waits until the saving task closes the screen. */
	static void save(ActivityController<ContactsActivity> screen) throws InterruptedException {
		press(R.id.sureBtn);
		for (int i = 0; i < 250 && !screen.get().isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
	}

	/** Confirms the picks; the dialog that answers stays open. */
	static Dialog confirm(ContactsActivity activity) {
		activity.findViewById(R.id.btn_sure).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void picksContactsAsksBeforeOverridingAndSavesVideoAndRingtones() throws Exception {
		CallVideoDatabase database = new CallVideoDatabase(MyApplication.getInstance());
		database.insertFriend(PhoneHost.number(11), "12", "/sdcard/old.mp4", "张三", "video_friend");
		String path = AppConstants.videoDir + "new.mp4";
		ActivityController<ContactsActivity> screen = open(path);
		ContactsActivity activity = screen.get();
		TextView count = (TextView) activity.findViewById(R.id.popuwindowText);
		pick(activity, 7);
		pick(activity, 8);
		pick(activity, 11);
		assertEquals("已选择3个联系人", count.getText().toString());
		pick(activity, 8);
		assertEquals("已选择2个联系人", count.getText().toString());

		Dialog override = confirm(activity);
		assertTrue(((TextView) override.findViewById(R.id.isQuery)).getText().toString().contains("张三"));
		((CheckBox) override.findViewById(R.id.notimplyImg)).setChecked(true);
		press(R.id.sureBtn);
		save(screen);
		assertEquals(path, database.getVideoPathByNumber(PhoneHost.number(7)));
		assertEquals(path, database.getVideoPathByNumber(PhoneHost.number(11)));
		assertEquals(null, database.getVideoPathByNumber(PhoneHost.number(8)));
		assertEquals(path, host.fileOf(host.customRingtones.get("8")));
		assertEquals(path, host.fileOf(host.customRingtones.get("12")));

		// "Don't remind" was ticked: the next picker goes straight to the success dialog.
		activity = open(path).get();
		pick(activity, 11);
		Dialog success = confirm(activity);
		assertTrue(success.isShowing());
		assertEquals(null, success.findViewById(R.id.isQuery));
	}

	@Test
	public void pastTheFreeCountTenPointsUnlockForGood() throws Exception {
		MyApplication.getVideoPrefs().edit().putInt("free_vip_count", 1).commit();
		CallVideoDatabase database = new CallVideoDatabase(MyApplication.getInstance());
		database.insertFriend(PhoneHost.number(0), "1", "null", "安心", "video_friend");
		ActivityController<ContactsActivity> screen = open("/sdcard/a.mp4");
		pick(screen.get(), 1);
		assertTrue(confirm(screen.get()).findViewById(R.id.point_Btn) != null);
		press(R.id.cancel_Btn);
		assertEquals(1, database.countFriends());

		PointsManager.getInstance(screen.get()).awardPoints(10);
		confirm(screen.get());
		save(screen);
		assertEquals("/sdcard/a.mp4", database.getVideoPathByNumber(PhoneHost.number(1)));
		assertTrue(MyApplication.getUserPrefs().getBoolean("unlock_vip", false));

		screen = open("/sdcard/a.mp4");
		pick(screen.get(), 2);
		confirm(screen.get());
		save(screen);
		assertEquals(3, database.countFriends());
	}
}
