package blob.scene;

import blob.progress.ProgressListener;

/**
 * Told how loading a saved item goes: its progress, and whether it ended done, failed or in error.
 */
public interface LoadCallback extends ProgressListener {

	void onDone();

	void onFailure(String message);

	void onError(String title, String message);
}
