/*
 * Lists folders with a video thumbnail for each, behind a fixed first row for the global setting.
 * setFolders rebuilds the list with that extra entry at index 0, so the caller's positions shift
 * by one. getView takes the row 0 thumbnail from the "global" preference and every other row's
 * thumbnail from CallVideoDatabase, looked up by the folder's path. It falls back to img_default
 * when no existing file is found, and setTheme picks the selector drawable behind each row.
 */
package evnefen.com.tel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import evnefen.com.tel.R;
import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.database.CallVideoDatabase;

public final class FolderAdapter extends BaseAdapter
{
	private ArrayList folders;

	private LayoutInflater inflater;
	Context context;
	private int selectedTheme;

	public FolderAdapter(Context context)
	{
		folders = new ArrayList();

		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Grabs a mini-kind frame from the video, centre-crops it to 96x96 and recycles the full-size
	 * frame. Returns null when no frame can be made.
	 */
	private static Bitmap createThumbnail(String path)
	{
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
		if (bitmap != null)
		{
			Bitmap resized = ThumbnailUtils.extractThumbnail(bitmap, 96, 96);
			bitmap.recycle();
			bitmap = resized;
		}

		return bitmap;
	}

	public final ArrayList getFolders()
	{
		return folders;
	}

	public final void setTheme(int value)
	{
		selectedTheme = value;
	}

	public final void setFolders(ArrayList folders)
	{
		// Refills the adapter's own list instead of keeping the caller's, so the global entry with
		// path "all" always sits at index 0, ahead of the copied entries.
		this.folders.clear();

		FolderInfo global = new FolderInfo();
		global.folderName = "全局设置";
		global.path = "all";
		this.folders.add(global);
		for (int i = 0; i < folders.size(); i++)
		{
			this.folders.add((FolderInfo) folders.get(i));
		}
	}

	@Override
	public final int getCount()
	{
		return folders.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		if (position < folders.size())
		{
			FolderViewHolder holder;
			if (convertView == null)
			{
				holder = new FolderViewHolder(this);
				convertView = inflater.inflate(R.layout.vip_addcontacts_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.vip_person_name);
				holder.thumb = (ImageView) convertView.findViewById(R.id.vip_img);
				holder.idleIcon = (ImageView) convertView.findViewById(R.id.vip_idle);
				convertView.setTag(holder);
			} else
			{
				holder = (FolderViewHolder) convertView.getTag();
			}

			if (position == 0)
			{
				// "0" is the default for no global video. Any other value is used as a file path.
				String globalPath = MyApplication.getVideoPrefs().getString("global", "0");
				if (!"0".equals(globalPath))
				{
					File globalFile = new File(globalPath);
					if (globalFile.exists())
					{
						Bitmap thumbBp = createThumbnail(globalPath);
						holder.thumb.setImageBitmap(thumbBp);
					} else
					{
						holder.thumb.setImageResource(R.drawable.img_default);
					}
				} else
				{
					holder.thumb.setImageResource(R.drawable.img_default);
				}

			} else
			{
				// A new database helper is built for each bound row, and the folder's path is the
				// lookup key.
				CallVideoDatabase db = new CallVideoDatabase(context);
				String videoPath = db.getVideoPathByNumber(((FolderInfo) folders.get(position)).path);
				// A stored text "null" counts the same as no path.
				if (videoPath != null && !"null".equals(videoPath))
				{
					File videoFile = new File(videoPath);
					if (videoFile.exists())
					{
						Bitmap thumbBp = createThumbnail(videoPath);
						holder.thumb.setImageBitmap(thumbBp);
					} else
					{
						holder.thumb.setImageResource(R.drawable.img_default);
					}

				} else
				{
					holder.thumb.setImageResource(R.drawable.img_default);
				}
			}

			holder.name.setText(((FolderInfo) folders.get(position)).folderName);
		}

		// The default theme gets the blue selector, and any other theme value gets the plain one.
		if (selectedTheme == R.style.AppTheme_Default)
		{
			convertView.setBackgroundResource(R.drawable.vip_list_blue_select);
		} else
		{
			convertView.setBackgroundResource(R.drawable.vip_list_select);
		}
		return convertView;
	}
}
