/*
 * Posts a comment body to a URL with cookies on a background thread. It reports to a Handler with
 * empty message 13 on success and 14 on failure. The caller passes two strings, the URL and then
 * the body, and the raw reply is also returned.
 */
package evnefen.com.tel.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

public final class CommentPostTask extends AsyncTask {
	static String TAG = "UpdataCommentTask----";
	public final int msgSuccess;
	public final int msgFailure;
	private Handler handler;
	private Context context;

	public CommentPostTask(Context context, Handler handler) {
		this.msgSuccess = 13;
		this.msgFailure = 14;
		this.handler = handler;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String reply = null;
		String[] args = (String[]) params;
		// A null URL returns null and sends no message, so the handler hears nothing.
		if (args[0] != null) {
			if (args[0].equals("")) {
				this.handler.sendEmptyMessage(this.msgFailure);
			} else {
				String result = HttpUtil.postWithCookies(args[0],
						args[1].getBytes(), this.context, Boolean.valueOf(false));
				// If the task is cancelled during the post, no message is sent and null is
				// returned.
				if (!isCancelled()) {
					if (result != null && !result.equals(ErrorKeys.HTTP_ERROR_KEY)) {
						if (!result.equals(ErrorKeys.HTTP_ERROR_KEY) && !isCancelled()) {
							// Any reply containing false fails, and only the exact reply true
							// succeeds; any other reply sends no message but is still returned.
							if (result.contains("false")) {
								this.handler.sendEmptyMessage(this.msgFailure);
							} else if (result.equals("true")) {
								this.handler.sendEmptyMessage(this.msgSuccess);
							}
						}
						reply = result;
					} else {
						this.handler.sendEmptyMessage(this.msgFailure);
					}
				}
			}
		}
		return reply;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
