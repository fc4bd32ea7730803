/*
 * Click listener that finishes the given PlayVideoActivity, whichever view was clicked.
 */
package evnefen.com.tel.activity;

import android.view.View;

/**
 * 通用结束事件
 * */
final class FinishClickListener
implements View.OnClickListener {
	final PlayVideoActivity activity;

	FinishClickListener(PlayVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
