package evnefen.com.tel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import evnefen.com.tel.server.DownLoadService;
import evnefen.com.tel.util.AppConstants;
import videoserver.VideoServer;

/**
 * What the tests' host gives the app under Robolectric. As a rule: the replacement video server for one
 * test, mounted external storage with room and without the videos of other tests, and the download
 * service the screens bind to.
 */
public final class TestHost extends ExternalResource {

	public VideoServer server;
	public DownLoadService service;

	@Override
	protected void before() throws Exception {
		server = VideoServer.start(0);
		prepare("127.0.0.1:" + server.port());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// the video directory (and the download counter in it) is shared storage that outlives a test
		File[] left = new File(AppConstants.videoDir).listFiles();
		for (File file : left == null ? new File[0] : left) {
			file.delete();
		}
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(DownLoadService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class), service.onBind(null));
	}

	@Override
	protected void after() {
		server.stop();
	}

	/**
	 * Points the app's server address at {@code server} (host:port on this machine) and lets the
	 * shop's LocalActivityManager start its tabs: Robolectric's package manager can't answer the
	 * SDK-sandbox check that a device's ActivityThread makes for each embedded activity.
	 */
	public static void prepare(String server) {
		System.setProperty("video.server", server);
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** Runs the main looper until {@code done} holds, at most 15 s (the app's background threads are real). */
	public static void waitFor(BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 15000; ; ) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the app has started {@code count} services and returns their class names. */
	public static List<String> startedServices(int count) {
		List<String> started = new ArrayList<>();
		waitFor(() -> {
			for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
				started.add(service.getComponent().getClassName());
			}
			return started.size() >= count;
		});
		return started;
	}
}
