package evnefen.com.tel.adapter;

import evnefen.com.tel.ui.FixedListButton;

/**
 * Holder object, for updating UI data at ListView
 */
public final class ChoiceViewHolder {
	
	/**
	 * One holder per list row. Fields are package-private so the adapter in this package can fill
	 * them directly.
	 */
	int index;
	android.widget.ImageView thumbView;
	android.widget.TextView nameView;
	android.widget.TextView sizeView;
	FixedListButton useButton;
	FixedListButton showButton;
	android.widget.RatingBar ratingBar;
}
