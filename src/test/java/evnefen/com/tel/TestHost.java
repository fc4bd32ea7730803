package evnefen.com.tel;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.util.ReflectionHelpers;

/** What the tests' host needs before the app's screens run under Robolectric. */
public final class TestHost {

	private TestHost() {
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
}
