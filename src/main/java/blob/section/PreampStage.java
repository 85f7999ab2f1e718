package blob.section;

import java.util.LinkedHashMap;
import java.util.Map;

import blob.mixer20.ChannelStrip;
import blob.model2.ValueModel;
import blob.tree4.TypedKey;

/**
 * The preamp stage of a channel: its input gain, its analog strips (gain and phantom) by key, and
 * further values by key.
 */
public class PreampStage extends GainStage {
	private ValueModel<Float> gain;
	private final Map<String, ChannelStrip> strips = new LinkedHashMap<>();
	private final Map<String, ValueModel<?>> params = new LinkedHashMap<>();

	public ValueModel<Float> getGain() {
		return gain;
	}

	public void setGain(ValueModel<Float> gain) {
		this.gain = gain;
	}

	public void addStrip(ChannelStrip strip, TypedKey<ChannelStrip> key) {
		strips.put(key.name, strip);
	}

	public <T> void setParam(TypedKey<T> key, ValueModel<T> value) {
		params.put(key.name, value);
	}

	@SuppressWarnings("unchecked")
	public <T> ValueModel<T> getParam(TypedKey<T> key) {
		return (ValueModel<T>) params.get(key.name);
	}
}
