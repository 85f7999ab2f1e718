package blob.params;

import blob.color.Color;
import blob.color.ColorArrays;

/**
 * A style parameter holding a list of colors, such as the stops of a gradient.
 */
public class ArrayParam extends ParamValue {
	public final Color[] colors;

	public ArrayParam(Color[] colors) {
		this.colors = colors;
	}

	@Override
	public String describe() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < colors.length; i++) {
			if (i > 0) text.append(", ");
			text.append(colors[i]);
		}
		return text.toString();
	}

	@Override
	public Object values() {
		return colors;
	}

	@Override
	public ArrayParam copy() {
		return new ArrayParam(ColorArrays.copy(colors));
	}
}
