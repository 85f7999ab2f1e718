package blob.control;

/**
 * A mix engine whose layers can be resized: how many channels one layer shows.
 */
public interface MixController {
	/**
	 * The most channels one layer can be given.
	 */
	int MAX_CHANNELS = 32;

	static int getMaxChannels() {
		return MAX_CHANNELS;
	}

	/**
	 * Whether the engine can take a new layer size.
	 */
	boolean isSupported();

	void setChannelsPerLayer(int channels);
}
