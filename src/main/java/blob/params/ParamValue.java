package blob.params;

import blob.util.Pair;

/**
 * A style parameter value. A composite value has named children, each a value of its own; a leaf
 * has none.
 */
public abstract class ParamValue {

	/**
	 * Pairs of child name and child value; empty for a leaf.
	 */
	public Pair[] children() {
		return new Pair[0];
	}

	/**
	 * Replaces the child at the index; a leaf has no child to replace.
	 */
	public void set(int index, ParamValue value) {
		throw new IndexOutOfBoundsException("No child " + index);
	}

	/**
	 * The value as text, as the style sheet writes it.
	 */
	public abstract String describe();

	/**
	 * The raw values, such as the colors or floats this parameter holds.
	 */
	public abstract Object values();

	public abstract ParamValue copy();
}
