package blob.messages;

/**
 * Asks the mixer to store the current state as a scene under a name at a slot index.
 */
public class SaveSceneMessage {
	public String name;
	public boolean bypassed;
	public int index;
}
