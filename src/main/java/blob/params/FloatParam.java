package blob.params;

/**
 * A style parameter holding numbers, such as a width or a radius.
 */
public class FloatParam extends ParamValue {
	private final float[] values;

	public FloatParam(float... values) {
		this.values = values;
	}

	@Override
	public String describe() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) text.append(' ');
			text.append(values[i]);
		}
		return text.toString();
	}

	@Override
	public float[] values() {
		return values;
	}

	@Override
	public FloatParam copy() {
		return new FloatParam(values.clone());
	}
}
