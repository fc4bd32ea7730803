/*
 * Thread that starts ServiceXMPP through the application's startService, building the intent with
 * the application context.
 */
package evnefen.com.tel.activity;

import android.content.Intent;

import evnefen.com.tel.xmpp.ServiceXMPP;

final class XmppServiceStarter
extends Thread {
	final MyApplication app;

	XmppServiceStarter(MyApplication app) {
		super();
		this.app = app;
	}

	@Override
	public final void run() {
		app.startService(new Intent(app.getApplicationContext(), ServiceXMPP.class));
	}
}
