/*
 * Runs the application's database installation step as a Runnable that holds the application.
 */
package evnefen.com.tel.activity;

final class AppInitRunnable implements Runnable {
	final MyApplication app;

	AppInitRunnable(MyApplication app) {
		this.app = app;
	}
	
	@Override
	public final void run() {
        app.databaseInstaller.installDatabase();
    }
}
