/*
 * Takes up to five loaded preview bitmaps keyed "0" to "4" and shows each one in the matching
 * thumbnail of ShopDetailActivity. It also collects them in the application-wide previewBitmaps
 * list, and a missing key hides its thumbnail.
 */
package evnefen.com.tel.activity;

import android.graphics.Bitmap;
import android.view.View;

import java.util.HashMap;

import evnefen.com.tel.util.ArchiveCallback;

final class ShopDetailImageCallback implements ArchiveCallback {

	/**
     * Owning activity.
     */
    final ShopDetailActivity activity;

	ShopDetailImageCallback(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoaded(HashMap map) {
		// Key "0" decides whether the shared list is reset, and it is cleared in both branches, so
		// each callback rebuilds previewBitmaps from scratch.
		if (map.get("0") != null) {
			if (MyApplication.getInstance().previewBitmaps.size() > 0) {
				MyApplication.getInstance().previewBitmaps.clear();
			}
			MyApplication.getInstance().previewBitmaps.add((Bitmap) map.get("0"));
			activity.thumbView1.setImageBitmap((Bitmap) map.get("0"));
		} else {
			MyApplication.getInstance().previewBitmaps.clear();
			activity.thumbView1.setVisibility(View.GONE);
		}
		// Bitmaps are appended in key order, so a list index matches a thumbnail only while no
		// earlier key is missing; e.g. with keys "0" and "2" present the "2" bitmap sits at index
		// 1.
		if (map.get("1") != null) {
			MyApplication.getInstance().previewBitmaps.add((Bitmap) map.get("1"));
			activity.thumbView2.setImageBitmap((Bitmap) map.get("1"));
		} else {
			activity.thumbView2.setVisibility(View.GONE);
		}
		if (map.get("2") != null) {
			MyApplication.getInstance().previewBitmaps.add((Bitmap) map.get("2"));
			activity.thumbView3.setImageBitmap((Bitmap) map.get("2"));
		} else {
			activity.thumbView3.setVisibility(View.GONE);
		}
		if (map.get("3") != null) {
			MyApplication.getInstance().previewBitmaps.add((Bitmap) map.get("3"));
			activity.thumbView4.setImageBitmap((Bitmap) map.get("3"));
		} else {
			activity.thumbView4.setVisibility(View.GONE);
		}
		if (map.get("4") != null) {
			MyApplication.getInstance().previewBitmaps.add((Bitmap) map.get("4"));
			activity.thumbView5.setImageBitmap((Bitmap) map.get("4"));
		} else {
			activity.thumbView5.setVisibility(View.GONE);
		}
	}
}
