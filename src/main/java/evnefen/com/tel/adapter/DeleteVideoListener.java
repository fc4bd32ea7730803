/*
 * Carries out a confirmed delete of a local video: drops its download record, the file and the
 * list row, then closes the dialog.
 */
package evnefen.com.tel.adapter;

import android.app.Dialog;
import android.view.View;

import com.baidu.mobstat.StatService;

import java.io.File;

import evnefen.com.tel.database.DownVideoDatabase;
import evnefen.com.tel.util.AppConstants;

final class DeleteVideoListener implements View.OnClickListener {
	private final Dialog dialog;
	private final int position;
	private final File file;
	final LocalVideoAdapter owner;

	DeleteVideoListener(LocalVideoAdapter owner, int position,File file, Dialog dialog) {
		this.owner = owner;
		this.position = position;
		this.file=file;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		DownVideoDatabase vd=new DownVideoDatabase(owner.context);
		// url is read before removeAt; afterwards this position would point at another item or
		// past the end.
		String url=((LocalVideoItem) owner.getItem(position)).url;
		// A null or empty url skips the database step; the file is still deleted.
		if(url!=null&&!"".equals(url)){
			vd.deleteVideo(url,AppConstants.videoDownloadKey);
		}
		vd.close();
		
		if(file.exists()){
			file.delete();
		}
		owner.removeAt(position);
		owner.notifyDataSetChanged();
		StatService.onEvent(owner.context, "delete_local_video", "删除视频", 1);
		dialog.dismiss();
	}
}
