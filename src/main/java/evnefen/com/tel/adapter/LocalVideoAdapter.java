/*
 * Binds local video rows and opens the dialogs behind their buttons. Use leads to
 * showContactDialog, whose buttons either apply the video to all calls through SetAllVideoListener
 * or open ContactsActivity through SetContactVideoListener; preview starts PlayVideoActivity;
 * delete leads to showDeleteDialog and DeleteVideoListener. The listeners read context, getItem
 * and the key strings from this adapter, so each one looks up its item by position at click time.
 */
package evnefen.com.tel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;

import evnefen.com.tel.R;
import evnefen.com.tel.ui.FixedListButton;

/**
 * Local video rows with use, preview and delete actions. Items must be LocalVideoItem.
 */
public final class LocalVideoAdapter extends SimpleListAdapter {
	/**
	 * Last bound position, written by getView just before the row's listeners are built; each
	 * listener copies the value when created.
	 */
	private int position;
	/**
	 * Bundle keys: keyVideoPath carries the path to ContactsActivity, keyPlayPath carries it to
	 * PlayVideoActivity.
	 */
	String keyVideoPath = "v_path";
	String keyPlayPath = "p_v_p";
	public LocalVideoAdapter(Context context) {
		super(context);
	}

	/**
	 * file and position are handed to DeleteVideoListener; nothing is removed until its confirm
	 * button is clicked.
	 */
	public final void showDeleteDialog(File file,int position){
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_down_load_pro, null);
		final Dialog deleteDialog = new Dialog(context, R.style.CustomTheme_Dialog);
		deleteDialog.setContentView(layout);
		Button comfirButton = (Button) layout.findViewById(R.id.down_Btn);
		Button cancelBtn = (Button) layout.findViewById(R.id.cancel_Btn);
		TextView queryTextView=(TextView)layout.findViewById(R.id.down_query);
		queryTextView.setText("亲,您是否要将该视频删除？");
		comfirButton.setOnClickListener(new DeleteVideoListener(this, position,file, deleteDialog));
		cancelBtn.setOnClickListener(new CancelDialogListener(this, deleteDialog));
		deleteDialog.show();
	}
	
	/**
	 * path goes to both buttons' listeners, and each of them dismisses this dialog when clicked.
	 */
	public final void showContactDialog(final String path) {
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_friend_set_pro, null);
		final Dialog alertDialog = new Dialog(context, R.style.CustomTheme_Dialog);
		alertDialog.setContentView(layout);
		Button allContactBtn = (Button) layout.findViewById(R.id.all_tel_Btn);
		Button setContactBtn = (Button) layout.findViewById(R.id.set_tel_Btn);
		allContactBtn.setOnClickListener(new SetAllVideoListener(this, path, alertDialog));
		setContactBtn.setOnClickListener(new SetContactVideoListener(this, alertDialog, path));
		alertDialog.show();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LocalViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_list_local_item, null);
			holder = new LocalViewHolder();
			// Recorded only when the row is first inflated.
			holder.position = position;
			holder.thumbView = (ImageView) convertView.findViewById(R.id.shop_local_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.shop_local_name);
			holder.sizeView = (TextView) convertView.findViewById(R.id.shop_local_size);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.shop_local_rating);
			holder.useButton = (FixedListButton) convertView.findViewById(R.id.shop_local_use);
			holder.showButton = (FixedListButton) convertView.findViewById(R.id.shop_local_show);
			holder.deleteButton = (FixedListButton) convertView.findViewById(R.id.shop_local_delete);
			convertView.setTag(holder);
		} else {
			holder = (LocalViewHolder)convertView.getTag();
		}
				// Set before the listeners below so they capture this row's position, not one left
				// from an earlier bind.
				this.position=position;
				holder.thumbView.setTag(position);
				// The thumbnail Bitmap comes ready on the item; nothing is loaded here.
				holder.thumbView.setImageBitmap(((LocalVideoItem) getItem(position)).thumbnail);
				holder.nameView.setText(((LocalVideoItem) getItem(position)).name);
				holder.sizeView.setText("大小:"+((LocalVideoItem) getItem(position)).size);
				// A non-empty rating must be integer text, or parseInt throws. A null or empty
				// rating shows no stars.
				if (!"".equals(((LocalVideoItem) getItem(position)).rating) && ((LocalVideoItem) getItem(position)).rating != null) {
					int starCount = Integer.parseInt(((LocalVideoItem) getItem(position)).rating);
					holder.ratingBar.setRating(starCount);
				} else {
					holder.ratingBar.setRating(0);
				}
				holder.useButton.setOnClickListener(new UseVideoListener(this,this.position));
				holder.showButton.setOnClickListener(new PreviewVideoListener(this,this.position));
				holder.deleteButton.setOnClickListener(new DeleteLocalListener(this,this.position)); 
		return convertView;
	}
}
