package evnefen.com.tel.ui;

import android.content.Context;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import evnefen.com.tel.util.AppConstants;

/**
 * Uncaught exception handler: writes the stack trace to AppConstants.infoFile, then hands the
 * exception to the handler that was the default before it, which ends the process. The context is
 * not needed for that.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler(Context context)
	{
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		try
		{
			PrintWriter writer = new PrintWriter(new FileWriter(AppConstants.infoFile));
			ex.printStackTrace(writer);
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, ex);
		}
		else
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
