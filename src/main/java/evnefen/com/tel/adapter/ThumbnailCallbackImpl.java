/*
 * Receives loaded thumbnails for GridAdapter and puts each into the ImageView in the adapter's
 * ListView that is tagged with the same video index. The result is dropped when no view carries
 * that tag, and a null bitmap shows img_default.
 */
package evnefen.com.tel.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import evnefen.com.tel.R;
import evnefen.com.tel.util.ImageLoadCallback;

final class ThumbnailCallbackImpl implements ImageLoadCallback
{

	final GridAdapter adapter;

	ThumbnailCallbackImpl(GridAdapter adapter)
	{
		this.adapter = adapter;
	}

	public final void onBitmapLoaded(int position, Bitmap bitmap)
	{
		View view = adapter.listView.findViewWithTag(Integer.valueOf(position));
		if (view != null)
		{
			ImageView imageView = (ImageView) view;
			if (bitmap == null)
			{
				imageView.setImageResource(R.drawable.img_default);
			} else
			{
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
