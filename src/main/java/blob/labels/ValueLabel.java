package blob.labels;

import blob.model2.ValueModel;

/**
 * The part of a label that shows a value, followed by a suffix.
 */
public final class ValueLabel implements LabelPart {
	public final ValueModel<?> model;
	public final String suffix;

	public ValueLabel(final ValueModel<?> model, final String suffix) {
		this.model = model;
		this.suffix = suffix;
	}
}
