package blob.stage;

import blob.channel3.ChannelRegistry;
import blob.device.MixerDevice;
import blob.mixer6.ParamIds;
import blob.mixer6.ProcessorFactory;

/**
 * The stage of a dLive console: the factory of its named models, with the console's own analogue
 * inputs by index and any other input model by its name.
 */
public class StageFactory extends ProcessorFactory {

	public StageFactory(ChannelRegistry registry, MixerDevice device) {
		super(registry, device);
	}

	/**
	 * The model of the console's own analogue input at the index (the first is 0).
	 */
	public final ParamIds internalParameter(int index) {
		return createRemoteAnalogueInput(index);
	}

	/**
	 * The model registered under the name; the given one is registered there when none is yet.
	 */
	public final ParamIds lookup(String name, ParamIds ids) {
		return createTypedChannel(name, ids);
	}
}
