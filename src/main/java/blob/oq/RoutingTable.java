package blob.oq;

import blob.mixer20.ChannelController;
import blob.node2.AutomationView;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.tree4.ControlBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The console's output routing ("outRouting"): its outputs, aux outputs, USB sends and Ultranet
 * ports, each a {@link RoutingHelper}, and the sources they can take.
 */
public class RoutingTable extends ControlBase {
	public final RoutingHelper[] outputs;
	public final RoutingHelper[] auxPorts;
	public final RoutingHelper[] usbSends;
	public final RoutingHelper[] ultranetPorts;

	protected final ChannelController<?> model;

	public RoutingTable(final ChannelController<?> model, final int outputCount, final int auxCount,
			final int usbCount, final int ultranetCount) {
		super("outRouting");
		this.model = model;
		this.outputs = ports("mainOut", "Output ", outputCount);
		this.auxPorts = ports("auxOut", "Aux Out ", auxCount);
		this.usbSends = ports("usbSend", "USB Send ", usbCount);
		this.ultranetPorts = ports("ultranetOut", "Ultranet ", ultranetCount);
	}

	private RoutingHelper[] ports(final String id, final String label, final int count) {
		final RoutingHelper[] ports = new RoutingHelper[count];
		for (int i = 0; i < count; i++) {
			ports[i] = new RoutingHelper(id + (i + 1), label + (i + 1), i);
			addChild(ports[i], false);
		}
		return ports;
	}

	public final String[] outputLabels() {
		return labelsOf(outputs);
	}

	public final String[] auxLabels() {
		return labelsOf(auxPorts);
	}

	/**
	 * The names of the groups of the console's sources, in the order portSources lists them.
	 */
	public final String[] groupLabels() {
		final GroupList<SignalNode> groups = sourceGroups(model);
		final String[] labels = new String[groups.groupCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = groups.getGroup(i).name;
		}
		return labels;
	}

	/**
	 * The sources an aux or Ultranet port can take: every node of the console's routing view,
	 * group after group.
	 */
	public final SignalNode[] portSources(final ChannelController<?> controller) {
		return flatten(sourceGroups(controller));
	}

	/**
	 * The sources a main output can take: the console's channels, as the routing view builds them
	 * from its strips.
	 */
	public final SignalNode[] outputSources(final ChannelController<?> controller) {
		return flatten(AutomationView.AutomationBase.buildNodes(controller));
	}

	/**
	 * The sources of the USB sends: the channels when channels is set, else every source.
	 */
	public final SignalNode[] usbSources(final ChannelController<?> controller, final boolean channels) {
		return channels ? outputSources(controller) : portSources(controller);
	}

	private static String[] labelsOf(final RoutingHelper[] ports) {
		final String[] labels = new String[ports.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = ports[i].getLabel();
		}
		return labels;
	}

	private static GroupList<SignalNode> sourceGroups(final ChannelController<?> controller) {
		final AutomationView view = controller.getMeterBridge();
		return view == null ? new GroupList<>() : view.getRootNodes();
	}

	private static SignalNode[] flatten(final GroupList<SignalNode> groups) {
		final List<SignalNode> nodes = new ArrayList<>();
		for (NodeGroup<SignalNode> group : groups) {
			nodes.addAll(group.nodes);
		}
		return nodes.toArray(new SignalNode[0]);
	}
}
