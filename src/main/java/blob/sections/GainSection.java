package blob.sections;

import blob.params.DelayParams;
import blob.model2.ValueModel;

/**
 * The gain of a strip: its switch and its level.
 */
public class GainSection extends DelayParams {
	public ValueModel<Boolean> enabled;
	public ValueModel<Float> level;

	public final void setEnabled(final ValueModel<Boolean> enabled) {
		this.enabled = enabled;
	}

	public final void setLevel(final ValueModel<Float> level) {
		this.level = level;
	}
}
