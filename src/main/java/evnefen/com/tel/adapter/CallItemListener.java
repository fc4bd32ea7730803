package evnefen.com.tel.adapter;

import android.view.View;

/**
 * Listener for clicking the item of this ListView(pick up a call)
 */
public final class CallItemListener implements View.OnClickListener {

	int position = 0;
	final ChoiceVideoAdapter adapter;
	public CallItemListener(ChoiceVideoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The item is looked up at click time, so a change to the adapter's data changes which
		// path is used.
		LocalVideoItem item = (LocalVideoItem) adapter.getItem(position);
		String path = item.path;
		adapter.showSetDialog(path);
	}
}
