package evnefen.com.tel.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import evnefen.com.tel.TestHost;
import videoserver.VideoServer;

/** The replacement video server for one test, with mounted external storage that has room. */
public final class VideoServerRule extends ExternalResource {

	VideoServer server;

	@Override
	protected void before() throws Exception {
		server = VideoServer.start(0);
		TestHost.prepare("127.0.0.1:" + server.port());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (15 s at most); the app's worker threads are real. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}
}
