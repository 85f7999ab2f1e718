package blob.section;

import blob.dw.ChannelParams;
import blob.model2.ValueModel;

/**
 * The group section of a channel given by index: one flag per owner channel and one per
 * configured element.
 */
public class IndexSection extends ChannelParams {
	private ValueModel<?>[] roots = new ValueModel<?>[0];
	private ValueModel<?>[] elements = new ValueModel<?>[0];

	public IndexSection(Object owner) {
		super(owner);
	}

	public void setRoots(ValueModel<?>[] roots) {
		this.roots = roots;
	}

	public void setElements(ValueModel<?>[] elements) {
		this.elements = elements;
	}
}
