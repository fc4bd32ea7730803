/*
 * Shows the bitmaps from the application's previewBitmaps list in a swipeable pager with one
 * indicator dot per page. onCreate takes a reference to that list. onStart then builds everything
 * from scratch: it inflates the layout, fills a new ThumbPagerAdapter, and adds one dot view per
 * bitmap. Finally it sets the content view, opens the pager at the start index and attaches
 * ThumbPageChangeListener.
 */
package evnefen.com.tel.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import evnefen.com.tel.R;

public class PreviewThumActivity extends ThemedActivity {
	private int startIndex = 0;
	private ArrayList bitmaps = null;
	private ViewPager viewPager = null;
	private ThumbPagerAdapter pagerAdapter;
	private ViewGroup rootView = null;
	private ViewGroup dotsContainer = null;
	private FrameLayout viewPagerContainer;
	ImageView[] dots = null;
	private evnefen.com.tel.ui.DotIndicator dotIndicator = null;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Registers this screen as MyApplication's foregroundActivity.
		MyApplication.foregroundActivity = this;
		if (MyApplication.getInstance().previewBitmaps != null) {
			// This shares the application's list object, so later changes to previewBitmaps show
			// up here.
			bitmaps = MyApplication.getInstance().previewBitmaps;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		String startindex = getIntent().getStringExtra("img_index");
		// The extra must hold a decimal integer; Integer.parseInt throws NumberFormatException
		// otherwise, including when the extra is absent.
		startIndex = Integer.parseInt(startindex);
		// Inflated without a parent. The view only becomes the content view at the end of onStart,
		// after the dots and pager are added.
		rootView = (ViewGroup)((LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.preview_thumbnail_view, null);
		viewPagerContainer = (FrameLayout) rootView.findViewById(R.id.content_view_pager);
			
		viewPager = new evnefen.com.tel.ui.PreviewViewPager(this);
	
		
		pagerAdapter = new ThumbPagerAdapter(this);
			int len = bitmaps.size();
			dots = new ImageView[len];
			dotsContainer = (ViewGroup) rootView.findViewById(R.id.viewGroup);
			dotIndicator = new evnefen.com.tel.ui.DotIndicator(context);
			dotIndicator.dots = new ImageView[len];
			// The start index picks the highlighted dot. For example, with 3 bitmaps and img_index
			// "1", dots 0 and 2 get dot_none, dot 1 gets dot_selected, and the pager opens on page
			// 1.
			dotIndicator.selectedIndex=startIndex;
			for (int i = 0; i < len; i++) {
				Bitmap bitmap = (Bitmap) bitmaps.get(i);
				pagerAdapter.bitmaps.add(bitmap);
				// one dot per page, highlighted for the start page
				dotIndicator.currentDot = new ImageView(dotIndicator.context);
				dotIndicator.currentDot.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				dotIndicator.currentDot.setScaleType(ImageView.ScaleType.FIT_XY);
				dotIndicator.dots[i] = dotIndicator.currentDot;
				if (i == dotIndicator.selectedIndex) {
					dotIndicator.dots[i].setBackgroundResource(R.drawable.dot_selected);
				} else {
					dotIndicator.dots[i].setBackgroundResource(R.drawable.dot_none);
				}
				dots[i] = dotIndicator.dots[i];
				// Each dot is wrapped in its own LinearLayout with 10 pixels of padding on each
				// side; every dot is 10 by 10 pixels with weight 1.
				LinearLayout ll = new LinearLayout(dotIndicator.context);
				LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(10, 10, 1.0F);
				ll.setPadding(10, 0, 10, 0);
				ll.addView(dots[i], llLp);
				dotsContainer.addView(ll);

			}

		// onStart repeats on every start, so each start builds a fresh root view, pager and
		// adapter and replaces the content view.
		viewPagerContainer.addView(viewPager);
		setContentView(rootView);
		viewPager.setAdapter(pagerAdapter);
		// Called after setAdapter, so the adapter's page count exists when the start page is
		// chosen.
		viewPager.setCurrentItem(startIndex);
		viewPager
				.setOnPageChangeListener(new ThumbPageChangeListener(this));
	}
	

}
