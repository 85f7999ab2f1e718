package blob.section;

import blob.dw.ChannelParams;
import blob.model2.ValueModel;

/**
 * The group section of a channel given by index: one flag per DCA, its primary values, and one per
 * mute group, its secondary values.
 */
public class IndexSection extends ChannelParams {
	public IndexSection(Object owner) {
		super(owner);
	}

	public void setRoots(ValueModel<?>[] roots) {
		setPrimaryValues(roots);
	}

	public void setElements(ValueModel<?>[] elements) {
		setSecondaryValues(elements);
	}
}
