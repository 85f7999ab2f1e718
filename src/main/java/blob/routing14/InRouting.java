/*
 * Saves and restores the input routing of console channels through the inherited config graph.
 * buildRoutes and buildDefaultRoutes read each channel's link on one bus into ChannelEntry records
 * and map them into config. route reads those records back, checks each one against the bus's
 * source groups, and writes the stored group, source and selection to the channel's value models.
 * Entries that fail a check are skipped with a warning. route throws a RoutingException at the end
 * if anything was collected.
 */
package blob.routing14;

import blob.model2.ValueModel;
import blob.config.ApplicationContext;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.serial.Label;
import blob.mixer20.ChannelController;
import blob.dw.Link;
import blob.layout.ChannelRange;
import blob.routing5.ChannelList;
import blob.assign.Assignment;
import blob.node2.GroupList;
import blob.node2.GroupPair;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.xo.RoutingBuilder;
import blob.xo.RoutingComponent;
import blob.xo.RoutingException;
import blob.model3.PersistentModel;

import java.util.ArrayList;
import java.util.List;

public final class InRouting extends RoutingComponent {

	public InRouting(ChannelController<?> model) {
		super(model, new RoutingBuilder());
	}
	
	@Override
	public final String getName() {
		return "inRouting";
	}
	
	// Applies the stored routing configuration to the channels of the given bus.
	public final void route(int busIndex, boolean withSelection) throws RoutingException {
		// Clearing the shared lists and builder first keeps an earlier call's results out of this
		// run's exception and queued values.
		errors.clear();
		warnings.clear();
		builder.clear();
		
		// Source groups available on the bus
		final GroupPair endpoints = new GroupPair(model, busIndex);
		
		// Map configuration from routing graph
		final RoutingConfig rc = new RoutingConfig();
		ConfigSerializer.read(rc, config, false);
		
		// Parse and validate configuration
		final ChannelList channelList = model.model.channelList;
		
		for(final ChannelEntry e : rc.channels) {
			// Verify channel index
			final blob.channel.Channel c;
			
			try {
				c = e.channel.resolve(channelList, model);
			} catch(Assignment.ChannelResolveException ex) {
				warnings.add("Channel not found: " + e.channel.index);
				continue;
			} catch(Assignment.ChannelNotFoundException ex) {
				warnings.add("Channel not found: " + e.channel.index);
				continue;
			}
			
			// Verify destination
			final Link[] dests = c.settings.links;
			
			// A channel needs more than busIndex links to have a destination here; busIndex 2, for
			// example, needs at least three.
			if(dests == null || dests.length <= busIndex) {
				warnings.add("Channel " + c + " has no matching routing");
				continue;
			}
			
			// The range's start is the source model and its end, when present, is the source-group
			// model, matching how addChannel stored them.
			final Range comboRange = dests[busIndex].getRange();
			final int groupId = e.sourceGroup;
			
			// Reversed channels take their sources from the paired groups
			final GroupList sourceGroups = c.state.reversed ? endpoints.pairedGroups : endpoints.groups;
			
			boolean validDestination = false;
			
			// With a group model, the source must sit inside the group whose kind equals the
			// stored sourceGroup; without one, any group holding the source id will do.
			if(comboRange.end() != null) {
				for(final Object go : sourceGroups) {
					final NodeGroup g = (NodeGroup) go;
					if(g.kind == groupId) {
						for(final Object n : g.nodes) {
							if(((SignalNode) n).id == e.source) {
								validDestination = true;
								break;
							}
						}
						if(validDestination) {
							break;
						}
					}
				}
			} else {
				for(final Object go : sourceGroups) {
					final NodeGroup g = (NodeGroup) go;
					for(final Object n : g.nodes) {
						if(((SignalNode) n).id == e.source) {
							validDestination = true;
							break;
						}
					}
					if(validDestination) {
						break;
					}
				}
			}
			
			if(!validDestination) {
				warnings.add("Invalid routing for " + c);
				continue;
			}
			
			// Apply routing
			final ValueModel<Integer> comboModel = comboRange.end();
			
			// When a group model exists, the group is set at once but the source is queued in the
			// builder; without one, the source is set directly.
			if(comboModel != null) {
				applyValue(comboModel, e.sourceGroup);
			}
			
			if(comboModel != null) {
				builder.add(comboRange.start(), e.source);
			} else {
				applyValue(comboRange.start(), e.source);
			}
			
			final ValueModel<Integer> eqModel = c.settings.getValueModel();
			
			if(withSelection && eqModel != null) {
				applyValue(eqModel, e.sourceSelection);
			}
		}
		
		// A warning does not stop the loop, so every valid entry is applied before the exception
		// reports the rest.
		if(!errors.isEmpty() || !warnings.isEmpty()) {
			throw new RoutingException(errors, warnings);
		}
	}
	
