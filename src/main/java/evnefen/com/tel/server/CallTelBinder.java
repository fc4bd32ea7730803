package evnefen.com.tel.server;

/**
 * Binder returned by CallTelService.onBind. It keeps the service so calls through the stub can
 * reach it.
 */
final class CallTelBinder extends CallControlStub 
{
	
	final CallTelService service;
	
	CallTelBinder(CallTelService service)
	{
		this.service = service;
	}
}
