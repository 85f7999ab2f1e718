/*
 * Sets up two automixer strips, A and B, and links each channel that has a route binding to one of
 * them through its automix-assign parameter. Each strip's bypass follows a stored boolean per
 * master, wrapped in a negation converter. The strips share the owner's channel list, so a channel
 * added here is visible through every strip.
 */
package blob.ur;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.control.NegationConverter;
import blob.channel.Channel;
import blob.routes.Binding;
import blob.routes.Mapper;
import blob.routes.RouteTable;
import blob.dw.ParamIds;
import blob.uu.Mixer;
import blob.tree4.ControlBase;
import blob.tree.NodeBase;
import blob.zp.NodeRef;

import java.util.ArrayList;
import java.util.List;

public final class AutomixerChannels extends ControlBase implements RouteTable {
	private final List<Binding> channels = new ArrayList<Binding>();
	private final Mapper[] strips = new Mapper[2];

	public AutomixerChannels(Mixer mixer) {
		for (int index = 0; index < strips.length; index++) {
			// Each master's bypass is stored under its own indexed path with default false, and it
			// is registered with the render context before being negated for the strip.
			ValueModel<Boolean> bypass = mixer.bindingFactory.bindBoolean(
				"Setup/Automixer/Master," + index + "/Bypass", false);
			mixer.getRenderContext().register(bypass);
			strips[index] = new AutomixerChannel(this, index == 0 ? "A" : "B", 
				new NegationConverter(bypass));
		}
		
		setStrips(strips);
		
		// Stops at the first channel without a route binding
		for (int index = 0; index < mixer.device.layout.count; index++) {
			// The binding found here is the one ChannelBuilder.onAttach binds under
			// ParamIds.RouteKey.id.
			Binding channel = mixer.channels[index].routes.findBinding(ParamIds.RouteKey.id);
			
			if (channel != null) {
				ValueModel<Integer> level = channel.getParam(ParamIds.AUTOMIX_ASSIGN);
				
				// An assign value of 0 or 1 moves the channel's route set to strip A or B; a value
				// of 2 or higher leaves the assignment unchanged.
				ChangeListener<Integer> listener = (mix, source) -> {
					if (mix >= strips.length) return;
					channel.getRouteSet().assign(strips[mix], source);
				};
				
				level.addListener(listener);
				level.setContext(null);
				// Only channels that received a listener are added, so this list holds exactly the
				// linked channels.
				channels.add(channel);
							
			} else break;
		}
	}

	public static final class AutomixerChannel extends ControlBase implements Mapper {
		final AutomixerChannels owner;
		final ValueModel<Boolean> bypass;
		private final String name;

		public AutomixerChannel(AutomixerChannels owner, String name, NegationConverter bypass) {
			this.owner = owner;
			this.bypass = bypass;
			this.name = name;
			bind(ParamIds.BYPASS, bypass);
		}

		@Override
		public final String getName() { return name; }

		@Override
		public final String label() { return name; }

		@Override
		public final ValueModel<Boolean> getBypass() { return bypass; }

		@Override
		public final List<Binding> getChannelList() { 
			// Returns the owner's own list, so every strip sees the same channels.
			return owner.channels; 
		}
		
		@Override
		public final List<Option<Channel>> getSends() { return null; }
	}

	@Override
	public final List<Binding> getChannels() { return channels; }

	@Override
	public final ValueModel<Integer> getMaster() { return null; }

	@Override
	public final Mapper[] getStrips() { return strips; }

	@Override
	public final List<NodeRef<NodeBase<?>>> getEffects() { 
		// Returns a new empty list on each call.
		return new ArrayList<NodeRef<NodeBase<?>>>(); 
	}
}
