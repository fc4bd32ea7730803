package evnefen.com.tel.adapter;

import android.view.View;

import com.baidu.mobstat.StatService;

import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.activity.PlayVideoActivity;

/**
 * Listener for clicking the preview button
 */
public final class ChoicePreviewListener implements View.OnClickListener {

	/**
	 * Index is fixed when the listener is built; the item is looked up from the adapter only at
	 * click time.
	 */
	int position = 0;
	final ChoiceVideoAdapter adapter;

	public ChoicePreviewListener(ChoiceVideoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		LocalVideoItem item = (LocalVideoItem) adapter.getItem(position);
		String path = item.path;
		android.content.Intent intent = new android.content.Intent(adapter.context,
				PlayVideoActivity.class);
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putString(adapter.keyPlayPath, path);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
		// Kept on the application singleton; the player screen reads it in onStart to hide its use
		// button and clears it in onDestroy.
		MyApplication.getInstance().videoSelected = true;
		StatService.onEvent(adapter.context, "preview_video", "vip设置预览", 1);
	}
}
