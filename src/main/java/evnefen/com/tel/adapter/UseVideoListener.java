/*
 * Use button handler for a local video row: it reads the item's path at click time and opens the
 * all-calls or one-contact choice dialog.
 */
package evnefen.com.tel.adapter;

import android.view.View;

import com.baidu.mobstat.StatService;

public final class UseVideoListener implements View.OnClickListener {
	int position = 0;
	final LocalVideoAdapter owner;
	
	public UseVideoListener(LocalVideoAdapter owner,int position) {
		this.owner = owner;
		this.position = position;
	}
		@Override
		public final void onClick(View v) {
			String path = ((LocalVideoItem) owner.getItem(position)).path;
			owner.showContactDialog(path);
			StatService.onEvent(owner.context, "use_video", "本地使用视频", 1);
		}
	}