	/**
	 * preset serves as the bus index for findEndpoint, and channels with no usable link on it are
	 * left out.
	 */
	public final void buildRoutes(final List<blob.channel.Channel> order, int preset) {
		final RoutingConfig rc = new RoutingConfig();
		final ChannelList channelList = model.model.channelList;
		
		for(final blob.channel.Channel c : order) {
			Range r = null;
			
			if((r = findEndpoint(c, preset)) == null) {
				continue;
			}
			
			int sourceSelection = 0;
			final ValueModel<Integer> eqModel = c.settings.getValueModel();
			
			if(eqModel != null) {
				sourceSelection = eqModel.getValue();
			}
			
			// Channels are recorded by source index here, while buildDefaultRoutes records bank id
			// and position.
			rc.addChannel(r, sourceSelection,
				Assignment.create(channelList, c.state.sourceIndex));
		}
		
		config = ConfigMapper.map(rc, false);
	}
	
	// Stores the current routing of the first two channel banks.
	public final void buildDefaultRoutes(int preset) {
		final RoutingConfig rc = new RoutingConfig();
		final List<blob.channel.Channel> brandChannels = model.model.getChannels();
		
		// Only entries 0 and 1 of the model's channel list are read, and each must be a
		// ChannelRange or the cast fails.
		for(int b = 0; b < 2; ++b) {
			final ChannelRange bc = (ChannelRange) brandChannels.get(b);
			final List<blob.channel.Channel> list = model.getStripsForSection(bc);
			
			for(int i = 0; i < bc.length; ++i) {
				final blob.channel.Channel channel = list.get(i);
				Range r = null;
				
				if((r = findEndpoint(channel, preset)) == null) {
					continue;
				}
				
				int sourceSelection = 0;
				final ValueModel<Integer> eqModel = channel.settings.getValueModel();
				
				if(eqModel != null) {
					sourceSelection = eqModel.getValue().intValue();
				}
				
				rc.addChannel(r, sourceSelection, new Assignment(bc.channelId, i));
			}
		}
		
		config = ConfigMapper.map(rc, false);
	}
	
	@Override
	public final ApplicationContext getGraph() {
		return config;
	}
	
	/**
	 * Returns null when there is no link at busIndex or its range has no source model; both build
	 * methods skip such channels.
	 */
	private static Range findEndpoint(final blob.channel.Channel c, int busIndex) {
		final Link[] dests = c.settings.links;
		
		if(dests == null || dests.length <= busIndex) {
			return null;
		}
		
		final Range r = dests[busIndex].getRange();
		
		if(r.start() == null) {
			return null;
		}
		
		return r;
	}
	
	/**
	 * The serialized routing: the entries go under the key "channels" at model version 0.
	 */
	static final class RoutingConfig extends PersistentModel {
		@Label(key = "channels")
		public List<ChannelEntry> channels = new ArrayList<ChannelEntry>();
		
		private RoutingConfig() {
		}
		
		@Override
		public final int getModelVersion() {
			return 0;
		}
		
		public final void addChannel(Range r, int sourceSelection,
			Assignment channel) {
			
			final ChannelEntry e = new ChannelEntry();
			e.sourceSelection = sourceSelection;
			e.channel = channel;
			e.source = r.start().getValue().intValue();
			
			final ValueModel<Integer> m = r.end();
			
			// Without a group model, sourceGroup keeps its default of -1.
			if(m != null) {
				e.sourceGroup = m.getValue().intValue();
			}
			
			channels.add(e);
		}
	}
	
	public static final class ChannelEntry {
		@Label(key = "channel")
		public Assignment channel;
		@Label(key = "sourceGroup")
		public int sourceGroup = -1;
		@Label(key = "source")
		public int source;
		@Label(key = "sourceSelection")
		public int sourceSelection = 0;
	}
}
