package blob.buffer;

public final class CappedFloatList
{
	public final float[] values;
	public int size;
	
	public CappedFloatList() {
		this.size = 0;
		// Holds at most 500 values; extra adds are dropped silently.
		this.values = new float[500];
	}

	public final void add(final float n) {
		if (this.size >= this.values.length) {
			return;
		}
		this.values[this.size++] = n;
	}

	/**
	 * Adds length values of src from offset on; those past the capacity are dropped like single
	 * adds.
	 */
	public final void addAll(final float[] src, final int offset, final int length) {
		for (int i = offset; i < offset + length; i++) {
			add(src[i]);
		}
	}
}
