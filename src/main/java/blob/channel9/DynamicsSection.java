/*
 * Adds a bypass switch to the channel layer: the dynamics bypass parameter is bound with default
 * false, handed to the layer and registered with the strip.
 */
package blob.channel9;

import blob.style.ColorValue;
import blob.model2.ValueModel;
import blob.pipeline.ChannelLayer;
import blob.channels4.ChannelStrip;

/**
 * Dynamics processor panel
 */
public final class DynamicsSection extends ChannelLayer {

	public DynamicsSection(ChannelStrip strip, ColorValue mode) {
		super(strip, mode);
		ValueModel<Boolean> bypass = strip.source.bindingFactory.bindBoolean(strip.helper.dynamicsBypass(), false);
		setBypass(bypass);
		strip.registry.register(bypass);
	}

}
