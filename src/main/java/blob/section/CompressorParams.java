package blob.section;

import blob.bound.MappedParameter;
import blob.freq.FrequencyControl;
import blob.model2.ValueModel;
import blob.params.PrefixParams;
import blob.view.DetailView;

/**
 * The compressor of a channel: its enable switch, threshold, attack, knee, release and hold, its
 * curve graph and the panel of its key filter.
 */
public abstract class CompressorParams extends PrefixParams implements DetailView.Section {
	public MappedParameter graph;
	public ValueModel<Boolean> enabled;
	public ValueModel<Float> threshold;
	public ValueModel<Float> attack;
	public ValueModel<Float> knee;
	public ValueModel<Float> release;
	public ValueModel<Float> hold;
	public FrequencyControl frequencyPanel;

	public abstract int getChannelCount();

	public abstract boolean isModeSupported(int type);

	public ValueModel<Boolean> getEnabled() {
		return enabled;
	}

	public void setEnabled(ValueModel<Boolean> enabled) {
		this.enabled = enabled;
	}

	public void setThreshold(ValueModel<Float> threshold) {
		this.threshold = threshold;
	}

	public void setAttack(ValueModel<Float> attack) {
		this.attack = attack;
	}

	public void setKnee(ValueModel<Float> knee) {
		this.knee = knee;
	}

	public void setRelease(ValueModel<Float> release) {
		this.release = release;
	}

	public void setHold(ValueModel<Float> hold) {
		this.hold = hold;
	}

	public void setFrequencyPanel(FrequencyControl frequencyPanel) {
		this.frequencyPanel = frequencyPanel;
	}

	/**
	 * Tells the views of each value to read it again.
	 */
	@Override
	public void refresh() {
		if (enabled != null)
			enabled.refresh();
		if (threshold != null)
			threshold.refresh();
		if (attack != null)
			attack.refresh();
		if (knee != null)
			knee.refresh();
		if (release != null)
			release.refresh();
		if (hold != null)
			hold.refresh();
	}
}
