package blob.params;

/**
 * Keys and addresses of a console's parameter values: the keys of a channel's gain, mute, solo,
 * follow and send values; statically, a value is found by the collection it belongs to and its
 * parameter id, a collection is reached at a device's address.
 */
public interface ValueCodec {

	String gainKey();

	String muteKey();

	String soloKey();

	String followGainKey();

	String followMuteKey();

	String sendGainKey(int send);

	String sendPanKey(int send);

	String sendMuteKey(int send, int index);

	String toggleKey();

	/**
	 * The key of a parameter value: its collection and parameter id, e.g. "12/3".
	 */
	static String keyOf(int collection, int paramId) {
		return collection + "/" + paramId;
	}

	/**
	 * The address of a collection: the device number in the upper 16 bits, the collection in the
	 * lower 16.
	 */
	static int addressOf(int device, int collection) {
		return (device << 16) | (collection & 0xFFFF);
	}
}
