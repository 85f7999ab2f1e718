package blob.slots;

/**
 * The options a strip slot is made with: the category of the strip and its type.
 */
public class SlotOptions {
	public int category;
	public int type;
}
