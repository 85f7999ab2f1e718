package blob.view;

import blob.model2.ValueModel;
import blob.params.ParameterDef;

/**
 * The limiter view of a channel: its header, enable switch, threshold, attack and release, shown
 * in the channel's colour.
 */
public class LimiterView {
	public final Object color;
	private final ParameterDef header = new ParameterDef();
	private ValueModel<Boolean> enabled;
	private ValueModel<Float> threshold;
	private ValueModel<Float> attack;
	private ValueModel<Float> release;

	public LimiterView(Object color) {
		this.color = color;
	}

	public ParameterDef getHeader() {
		return header;
	}

	public ValueModel<Boolean> getEnabled() {
		return enabled;
	}

	public void setEnabled(ValueModel<Boolean> enabled) {
		this.enabled = enabled;
	}

	public void setThreshold(ValueModel<Float> threshold) {
		this.threshold = threshold;
	}

	public ValueModel<Float> getAttack() {
		return attack;
	}

	public void setAttack(ValueModel<Float> attack) {
		this.attack = attack;
	}

	public ValueModel<Float> getRelease() {
		return release;
	}

	public void setRelease(ValueModel<Float> release) {
		this.release = release;
	}
}
