package blob.subscription;

/**
 * Told by a subscription of the state of its requests, when meters may be asked for and what it
 * logs.
 */
public interface CommandListener {
	void onState(int state);

	void requestMeters();

	void onLog(String message);
}
