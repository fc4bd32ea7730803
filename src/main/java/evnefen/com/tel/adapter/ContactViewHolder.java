/*
 * Caches one contact row's views as the row's tag, so ContactAdapter.getView rebinds recycled rows
 * without findViewById.
 */
package evnefen.com.tel.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder
{

	TextView name;
	CheckBox checkBox;
	TextView letter;
	ImageView doneMark;
	final ContactAdapter adapter;

	ContactViewHolder(ContactAdapter adapter)
	{
		this.adapter = adapter;
	}
}
