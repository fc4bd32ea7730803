package evnefen.com.tel.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.server.PickUpPhoneView;
import evnefen.com.tel.server.SendSmsView;
import evnefen.com.tel.server.VideoRingView;

/**
 * Shows the call screens as system overlay windows: the ringing video full screen, the in-call
 * panel over it, and the SMS / reminder popup over the lower half. It uses the window manager and
 * layout parameters that MyApplication prepares; each view gets its own copy of those parameters.
 */
public class FloatWindowManager
{
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private VideoRingView videoView;
	private PickUpPhoneView pickUpView;
	private SendSmsView smsView;
	private ArrayList shownViews = new ArrayList();
	private int popupHeight;

	public FloatWindowManager(Context context)
	{
		this.windowManager = MyApplication.windowManager;
		this.layoutParams = MyApplication.layoutParams;
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		popupHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
	}

	/**
	 * The video view shown by the next showVideo; one already shown is taken off first.
	 */
	public void setVideoView(VideoRingView view)
	{
		removeFromWindow(videoView);
		videoView = view;
	}

	public void showVideo()
	{
		addToWindow(videoView, WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP);
	}

	/**
	 * Sets or clears FLAG_NOT_FOCUSABLE for the windows added after this call.
	 */
	public void setFocusable(boolean focusable)
	{
		if (focusable)
		{
			layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		else
		{
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
	}

	/**
	 * Shows the in-call panel full screen, in place of any earlier one.
	 */
	public void addPickUpView(PickUpPhoneView view)
	{
		removeFromWindow(pickUpView);
		pickUpView = view;
		addToWindow(pickUpView, WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP);
	}

	/**
	 * The popup shown by the next showPopup; one already shown is taken off first.
	 */
	public void setSmsView(SendSmsView view)
	{
		removeFromWindow(smsView);
		smsView = view;
	}

	public void showPopup()
	{
		addToWindow(smsView, popupHeight, Gravity.BOTTOM);
	}

	public boolean isShowing()
	{
		return !shownViews.isEmpty();
	}

	/**
	 * Takes every window off the screen.
	 */
	public void close()
	{
		while (!shownViews.isEmpty())
		{
			removeFromWindow((View) shownViews.get(0));
		}
	}

	/**
	 * Takes only the popup off the screen; the video and in-call windows stay.
	 */
	public void hide()
	{
		removeFromWindow(smsView);
	}

	/**
	 * The popup's height in pixels, half the screen height.
	 */
	public int getState()
	{
		return popupHeight;
	}

	/**
	 * Adds the view once, full width, with the given height and gravity.
	 */
	private void addToWindow(View view, int height, int gravity)
	{
		if (shownViews.contains(view))
		{
			return;
		}
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(layoutParams);
		params.height = height;
		params.gravity = gravity;
		windowManager.addView(view, params);
		shownViews.add(view);
	}

	private void removeFromWindow(View view)
	{
		if (shownViews.remove(view))
		{
			windowManager.removeView(view);
		}
	}
}
