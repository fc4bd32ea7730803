package evnefen.com.tel.scroll;

/**
 * Progress and outcome of one resumable download, named by its key.
 */
public interface ResultCallback {

	/**
	 * Progress in percent, 0 to 100.
	 */
	void onProgress(int progress, String key);

	/**
	 * The file is complete.
	 */
	void onComplete(String key);

	/**
	 * The download was paused (its thread interrupted) at this progress.
	 */
	void onPaused(int progress, String key);

	/**
	 * The download failed.
	 */
	void onFailed(String key);
}
