/* Stand-in for the Baidu share SDK: the result callback of a share. */
package com.baidu.sharesdk;

import android.os.Bundle;

/**
 * Receives the outcome of a share.
 */
public interface ShareListener {

	void onApiComplete(String result);

	void onAuthComplete(Bundle values);

	void onError(BaiduShareException error);
}
