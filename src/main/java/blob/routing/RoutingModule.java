package blob.routing;

import blob.fader.FaderSection;
import blob.link.ParamRef;
import blob.model2.ValueModel;
import blob.taps.TapSlot;
import blob.tree4.ControlBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The routing of a track: its level, main assign, mono assign and level, pan and polarity, and its
 * send slots.
 */
public class RoutingModule extends ControlBase {
	public TapSlot[] slots = new TapSlot[0];
	/**
	 * The value a width link drives; null where the track has none.
	 */
	public ValueModel<Float> mixer;
	public final List<ParamRef<?>> refs = new ArrayList<>();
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

	/**
	 * Keeps a link that follows one of the track's values.
	 */
	public void attach(ParamRef<?> ref) {
		refs.add(ref);
	}

	/**
	 * The track's fader as a channel's "fader" node: its level, pan and send slots.
	 */
	public FaderSection createNode() {
		FaderSection fader = new FaderSection();
		fader.setFaderLevel(level);
		if (pan != null)
			fader.setPan(pan);
		fader.sends = slots;
		return fader;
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
