/*
 * Click handler for a download row's button; it forwards the row's position and key, the key
 * letting toggleDownload find the button by tag.
 */
package evnefen.com.tel.adapter;

import android.view.View;
import android.widget.Button;

final class DownloadClickListener implements View.OnClickListener {

	private int position;
	private String key;
	final DownloadAdapter owner;
	
	public DownloadClickListener(DownloadAdapter owner,int position,String key) {
		this.owner = owner;
		this.position = position;
		this.key = key;
	}

	@Override
	public final void onClick(View v) {
		if (v instanceof Button) {
			owner.toggleDownload(position,key);
		}
	}
}
