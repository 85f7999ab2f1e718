package blob.params;

/**
 * Names the parameter keys of one device: its gain, mute, solo and follow switches, the gain, pan
 * and mute of each send, and the on/off toggle of its section.
 */
public interface ValueCodec {

	String gainKey();

	String muteKey();

	String soloKey();

	String followGainKey();

	String followMuteKey();

	String sendGainKey(int send);

	/**
	 * The pan key of the send, or null where the send has no pan.
	 */
	String sendPanKey(int send);

	String sendMuteKey(int send, int index);

	String toggleKey();
}
