package evnefen.com.tel.util;

/**
 * Owns a SettingsHandler on the creating thread's looper; the handler reads messages only while
 * enabled is true.
 */
public final class PollingController {

	boolean enabled;
	Marker marker;
	final SettingsHandler handler;

	public PollingController() {
		handler = new SettingsHandler(this);
	}
}
