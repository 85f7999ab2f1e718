package blob.data;

import blob.model2.ValueModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The definitions of the values at data paths, by path.
 */
public final class DataDefinitions {
	public Map<String, Definition> definitions = new LinkedHashMap<>();

	public final void add(String path, ValueModel<?> value) {
		definitions.put(path, new Definition(value));
	}

	/**
	 * What a value is: its type, and for a converted value its unit, default, step and the labels
	 * of its options.
	 */
	public static final class Definition {
		public String type;
		public String unit;
		public Float defaultValue;
		public Float step;
		public String[] options;

		public Definition(ValueModel<?> value) {
			var current = value.getValue();
			this.type = current == null ? null : current.getClass().getSimpleName();
			var conv = value.getStyle();
			if (conv != null) {
				this.unit = conv.getUnit();
				this.defaultValue = conv.getDefault();
				this.step = conv.step;
				var choices = conv.getOptions();
				if (choices != null) {
					this.options = new String[choices.length];
					for (int i = 0; i < choices.length; i++) {
						this.options[i] = choices[i].label;
					}
				}
			}
		}
	}
}
