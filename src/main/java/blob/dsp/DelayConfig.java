package blob.dsp;

import blob.model2.ValueModel;

/**
 * A delay setting: the model a delay slider moves and the delay time it edits.
 */
public final class DelayConfig {
	public final ValueModel<Float> delay;
	public final ValueModel<Float> model;

	public DelayConfig(ValueModel<Float> delay, ValueModel<Float> model) {
		this.delay = delay;
		this.model = model;
	}
}
