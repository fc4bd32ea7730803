package evnefen.com.tel.server;

import android.os.Binder;

/**
 * Binder returned by CallTelService.onBind. It keeps the service so calls through the binder can
 * reach it.
 */
final class CallTelBinder extends Binder 
{
	
	final CallTelService service;
	
	CallTelBinder(CallTelService service)
	{
		this.service = service;
	}
}
