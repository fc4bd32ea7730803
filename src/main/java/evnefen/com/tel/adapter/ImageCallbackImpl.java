/*
 * Receives loaded thumbnails for DownloadAdapter and puts each into the row whose thumbnail tag is
 * "img" plus the position. Rows no longer on screen are skipped; a null bitmap shows the default
 * image.
 */
package evnefen.com.tel.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import evnefen.com.tel.R;
import evnefen.com.tel.util.ImageLoadCallback;

final class ImageCallbackImpl implements ImageLoadCallback {
	final DownloadAdapter owner;

	ImageCallbackImpl(DownloadAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onBitmapLoaded(int position, Bitmap bitmap) {
		View view = owner.listView.findViewWithTag("img" + position);
		if (view != null) {
			ImageView imageView = (ImageView) view;
			if (bitmap == null) {
				imageView.setImageResource(R.drawable.img_default);
			} else {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
