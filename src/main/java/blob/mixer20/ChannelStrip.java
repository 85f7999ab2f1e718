/*
 * Holds one input strip's gain, phantom power and phantom state models, binding each to its
 * parameter key on the node as it is set. The setters keep each field and its binding together, so
 * assigning a field directly leaves the node unbound.
 */
package blob.mixer20;

import blob.keys.ParamKeys;
import blob.scene.Capture;
import blob.tree4.ControlBase;
import blob.model2.ValueModel;

public class ChannelStrip extends ControlBase {
	/**
	 * Shared instance built with no models.
	 */
	public static final ChannelStrip DEFAULT = new ChannelStrip();

	private ValueModel<Boolean> phantomState;
	public @Capture(label = "gain") ValueModel<Float> gain;
	public @Capture(label = "phan") ValueModel<Boolean> phantom;

	public ChannelStrip() {

	}

	public ChannelStrip( ValueModel<Float> gain, ValueModel<Boolean> phantom) {
		setGain(this.gain = gain);
		setPhantom(this.phantom = phantom);
	}

	public final void setGain(ValueModel<Float> pGain) {
		this.gain = pGain;
		bind(ParamKeys.GAIN, pGain);
	}

	public final void setPhantom(ValueModel<Boolean> phantom) {
		this.phantom = phantom;
		// A null phantom model is stored but not bound, while gain and phantom state go to bind
		// unchecked.
		if (phantom != null) {
			bind(ParamKeys.PHANTOM, phantom).label = "+48V";
		}
	}

	public ValueModel<Boolean> getPhantomState() {
		return phantomState;
	}

	public final void setPhantomState(ValueModel<Boolean> pPhantomState) {
		this.phantomState = pPhantomState;
		bind(ParamKeys.PHANTOM_STATE, pPhantomState);
	}
}
