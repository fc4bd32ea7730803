/*
 * Backs a contact list in which each row shows a VideoSettings entry's friend name, its auto-play
 * check state, an avatar character and a done mark. The caller supplies rows through setContacts
 * and fills the letter index through buildLetterIndex, and getPositionForLetter then reads that
 * index to find the first row for a letter. Rows are recycled through a ContactViewHolder stored
 * as the view's tag.
 */
package evnefen.com.tel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import evnefen.com.tel.R;
import evnefen.com.tel.util.PollingController;

public final class ContactAdapter extends BaseAdapter
{

	ArrayList contacts;
	private PollingController pollingController;
	private LayoutInflater inflater;
	Context context;
	private HashMap letterIndex;

	public ContactAdapter(Context context)
	{
		this.contacts = new ArrayList();
		this.inflater = LayoutInflater.from(context);
		letterIndex = new HashMap();
		pollingController = new PollingController();
		this.context = context;
	}

	public final int getPositionForLetter(String letter)
	{
		// Returns -1 when no indexed name began with the letter. Keys are stored upper-cased, so
		// "b" misses where "B" finds its row.
		return letterIndex.containsKey(letter) ? ((Integer) letterIndex.get(letter)).intValue() : -1;
	}

	public final void setContacts(ArrayList contacts)
	{
		// Swaps in the caller's list reference and leaves letterIndex as it is, so call
		// buildLetterIndex to bring the index in line with the new list.
		this.contacts = contacts;
	}

	/**
	 * Keys each entry by the upper-cased first character of getNamePinyin, keeps only the first
	 * position per letter and skips empty values. For example, "bob", "Bill", "amy" give {B:0,
	 * A:2}. The index is never cleared, so letters from earlier calls remain.
	 */
	public final void buildLetterIndex(List contacts)
	{
		for (int i = 0; i < contacts.size(); i++)
		{
			String pinyin = ((VideoSettings) contacts.get(i)).getNamePinyin();
			if (pinyin.length() == 0)
				continue;
			String letter = pinyin.substring(0, 1).toUpperCase();
			if (!letterIndex.containsKey(letter))
				letterIndex.put(letter, Integer.valueOf(i));
		}
	}

	@Override
	public final int getCount()
	{
		return contacts.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Returns the boxed position itself rather than the contact, so callers read the contacts
		// list directly.
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// A position at or past the list size returns convertView unchanged, which is null when no
		// recycled view was given.
		if (position < contacts.size())
		{
			ContactViewHolder holder;
			// Inflates only when no view is recycled. On reuse, the holder kept in the tag saves
			// the findViewById lookups.
			if (convertView == null)
			{
				holder = new ContactViewHolder(this);
				convertView = inflater.inflate(R.layout.contacts_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.peopleName);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.isCheck);
				holder.letter = (TextView) convertView.findViewById(R.id.contactListImg);
				holder.doneMark = (ImageView) convertView.findViewById(R.id.doneImg);
				convertView.setTag(holder);
			} else
			{
				holder = (ContactViewHolder) convertView.getTag();
			}
			holder.name.setText(((VideoSettings) contacts.get(position)).getFriendName());

			holder.checkBox.setChecked(((VideoSettings) contacts.get(position)).isAutoPlay());

			VideoSettings video = (VideoSettings) contacts.get(position);
			// substring(length - 1) yields the final character, so a name ending in a Latin letter
			// falls outside the range below and gets the default image.
			String lastLetter = video.getFriendName().substring(video.getFriendName().length() - 1);
			char lastChar = lastLetter.charAt(0);

			// The last character of the name is shown as avatar when it is a CJK ideograph
			if (lastChar >= '\u4E00' && lastChar <= '\u9FBB')
			{
				holder.letter.setText(String.valueOf(lastChar));
				holder.letter.setBackgroundResource(R.drawable.listview_position);
			} else
			{
				holder.letter.setText("");
				holder.letter.setBackgroundResource(R.drawable.img_default);
			}

			// The row position on the check box lets code that reads the tag map a click back to
			// its contact index.
			holder.checkBox.setTag(Integer.valueOf(position));
			// GONE rather than INVISIBLE, so the mark takes no space in rows not set for all.
			holder.doneMark.setVisibility(video.isSetForAll() ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}
}
