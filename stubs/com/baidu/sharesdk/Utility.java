/* Stand-in for the Baidu share SDK: its alert helper. */
package com.baidu.sharesdk;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a plain alert with one OK button.
 */
public class Utility {

	public static void showAlert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}
}
