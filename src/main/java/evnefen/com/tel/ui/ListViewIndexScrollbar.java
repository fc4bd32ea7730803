package evnefen.com.tel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import evnefen.com.tel.adapter.ContactAdapter;

/**
 * A–Z strip beside the contact list. Touching a letter scrolls the list to the first contact
 * indexed under it, if there is one.
 */
public class ListViewIndexScrollbar extends View
{
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private ListView listView;
	private Paint paint;

	public ListViewIndexScrollbar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The list must show a ContactAdapter directly (no header or footer views).
	 */
	public void setListView(ListView listView)
	{
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// One equal row per letter, the text centred in its row.
		float rowHeight = getHeight() / (float) LETTERS.length();
		paint.setTextSize(Math.min(rowHeight, getWidth()) * 0.8f);
		for (int i = 0; i < LETTERS.length(); i++)
		{
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, rowHeight * (i + 1) - rowHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
		{
			// A drag can leave the strip, so the row is only used when it is one of the letters.
			int index = (int) Math.floor(event.getY() / getHeight() * LETTERS.length());
			if (index >= 0 && index < LETTERS.length())
			{
				int position = ((ContactAdapter) listView.getAdapter()).getPositionForLetter(LETTERS.substring(index, index + 1));
				if (position >= 0)
				{
					listView.setSelection(position);
				}
			}
		}
		return true;
	}
}
