/*
 * Lists local videos for picking one as a call video and confirms before applying it. The caller
 * first sets the target with setSetForAll or setUserInfo; showSetDialog words its prompt from
 * that, and ChoiceConfirmListener reads setForAll, userId and userName from this adapter again at
 * click time. Items must be LocalVideoItem.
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

import evnefen.com.tel.R;
import evnefen.com.tel.ui.FixedListButton;

public final class ChoiceVideoAdapter extends SimpleListAdapter {

	String keyPlayPath = "p_v_p";
	String userId = null;
	String userName = null;
	/**
	 * Picks between the all-calls and one-contact target, both in the prompt text and in the
	 * confirm action.
	 */
	boolean setForAll = false;

	public ChoiceVideoAdapter(Context context) {
		super(context);
	}

	public final void showSetDialog(final String path) {
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_down_load_pro, null);
		final Dialog setDialog = new Dialog(context, R.style.CustomTheme_Dialog);
		setDialog.setContentView(layout);
		Button comfirButton = (Button) layout.findViewById(R.id.down_Btn);
		Button cancelBtn = (Button) layout.findViewById(R.id.cancel_Btn);
		TextView queryText = (TextView) layout.findViewById(R.id.down_query);

		if (setForAll) {
			queryText.setText("您是否要将本视频设置给所有用户？ ");
		} else {
			queryText.setText("是否要将本视频设置给您的好友 " + userName);
		}

		comfirButton.setOnClickListener(new ChoiceConfirmListener(this, path, setDialog));
		cancelBtn.setOnClickListener(new ChoiceCancelListener(this, setDialog));
		setDialog.show();
	}

	/**
	 * Null arguments keep the earlier value, so the fields can be set one call at a time but not
	 * cleared here.
	 */
	public final void setUserInfo(String userId, String userName) {
		if (userId != null) {
			this.userId = userId;
		}
		if (userName != null) {
			this.userName = userName;
		}
	}

	public final void setSetForAll(boolean setForAll) {
		this.setForAll = setForAll;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChoiceViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.choice_video_item, null);
			holder = new ChoiceViewHolder();
			// index is set only when the row is first inflated; rebinding a recycled row leaves it
			// unchanged.
			holder.index = position;
			holder.thumbView = (ImageView) convertView.findViewById(R.id.choice_local_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.choice_local_name);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.choice_local_rating);
			holder.sizeView = (TextView) convertView.findViewById(R.id.choice_local_size);
			holder.useButton = (FixedListButton) convertView.findViewById(R.id.choice_local_use);
			holder.showButton = (FixedListButton) convertView.findViewById(R.id.choice_local_show);
			convertView.setTag(holder);
		} else {
			holder = (ChoiceViewHolder) convertView.getTag();
		}

		holder.thumbView.setTag(position);
		holder.thumbView.setImageBitmap(((LocalVideoItem) getItem(position)).thumbnail);
		holder.nameView.setText(((LocalVideoItem) getItem(position)).name);
		holder.sizeView.setText("大小:" + ((LocalVideoItem) getItem(position)).size);
		// Null passes the first test because "".equals(null) is false, then fails the second.
		// Example: "4" shows four stars; null or "" shows none; other non-numeric text makes
		// parseInt throw.
		if (!"".equals(((LocalVideoItem) getItem(position)).rating) && ((LocalVideoItem) getItem(position)).rating != null) {
			int starCount = Integer.parseInt(((LocalVideoItem) getItem(position)).rating);
			holder.ratingBar.setRating(starCount);
		} else {
			holder.ratingBar.setRating(0);
		}

		// Fresh listeners on each bind capture this position, so a recycled row acts on the item
		// it now shows.
		holder.useButton.setOnClickListener(new CallItemListener(this, position));
		holder.showButton.setOnClickListener(new ChoicePreviewListener(this, position));
		return convertView;
	}
}
