package blob.sections;

import blob.params.PrefixParams;
import blob.model2.ValueModel;

/**
 * The gate of a strip: its switch, threshold, range and envelope times.
 */
public class ThresholdSection extends PrefixParams {
	public ValueModel<Boolean> enabled;
	public ValueModel<Float> threshold;
	public ValueModel<Float> range;
	public ValueModel<Float> attack;
	public ValueModel<Float> hold;
	public ValueModel<Float> release;

	public final void setEnabled(final ValueModel<Boolean> enabled) {
		this.enabled = enabled;
	}

	public final void setThreshold(final ValueModel<Float> threshold) {
		this.threshold = threshold;
	}

	public final void setRange(final ValueModel<Float> range) {
		this.range = range;
	}

	public final void setAttack(final ValueModel<Float> attack) {
		this.attack = attack;
	}

	public final void setHold(final ValueModel<Float> hold) {
		this.hold = hold;
	}

	public final void setRelease(final ValueModel<Float> release) {
		this.release = release;
	}
}
