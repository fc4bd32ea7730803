package evnefen.com.tel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evnefen.com.tel.R;
import evnefen.com.tel.TestHost;

@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

	@Rule
	public final VideoServerRule host = new VideoServerRule();

	@Test
	public void theNewListRefreshesWhenEmptyPagesOnAtTheBottomAndOpensTheTappedVideo() throws Exception {
		host.server.setVersionCode(1);
		TestHost.prepare("127.0.0.1:9"); // no server at first: the empty view
		ShoppingMallActivity shop = Robolectric.setupActivity(ShoppingMallActivity.class);
		ShopNewActivity list = ShopNewActivity.instance;
		View empty = list.findViewById(R.id.prompt_layout);
		VideoServerRule.waitFor(() -> empty.getVisibility() == View.VISIBLE);

		TestHost.prepare("127.0.0.1:" + host.server.port());
		list.findViewById(R.id.store_rank_refresh).performClick();
		VideoServerRule.waitFor(() -> list.adapter.getCount() == 2);
		assertEquals(View.GONE, empty.getVisibility());
		View newest = list.listView.getChildAt(0);
		assertEquals("烟花绽放", ((TextView) newest.findViewById(R.id.video_text_name_1)).getText().toString());
		assertEquals("下载量：60次", ((TextView) newest.findViewById(R.id.video_text_count_1)).getText().toString());
		ImageView thumbnail = (ImageView) newest.findViewById(R.id.video_image_1);
		VideoServerRule.waitFor(() -> ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 120);

		drag(list.listView);
		VideoServerRule.waitFor(() -> list.adapter.getCount() == 3);
		// The seventh video, alone on page 2 (video 6 of category 3).
		list.listView.getChildAt(2).findViewById(R.id.first_item).performClick();
		Intent detail = shadowOf(shop).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("6", detail.getStringExtra("vid"));
		assertEquals("3", detail.getStringExtra("cid"));
	}

	private static void drag(ListView view) {
		long now = SystemClock.uptimeMillis();
		int x = view.getWidth() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 300, 0));
		for (int y = 280; y >= 100; y -= 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + 300 - y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, 100, 0));
	}
}
