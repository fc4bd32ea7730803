package evnefen.com.tel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evnefen.com.tel.R;
import evnefen.com.tel.server.DownLoadService;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

	@Rule
	public final VideoServerRule host = new VideoServerRule();

	@Test
	public void theDetailShowsTheVideoPreviewsAndRecommendationsAndSendsTheRatingOnLeaving() throws Exception {
		// The download service the detail binds to, handed over as a device would.
		DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(service, DownLoadService.class), service.onBind(null));
		Intent fromList = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("vid", "3").putExtra("cid", "2");
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, fromList).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.shop_detail_name);
		VideoServerRule.waitFor(() -> "小猫打盹".equals(name.getText().toString()));
		assertEquals(3, ((RatingBar) detail.findViewById(R.id.shop_detail_rating)).getRating(), 0);
		assertEquals("大小:0.01MB", ((TextView) detail.findViewById(R.id.shop_detail_size)).getText().toString());
		assertEquals("300次", ((TextView) detail.findViewById(R.id.shop_detail_downcount)).getText().toString());
		// The cover (120 px wide), the three preview pictures of the zip and the first recommendation.
		VideoServerRule.waitFor(() -> detail.detailImage.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) detail.detailImage.getDrawable()).getBitmap().getWidth() == 120
				&& MyApplication.getInstance().previewBitmaps.size() == 3 && "小狗奔跑".equals(detail.recomText1.getText().toString()));

		detail.thumbView2.performClick();
		PreviewThumActivity preview = Robolectric.buildActivity(PreviewThumActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(R.id.content_view_pager)).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		ImageView shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			shown = pager.getChildAt(i).getLeft() == pager.getScrollX() ? (ImageView) pager.getChildAt(i) : shown;
		}
		float fitted = scale(shown);
		pinch(pager);
		assertTrue(scale(shown) > fitted);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		assertEquals(R.drawable.dot_selected, shadowOf(preview.dots[2].getBackground()).getCreatedFromResId());

		detail.recomImage1.performClick();
		VideoServerRule.waitFor(() -> "小狗奔跑".equals(name.getText().toString()));
		((RatingBar) detail.findViewById(R.id.shop_detail_rating2)).setRating(4);
		detail.findViewById(R.id.detail_goback_layout).performClick();
		assertTrue(detail.isFinishing());
		VideoServerRule.waitFor(() -> host.server.grades(4).equals(Arrays.asList(4)));
	}

	private static float scale(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Two fingers set down in the middle and spread apart sideways. */
	private static void pinch(View view) {
		long start = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		fingers[1].id = 1;
		for (int step = 0; step <= 10; step++) {
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			at[0].x = view.getWidth() / 2 - 20 - step * 10;
			at[1].x = view.getWidth() / 2 + 20 + step * 10;
			at[0].y = at[1].y = view.getHeight() / 2;
			int action = step == 0 ? MotionEvent.ACTION_DOWN
					: step == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, action, step == 0 ? 1 : 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
	}
}
