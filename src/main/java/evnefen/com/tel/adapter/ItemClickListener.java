/*
 * Forwards one grid cell's fixed video index to the adapter's click listener, which is read at
 * click time. It does nothing while no listener is set.
 */
package evnefen.com.tel.adapter;

import android.view.View;

final class ItemClickListener implements android.view.View.OnClickListener
{

	private int position;
	private View view;
	final GridAdapter adapter;

	public ItemClickListener(GridAdapter adapter, View view, int position)
	{
		this.adapter = adapter;
		this.view = view;
		this.position = position;
	}

	public final void onClick(View v)
	{
		if (adapter.clickListener != null)
		{
			OnItemClickListener listener = adapter.clickListener;
			v.getId();
			listener.onItemClick(position);
		}
	}
}
