/*
 * Bitmap-ready callback for ShopDetailActivity that routes each loaded image by its index. Index
 * -1 is the main detail image, and 0 to 4 are the five recommended slots, each with its own
 * layout, image view and title. Any other index is ignored.
 */
package evnefen.com.tel.activity;

import android.graphics.Bitmap;
import android.view.View;

import evnefen.com.tel.R;
import evnefen.com.tel.util.ImageLoadCallback;

final class ShopImageLoadCallback implements
		ImageLoadCallback {
	final ShopDetailActivity activity;
	
	ShopImageLoadCallback (ShopDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onBitmapLoaded(int index, Bitmap bitmap) {
		if (-1 == index) {
			// For the detail image, a null bitmap shows R.drawable.img_default instead of leaving
			// the view empty.
			if (bitmap == null) {
				activity.detailImage.setImageResource(R.drawable.img_default);
			} else {
				activity.detailImage.setImageBitmap(bitmap);
			}
		} else if (0 == index) {
			// A recommended row becomes visible only when its bitmap is non-null; with a null
			// bitmap the row keeps its earlier visibility, but its title is still set below.
			if (bitmap != null) {
				activity.horLayout1.setVisibility(View.VISIBLE);
				activity.recomImage1.setImageBitmap(bitmap);
			}
			// recomTitles must hold at least index + 1 entries; for example, index 3 calls get(3),
			// which needs four titles in the list.
			if (activity.videoDetail.recomTitles.get(0) != null) {
				activity.recomText1.setText(activity.videoDetail.recomTitles.get(0));
			}
		} else if (1 == index) {
			if (bitmap != null) {
				activity.horLayout2.setVisibility(View.VISIBLE);
				activity.recomImage2.setImageBitmap(bitmap);
			}
			if (activity.videoDetail.recomTitles.get(1) != null) {
				activity.recomText2.setText(activity.videoDetail.recomTitles.get(1));
			}
		} else if (2 == index) {
			if (bitmap != null) {
				activity.horLayout3.setVisibility(View.VISIBLE);
				activity.recomImage3.setImageBitmap(bitmap);
			}
			if (activity.videoDetail.recomTitles.get(2) != null) {
				activity.recomText3.setText(activity.videoDetail.recomTitles.get(2));
			}
		} else if (3 == index) {
			if (bitmap != null) {
				activity.horLayout4.setVisibility(View.VISIBLE);
				activity.recomImage4.setImageBitmap(bitmap);
			}
			if (activity.videoDetail.recomTitles.get(3) != null) {
				activity.recomText4.setText(activity.videoDetail.recomTitles.get(3));
			}
		} else if (4 == index) {
			if (bitmap != null) {
				activity.horLayout5.setVisibility(View.VISIBLE);
				activity.recomImage5.setImageBitmap(bitmap);
			}
			if (activity.videoDetail.recomTitles.get(4) != null) {
				activity.recomText5.setText(activity.videoDetail.recomTitles.get(4));
			}
		}		
	 }
}
