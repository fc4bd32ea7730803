package evnefen.com.tel.server;

import android.os.Binder;

/**
 * Binder returned by DownLoadService.onBind; bound clients reach the service through it.
 */
public class DownloadBinder extends Binder
{
	private final DownLoadService service;

	public DownloadBinder(DownLoadService service)
	{
		this.service = service;
	}

	public DownLoadService getService()
	{
		return service;
	}
}
