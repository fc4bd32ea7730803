/*
 * Holds one download row's child views so recycled rows skip findViewById; position is set only
 * when the row is created.
 */
package evnefen.com.tel.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class DownloadViewHolder {
	ImageView thumbView;
	TextView nameView;
	ProgressBar progressBar;
	Button actionButton;
	TextView progressText;
	int position;
}
