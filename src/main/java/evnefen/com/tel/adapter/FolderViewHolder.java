/*
 * Caches a folder row's name and image views as the row's tag, so FolderAdapter rebinds recycled
 * rows cheaply.
 */
package evnefen.com.tel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FolderViewHolder
{

	TextView name;
	ImageView thumb;
	ImageView idleIcon;
	final FolderAdapter adapter;

	FolderViewHolder(FolderAdapter adapter)
	{
		this.adapter = adapter;
	}
}
