package evnefen.com.tel.server;

import android.telecom.TelecomManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/** Robolectric's TelecomManager, which also counts the calls the app ends (its own records none). */
@Implements(TelecomManager.class)
public class EndCallShadow extends ShadowTelecomManager {

	int endedCalls;

	@Implementation
	@Override
	public boolean endCall() {
		endedCalls++;
		return true;
	}
}
