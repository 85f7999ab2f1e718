package blob.routing;

import blob.model2.ValueModel;
import blob.taps.TapSlot;
import blob.tree4.ControlBase;

/**
 * The routing of a track: its level, main assign, mono assign and level, pan and polarity, and its
 * send slots.
 */
public class RoutingModule extends ControlBase {
	public TapSlot[] slots = new TapSlot[0];
	private ValueModel<Float> level;
	private ValueModel<Boolean> mainOn;
	private ValueModel<Boolean> mono;
	private ValueModel<Float> monoLevel;
	private ValueModel<Float> pan;
	private ValueModel<Boolean> polarity;

	public ValueModel<Float> getLevel() {
		return level;
	}

	public void setLevel(ValueModel<Float> level) {
		this.level = level;
	}

	public void setMainOn(ValueModel<Boolean> mainOn) {
		this.mainOn = mainOn;
	}

	public void setMono(ValueModel<Boolean> mono) {
		this.mono = mono;
	}

	public void setMonoLevel(ValueModel<Float> monoLevel) {
		this.monoLevel = monoLevel;
	}

	public void setPan(ValueModel<Float> pan) {
		this.pan = pan;
	}

	public void setPolarity(ValueModel<Boolean> polarity) {
		this.polarity = polarity;
	}
}
