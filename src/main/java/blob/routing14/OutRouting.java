package blob.routing14;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.serial.Label;
import blob.mixer20.ChannelController;
import blob.node2.AutomationView;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.NodeGroup;
import blob.node.OutputNode;
import blob.tree4.ParameterNode;
import blob.xo.RoutingBuilder;
import blob.xo.RoutingComponent;
import blob.xo.RoutingException;
import blob.model3.PersistentModel;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

public final class OutRouting extends RoutingComponent {
	/**
	 * The USB outputs, left then right, each holding its source and level by key.
	 */
	public final OutputNode[] outputs = { new OutputNode("usbOutL"), new OutputNode("usbOutR") };

	public OutRouting(ChannelController<?> model) {
		super(model, new RoutingBuilder());
		for (OutputNode output : outputs) {
			addChild(output, false);
		}
	}
	
	@Override
	public final String getName() {
		return "outRouting";
	}
	
	public final void route(int sinkId) throws ApiException, RoutingException {
		errors.clear();
		warnings.clear();
		builder.clear();
		
		// Map configuration and validate sink exists
		final SinkConfig sc = new SinkConfig();
		ConfigSerializer.read(sc, config, false);
		
		final AutomationView view = model.getMeterBridge();
		
		// A missing meter bridge is thrown with no message.
		if(view == null) {
			throw new ApiException();
		}
		
		final NodeGroup sink = view.groups().findGroupByKind(sinkId);
		
		if(sink == null) {
			throw new ApiException("Sink not found: " + sinkId);
		}
		
		// Validate all entries before any binding is changed.
		final GroupList sourceGroups = view.nodeSource(sink.kind);
		// Only the first min(entries, sink nodes) pairs are handled; extra entries or nodes are
		// left as they are. For example, 5 entries and 3 nodes gives 3.
		final int end = Math.min(sc.sinks.size(), sink.nodes.size());
		
		for(int i = 0; i < end; ++i) {
			final SinkEntry s = sc.sinks.get(i);
			
			// A negative sourceGroup means the source is looked up across all groups.
			if(s.sourceGroup >= 0) {
				// Filter out invalid source groups requests
				final NodeGroup sourceGroup =
					sourceGroups.findGroupByKind(s.sourceGroup);
					
				if(sourceGroup == null) {
					throw new ApiException("Source group not found: " + s.sourceGroup);
				} else if(sourceGroup.findNode(s.source) == null) {
					// This message gives the group id, not the source id.
					throw new ApiException("Source not found: " + s.sourceGroup);
				}
			} else if(sourceGroups.findNodeById(s.source) == null) {
				throw new ApiException("Source not found: " + s.sourceGroup);
			}
		}
		
		// Apply the configured sources to the sink nodes
		for(int i = 0; i < end; ++i) {
			final SinkEntry sinkEntry = sc.sinks.get(i);
			final BoundNode sinkNode = (BoundNode) sink.nodes.get(i);
			
			if(sinkNode.getStartBinding() != null) {
				// The start binding is optional; when present it gets the group (-1 if none) and
				// the end binding gets the source.
				sinkNode.getStartBinding().update(sinkEntry.sourceGroup, this);
			}
			
			sinkNode.getEndBinding().update(sinkEntry.source, this);
		}
		
		if(!errors.isEmpty() || !warnings.isEmpty()) {
			throw new RoutingException(errors, warnings);
		}
	}
	
	/**
	 * Lets ApiException escape without being declared.
	 */
	@SneakyThrows
	public final void buildRouting(int sinkId) {
		final SinkConfig sc = new SinkConfig();
		
		final AutomationView view = model.getMeterBridge();
		
		if(view == null) {
			throw new ApiException();
		}
		
		final NodeGroup sink = view.groups().findGroupByKind(sinkId);
		
		if(sink == null) {
			throw new ApiException("Sink not found: " + sinkId);
		}
		
		// Store the sink's current bindings
		sc.sinkGroupId = sink.kind;
		
		for(final Object node : sink.nodes) {
			final BoundNode sinkNode = (BoundNode) node;
			final SinkEntry s = new SinkEntry();
			s.sinkId = sinkNode.id;
			
			if(sinkNode.getStartBinding() != null) {
				// A node with no start binding keeps sourceGroup -1, which route reads as any
				// group.
				s.sourceGroup = sinkNode.getStartBinding().getValue();
			}
			
			s.source = sinkNode.getEndBinding().getValue();
			sc.sinks.add(s);
		}
		
		config = ConfigMapper.map(sc, false);
	}
	
