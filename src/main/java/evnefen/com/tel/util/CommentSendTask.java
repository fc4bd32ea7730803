/*
 * Posts a comment body to a URL with cookies on a background thread and returns the raw reply
 * uninterpreted, without sending any Handler message.
 */
package evnefen.com.tel.util;

import android.content.Context;
import android.os.AsyncTask;

public final class CommentSendTask extends AsyncTask {
	static String TAG = "UpdataCommentTask----";
	public final int msgSuccess;
	public final int msgFailure;
	public Context context;

	public CommentSendTask(Context context) {
		this.msgSuccess = 13;
		this.msgFailure = 14;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The two parameters are the URL and the body; the body is turned into bytes with the
		// platform default charset.
		String[] args = (String[]) params;
		return HttpUtil.postWithCookies(args[0], args[1]
				.getBytes(), this.context, Boolean.valueOf(false));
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
