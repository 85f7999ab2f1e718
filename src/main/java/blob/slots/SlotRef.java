package blob.slots;

/**
 * Reference to one slot of a rack by its index.
 */
public final class SlotRef {

	public final int index;

	public SlotRef(int index) {
		this.index = index;
	}
}
