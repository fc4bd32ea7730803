/*
 * Delete button handler for a local video row: it turns the item's path into a File and asks
 * LocalVideoAdapter to confirm the deletion.
 */
package evnefen.com.tel.adapter;

import android.view.View;

import java.io.File;

public final class DeleteLocalListener implements View.OnClickListener {
	int position = 0;
	final LocalVideoAdapter owner;
	public DeleteLocalListener(LocalVideoAdapter owner,int position) {
		this.owner = owner;
		this.position = position;
	}
		@Override
		public final void onClick(View v) {
			String path = ((LocalVideoItem) owner.getItem(position)).path;
			File file=new File(path);
			owner.showDeleteDialog(file,position);
		}
	}
