/*
 * Dialog button handler whose onClick does nothing; AlertDialog buttons dismiss the dialog
 * themselves after the listener returns.
 */
package evnefen.com.tel.activity;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	final UpdateMessageHandler owner;
	
	NoOpClickListener (UpdateMessageHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		
	}

}
