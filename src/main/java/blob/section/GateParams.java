package blob.section;

import blob.bound.MappedParameter;
import blob.freq.FrequencyControl;
import blob.model2.ValueModel;
import blob.params.MeterParams;
import blob.view.DetailView;

/**
 * The gate of a channel: its enable switch, threshold, attack, release, ratio, gain and range, its
 * curve graph and the panel of its key filter.
 */
public abstract class GateParams extends MeterParams implements DetailView.Section {
	public MappedParameter graph;
	public ValueModel<Boolean> enabled;
	public ValueModel<Float> threshold;
	public ValueModel<Float> attack;
	public ValueModel<Float> release;
	public ValueModel<Float> ratio;
	public ValueModel<Float> gain;
	public ValueModel<Float> range;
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

	public void setRelease(ValueModel<Float> release) {
		this.release = release;
	}

	public void setRatio(ValueModel<Float> ratio) {
		this.ratio = ratio;
	}

	public void setGain(ValueModel<Float> gain) {
		this.gain = gain;
	}

	public void setRange(ValueModel<Float> range) {
		this.range = range;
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
		if (release != null)
			release.refresh();
		if (ratio != null)
			ratio.refresh();
		if (gain != null)
			gain.refresh();
		if (range != null)
			range.refresh();
	}
}
