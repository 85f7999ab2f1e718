/*
 * Creates a ChannelBuilder for each channel element, and all of them share one RoutingMatrix built
 * at construction. Whether the mixer is stereo is read once, and that decides whether each strip
 * gets a stereo or a mono path builder.
 */
package blob.us;

import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.channel.Channel;
import blob.uu.Mixer;
import blob.uu.MixerChannel;
import blob.ve.MonoPathBuilder;
import blob.oscpath.MixerPaths;
import blob.ve.StereoPathBuilder;
import blob.handler2.PathBuilderFactory;
import blob.settings.ControllerSettings;

public final class ChannelStripFactory 
extends SlotBuilder<MixerChannel<?>> {
	private final boolean stereo;
	private final RoutingMatrix routing;
	
	public ChannelStripFactory(Mixer mixer, ControllerSettings settings) {
		super(mixer, settings);
		stereo = mixer.isStereo();
		routing = new RoutingMatrix(mixer.model, mixer.getContext());
	}

	@Override
	public final NodeBuilder<MixerChannel<?>> 
		createElement(Channel element) {
		// Called from the BaseChannelStrip constructor with the strip that is being built.
		PathBuilderFactory<MixerPaths> buffers = (strip) -> {
			MixerPaths builder;
				
			if (stereo) {
				builder = new StereoPathBuilder(strip);
			} else {
				builder = new MonoPathBuilder(strip);
			}
				
			return builder;
		};
		
		return new ChannelBuilder(this, element, routing, buffers);
	}
}
