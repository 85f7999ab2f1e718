package blob.messages;

/**
 * Asks the mixer to store a user preset of the given type under a name at a slot index.
 */
public class SavePresetMessage {
	public int type;
	public String name;
	public int index;
}
