/*
 * Caches the views of one three-cell grid row: for each cell a clickable container, an image, a
 * title and a count text, plus the position given when the row was first inflated.
 */
package evnefen.com.tel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import evnefen.com.tel.ui.FixedRelativelayout;

public final class GridViewHolder
{

	int position;
	FixedRelativelayout firstItem;
	ImageView firstImage;
	TextView firstName;
	TextView firstCount;
	FixedRelativelayout secondItem;
	ImageView secondImage;
	TextView secondName;
	TextView secondCount;
	FixedRelativelayout thirdItem;
	ImageView thirdImage;
	TextView thirdName;
	TextView thirdCount;

	public GridViewHolder()
	{
	}
}
