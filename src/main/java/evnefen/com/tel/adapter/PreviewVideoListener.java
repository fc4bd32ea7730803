/*
 * Preview button handler for a local video row: it starts PlayVideoActivity with the item's path
 * under the adapter's keyPlayPath key and logs a statistics event.
 */
package evnefen.com.tel.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;

import evnefen.com.tel.activity.PlayVideoActivity;

public final class PreviewVideoListener implements View.OnClickListener {
	int position = 0;
	final LocalVideoAdapter owner;

	public PreviewVideoListener(LocalVideoAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The item is looked up at click time by the position captured when the row was bound.
		String path = ((LocalVideoItem) owner.getItem(position)).path;
		Intent intent = new Intent(owner.context, PlayVideoActivity.class);
		Bundle bndata = new Bundle();
		bndata.putString(owner.keyPlayPath, path);
		intent.putExtras(bndata);
		owner.context.startActivity(intent);
		StatService.onEvent(owner.context, "preview_video", "本地预览", 1);
	}
}
