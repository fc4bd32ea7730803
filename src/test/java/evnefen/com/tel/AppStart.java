/*
 * Drives one launch the way a user would. It points the app at a video server, starts the launcher
 * activity, and gets past the guide pages when they appear. It then starts whichever activity the
 * first one asked for. After each start it idles the main looper and prints the visible view tree,
 * one line per view, indented by depth.
 */
package evnefen.com.tel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity under the manifest's
 * application class, then prints what each screen shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The address can be given with -Dvideo.server; otherwise the local port 8081 is used.
		TestHost.prepare(System.getProperty("video.server", "127.0.0.1:8081"));
		Context context = RuntimeEnvironment.getApplication();
		Activity activity = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		ViewPager guide = (ViewPager) activity.findViewById(R.id.welPager);
		if (guide != null) {
			// First run: the guide pages; a person swipes to the last one and taps its start image.
			guide.setCurrentItem(guide.getAdapter().getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			activity.findViewById(R.id.guide_start).performClick();
		}
		// Runs the posts delayed by up to 500 ms, so an activity start scheduled after a delay is
		// recorded before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			launch(next);
		}
	}

	private static Activity launch(Intent intent) throws Exception {
		// The class is loaded from the intent's component name, because Robolectric builds an
		// activity from its class.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("=== " + type.getSimpleName());
		print(activity.getWindow().getDecorView(), "");
		return activity;
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = view.getClass().getSimpleName();
		// A view without an id has -1 (View.NO_ID), so only its class and text are printed.
		if (view.getId() > 0) {
			try {
				line += " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (Resources.NotFoundException e) {
				// an id made in code
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		System.out.println(indent + line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
