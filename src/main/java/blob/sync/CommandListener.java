package blob.sync;

import blob.callback2.Callback;

/**
 * Told by a poller of its progress and status, when its session ended and when it lets go of the
 * listener.
 */
public interface CommandListener
{
	void onProgress(int percent);

	void onStatus(String label);

	void onCallback(Callback source);

	void release();
}
