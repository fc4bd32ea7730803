/*
 * Shows the about screen with its title text set, and closes it when the back area is tapped. The
 * activity is itself the click listener for that area.
 */
package evnefen.com.tel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evnefen.com.tel.R;

public class AboutActivity extends ThemedActivity
		implements View.OnClickListener {

	private RelativeLayout backLayout;

	@Override
	public void onClick(View v) {
		// Only the back area is registered with this listener, so it is matched by identity.
		if (backLayout == v) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about_activity);
		TextView titleTextView = (TextView) findViewById(R.id.detail_top_title);
		titleTextView.setText("关于");
		backLayout = (RelativeLayout) findViewById(R.id.detail_goback_layout);
		backLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
