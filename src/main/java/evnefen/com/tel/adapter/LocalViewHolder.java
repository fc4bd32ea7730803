/*
 * Holds one local video row's child views, including its three action buttons, so recycled rows
 * skip findViewById.
 */
package evnefen.com.tel.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import evnefen.com.tel.ui.FixedListButton;

public final class LocalViewHolder {
	ImageView thumbView;
	TextView nameView;
	TextView sizeView;
	RatingBar ratingBar;
	FixedListButton useButton;
	FixedListButton deleteButton;
	FixedListButton showButton;
	int position;
}
