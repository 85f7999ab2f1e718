package blob.buffer;

public final class FloatBuffer2
{
	public final float[] values;
	public int size;
	
	public FloatBuffer2() {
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
}
