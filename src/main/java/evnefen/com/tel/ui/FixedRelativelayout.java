package evnefen.com.tel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Cell inside a list row that keeps its own pressed state: pressing the row does not press it.
 */
public class FixedRelativelayout extends RelativeLayout
{
	public FixedRelativelayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed)
	{
		// The row passes its pressed state down to its children; that one is ignored.
		if (pressed && getParent() instanceof View && ((View) getParent()).isPressed())
		{
			return;
		}
		super.setPressed(pressed);
	}
}
