package blob.params;

import blob.util.Pair;

/**
 * A reference to a global style parameter by name; it stands for the value it refers to.
 */
public class ParamRef extends ParamValue {
	public final String name;
	public ParamValue value;

	public ParamRef(String name, ParamValue value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public Pair[] children() {
		return value.children();
	}

	@Override
	public void set(int index, ParamValue child) {
		value.set(index, child);
	}

	@Override
	public String describe() {
		return name + " (" + value.describe() + ")";
	}

	@Override
	public Object values() {
		return value.values();
	}

	@Override
	public ParamRef copy() {
		return new ParamRef(name, value.copy());
	}
}
