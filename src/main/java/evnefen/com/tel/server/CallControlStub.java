package evnefen.com.tel.server;

import android.os.Binder;

/**
 * Base of the binder that CallTelService returns from onBind.
 */
public class CallControlStub extends Binder
{
	public CallControlStub()
	{
	}
}
