/*
 * Base list adapter holding its items in a Vector, changed through clear, add and removeAt.
 * getView returns null here, so subclasses supply rows by overriding it.
 */
package evnefen.com.tel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Vector;

public class SimpleListAdapter extends BaseAdapter
{
	List items;
	Context context;

	public SimpleListAdapter(Context context)
	{
		items = new Vector();
		this.context = context;
	}

	public final void clear()
	{
		items.clear();
	}

	public final void removeAt(int k)
	{
		// Removes by index and throws ArrayIndexOutOfBoundsException for a bad index.
		items.remove(k);
	}

	public final void add(Object item)
	{
		items.add(item);
	}

	public int getCount()
	{
		return items.size();
	}

	/**
	 * A negative or past-the-end position returns null instead of throwing.
	 */
	public Object getItem(int v)
	{
		if (v >= 0 && v < items.size())
			return items.get(v);
		else
			return null;
	}

	public long getItemId(int v)
	{
		return v;
	}

	public View getView(int v, View convertView, ViewGroup viewgroup)
	{
		return null;
	}
}
