package blob.slots;

/**
 * The slot that a detail page shows: its index among the slots of the mixer.
 */
public class SlotInfo {
	public final int index;

	public SlotInfo(int index) {
		this.index = index;
	}
}
