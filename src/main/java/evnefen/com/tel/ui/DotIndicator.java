package evnefen.com.tel.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * The page dots under the preview pager: the dot views, the selected page and the context they
 * are made with.
 */
public class DotIndicator
{
	public ImageView[] dots;
	public int selectedIndex;
	public ImageView currentDot;
	public Context context;

	public DotIndicator(Context context)
	{
		this.context = context;
	}
}