	/**
	 * The names of the main outputs, in order.
	 */
	public final String[] getMainLabels() {
		return labelsOf("mainOut");
	}

	/**
	 * The names of the aux outputs followed by the AES outputs, in one index range.
	 */
	public final String[] getAuxLabels() {
		final String[] aux = labelsOf("auxOut");
		final String[] aes = labelsOf("aesOut");
		final String[] labels = new String[aux.length + aes.length];
		System.arraycopy(aux, 0, labels, 0, aux.length);
		System.arraycopy(aes, 0, labels, aux.length, aes.length);
		return labels;
	}

	public final String[] getUltranetLabels() {
		return labelsOf("ultranetOut");
	}

	/**
	 * The sources a main or Ultranet output can take: every node of the console's routing view,
	 * group after group.
	 */
	public final blob.node2.SignalNode[] sourcesFor(ChannelController<?> controller) {
		return flatten(sourceGroups(controller));
	}

	/**
	 * The sources an aux or AES output can take: the console's channels, as the routing view
	 * builds them from its strips.
	 */
	public final blob.node2.SignalNode[] auxSourcesFor(ChannelController<?> controller) {
		return flatten(AutomationView.AutomationBase.buildNodes(controller));
	}

	/**
	 * The sources of the outputs, the aux ones when aux is set.
	 */
	public final blob.node2.SignalNode[] resolve(ChannelController<?> controller, boolean aux) {
		return aux ? auxSourcesFor(controller) : sourcesFor(controller);
	}

	/**
	 * The names of the groups of the console's sources, in the order sourcesFor lists them.
	 */
	public final String[] getGroupLabels() {
		final GroupList<blob.node2.SignalNode> groups = sourceGroups(model);
		final String[] labels = new String[groups.groupCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = groups.getGroup(i).name;
		}
		return labels;
	}

	/**
	 * The names of the main outputs.
	 */
	public final String[] getNames() {
		return getMainLabels();
	}

	private static GroupList<blob.node2.SignalNode> sourceGroups(ChannelController<?> controller) {
		final AutomationView view = controller.getMeterBridge();
		return view == null ? new GroupList<>() : view.getRootNodes();
	}

	private static blob.node2.SignalNode[] flatten(GroupList<blob.node2.SignalNode> groups) {
		final List<blob.node2.SignalNode> nodes = new ArrayList<>();
		for (NodeGroup<blob.node2.SignalNode> group : groups) {
			nodes.addAll(group.nodes);
		}
		return nodes.toArray(new blob.node2.SignalNode[0]);
	}

	private String[] labelsOf(String group) {
		final List<ParameterNode> outputs = getChild(group).getChildren();
		final String[] labels = new String[outputs.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = outputs.get(i).getLabel();
		}
		return labels;
	}

	@Override
	public final ApplicationContext getGraph() {
		return config;
	}
	
	static final class SinkConfig extends PersistentModel {
		@Label(key = "sgid")
		public int sinkGroupId;
		@Label(key = "sinks")
		public List<SinkEntry> sinks = new ArrayList<SinkEntry>();
		
		private SinkConfig() {
		}
		
		@Override
		public final int getModelVersion() {
			return 0;
		}
	}
	
	public static final class SinkEntry {
		@Label(key = "sid")
		public int sinkId;
		@Label(key = "sourceGroup")
		public int sourceGroup = -1;
		@Label(key = "source")
		public int source;
	}
}
