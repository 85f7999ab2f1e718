package blob.aa;

/**
 * Fixed set of slots reused in turn: writing replaces the oldest slot, reading walks the slots from
 * readIndex on and wraps around.
 */
public final class RingBuffer<T> {
	
	private final T[] slots;
	
	private int writeIndex = 0;
	
	public int readIndex = 0;
	
	public RingBuffer(T[] slots) {
		this.slots = slots;
	}
	
	/**
	 * The slot that the next put replaces.
	 */
	public final T obtain() {
		return slots[writeIndex];
	}
	
	public final void put(T value) {
		slots[writeIndex] = value;
		writeIndex = (writeIndex + 1) % slots.length;
	}
	
	/**
	 * Index of the slot that the next put replaces, which holds the oldest value.
	 */
	public final int nextIndex() {
		return writeIndex;
	}
	
	public final T next() {
		final T value = slots[readIndex];
		readIndex = (readIndex + 1) % slots.length;
		return value;
	}
	
}
