/*
 * Opens ShopDetailActivity for the tapped video in ShopRecomActivity's list and passes the video's
 * id and category id as string extras under the activity's key names.
 */
package evnefen.com.tel.activity;

import android.content.Intent;
import android.os.Bundle;

import evnefen.com.tel.adapter.OnItemClickListener;
import evnefen.com.tel.adapter.VideoItem;

final class ShopRecomItemClickListener implements OnItemClickListener {

    /**
     * Owning activity.
     */
    final ShopRecomActivity activity;

	ShopRecomItemClickListener(ShopRecomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(int position) {
		VideoItem video = activity.adapter.getVideo(position);
		int id = video.id;
		String categoryId = video.categoryId;

		Intent showContentIntent = new Intent();
		Bundle bundle = new Bundle();
		// The int id is stored as text, e.g. 15 becomes "15", so the detail screen must read both
		// extras with getString.
		bundle.putString(activity.videoKey, String.valueOf(id));
		bundle.putString(activity.cidKey, categoryId);
		showContentIntent.putExtras(bundle);
		showContentIntent.setClass(activity, ShopDetailActivity.class);
		activity.startActivity(showContentIntent);
	}
}
