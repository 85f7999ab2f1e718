package blob.params;

import blob.color.Color;
import blob.util.Pair;

/**
 * A style parameter made of two values, each of which may be a reference to a global parameter.
 */
public class PairParam extends ParamValue {
	public ParamValue left;
	public ParamValue right;

	public PairParam(ParamValue left, ParamValue right) {
		this.left = left;
		this.right = right;
	}

	@Override
	public Pair[] children() {
		return new Pair[] { new Pair<>("left", left), new Pair<>("right", right) };
	}

	@Override
	public void set(int index, ParamValue value) {
		if (index == 0) left = value;
		else if (index == 1) right = value;
		else super.set(index, value);
	}

	@Override
	public String describe() {
		return left.describe() + ", " + right.describe();
	}

	/**
	 * The colors of both sides in one list, the left ones first.
	 */
	public ArrayParam toArrayParam() {
		Color[] a = colorsOf(left);
		Color[] b = colorsOf(right);
		Color[] merged = new Color[a.length + b.length];
		System.arraycopy(a, 0, merged, 0, a.length);
		System.arraycopy(b, 0, merged, a.length, b.length);
		return new ArrayParam(merged);
	}

	private static Color[] colorsOf(ParamValue value) {
		Object values = value.values();
		if (values instanceof Color[]) return (Color[]) values;
		if (values instanceof Color) return new Color[] { (Color) values };
		return new Color[0];
	}

	@Override
	public Object values() {
		return new Object[] { left.values(), right.values() };
	}

	@Override
	public PairParam copy() {
		return new PairParam(left.copy(), right.copy());
	}
}
