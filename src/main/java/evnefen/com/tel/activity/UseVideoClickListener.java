/*
 * On click, opens the activity's choice dialog for its current videoPath and then records a
 * use_video statistics event with the activity's context.
 */
package evnefen.com.tel.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

/**单击试用视频事件*/
final class UseVideoClickListener
implements View.OnClickListener {
	UseVideoClickListener(PlayVideoActivity activity) {
		this.activity = activity;
	}

	final PlayVideoActivity activity;

	/**弹出设置视屏*/
	@Override
	public final void onClick(View v) {
		activity.showChoiceDialog(activity.videoPath);
		
		StatService.onEvent(activity.context, "use_video", "预览界面使用视频", 1);
	}
}
