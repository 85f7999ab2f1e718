package blob.sections;

import blob.labels.LabelPart;

/**
 * One choice a header offers: its title and the parts its label is made of.
 */
public final class OptionGroup {
	public final LabelPart[] parts;
	public final String title;

	public OptionGroup(final LabelPart[] parts, final String title) {
		this.parts = parts;
		this.title = title;
	}
}
