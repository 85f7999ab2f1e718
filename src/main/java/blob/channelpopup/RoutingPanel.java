/*
 * Popup for routing an insert processor. It has a return chooser, one send chooser per send range,
 * a tap chooser shown only when that chooser is visible, and an Apply button. Each selector's
 * index value gets a RoutingListener, which re-applies the processor's routing when a change comes
 * from any source other than the processor. Apply looks for two kinds of conflict: a send target
 * that is already fed by another source, and a return source used by an earlier processor in any
 * strip. With no conflict it writes the routes and closes. Otherwise a dialog lists the conflicts,
 * and on Yes the panel clears its routes, detaches the blocking processors and writes.
 */
package blob.channelpopup;

import blob.stage.ScreenManager;
import blob.button.IndexedButton;
import blob.channel.Channel;
import blob.chooser.AddressChooser;
import blob.editors.Chooser;
import blob.data.ObservableValue;
import blob.data.ValueListener;
import blob.widget.Wrapper;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.processing.Processor;
import blob.routing.Address;
import blob.node2.AutomationView;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.IntProperty;
import blob.node2.SignalNode;
import blob.node2.Range;
import blob.node2.RangeSelector;
import blob.routes.RouteEntry;
import blob.mixer20.ChannelController;
import blob.signal.PortKind;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.util.Pair;
import blob.widget.Widget;
import blob.widgets.PanelGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel for setting up the routing of an insert processor
 */
public final class RoutingPanel extends PopupBase implements Attachable {

	/** Control for channel to tap */
	private final Wrapper<Chooser> tapControl = new Wrapper<>(context, new Chooser(context), "Tap");
	/** Control for the send targets */
	private Wrapper<SendGroup> sendControl;
	/** Return target control */
	private final Wrapper<AddressChooser> returnControl;
	/** Apply button */
	private final IndexedButton applyButton = new IndexedButton(context, "Apply", 0);

	/** Selectors that send the signal to target channels */
	private final RangeSelector[] sendTargets;
	/**
	 * Holds at most one send-node list, added only when the processor has send ranges; onClick
	 * checks every entry of sendTargets against it.
	 */
	private final List<GroupList<BoundNode>> pendingRoutes = new ArrayList<>();
	/** Selector for where the inserter should return its signal */
	private final RangeSelector returnRoute;
	/**
	 * The insert processor being routed. RoutingListener ignores changes whose source is this
	 * object.
	 */
	private final Processor channel;
	private final ChannelController<?> session;
	/**
	 * onClick looks up the nodes of a send target's owner in this view.
	 */
	private final AutomationView routeTable;

	/**
	 * This panel registers with the data tree and unregisters when disposed
	 */
	private final List<RoutingListener> routeListeners = new ArrayList<>();

	public RoutingPanel(ScreenManager rc, Processor h1, ChannelController<?> s) {
		super(rc);
		channel = h1;
		session = s;
		routeTable = s.getMeterBridge();

		setTitle("Insert setup");

		AutomationView b1 = s.getMeterBridge();
		BoundNode returnNode = h1.returnNode;
		Range[] es = h1.getSendRanges();
		// The return selector is derived from the processor's return node.
		returnRoute = IntProperty.toIntBinding(returnNode);
		// The label reads "Send/Return" when the processor has no send ranges and "Return"
		// otherwise.
		returnControl = new Wrapper<>(rc, new AddressChooser(rc), es.length == 0 ? "Send/Return" : "Return");
		addChild(returnControl);
		// listenTo registers a RoutingListener and records it, so dispose can remove it.
		listenTo(returnRoute);
		returnControl.content.bind(returnRoute, h1.getNodeList(), s);

		// Create address selectors for sends
		sendTargets = new RangeSelector[es.length];
		if (es.length > 0) {
			GroupList k1 = b1.sendNodesOf(h1);
			pendingRoutes.add(k1);
			for (int i1 = 0; i1 < es.length; i1++) {
				sendTargets[i1] = IntProperty.toIntBinding(es[i1]);
				listenTo(sendTargets[i1]);
			}
			sendControl = new Wrapper<>(rc, new SendGroup(rc, sendTargets, k1, s), "Send");
			addChild(sendControl);
		}

		// Tap channel
		tapControl.content.setChoices(h1.getTapChoices(PortKind.TAP));
		// The wrapper copies the chooser's visibility after the choices are set, and layoutContent
		// leaves the wrapper out when it is hidden.
		tapControl.setVisible(tapControl.content.isVisible());
		addChild(tapControl);

		addChild(applyButton);
		// A click on Apply goes to onClick.
		applyButton.target = this;
	}

	@Override
	public final void dispose() {
		super.dispose();
		// Unregister from data tree
		for (RoutingListener b1 : routeListeners) {
			// Each listener is removed from the index value it was added to.
			b1.indexValue.removeListener(b1);
		}
	}

	@Override
	public final float fitWidth(float f1) {
		return Dimens.cellWidth * 5;
	}

	@Override
	public final float computeHeight(float f1, float f2) {
		return Dimens.cellHeight * 5;
	}

	@Override
	public final void layoutContent(float f1, float f2, float f3, float f4) {
		DockLayout d1 = new DockLayout(Dimens.gap);

		d1.setBottom(applyButton);

		SpacedLayout j1 = new ListLayout(0, Dimens.gap * 10);

		// Main setup
		if (tapControl.isVisible()) {
			j1.addChild(tapControl);
		}

		// Send & return
		SpacedLayout j2 = new ListBuilder(0, Dimens.gap);
		if (sendControl != null) {
			j2.addChild(sendControl);
		}
		{
			// The size is reset and the preferred width set to 2 cells on every layout pass.
			returnControl.resetSize();
			returnControl.setPreferredWidth(Dimens.cellWidth * 2);
			j2.add(returnControl);
		}
		j1.addChild(j2.getLayout());

		d1.center = new PaddingBox(j1.getLayout()).getLayout();
		d1.getLayout().layout(f1, f2, f3, f4);
	}

	@Override
	public final void onClick(int i1) {
		// Find conflicting send target
		Processor.SendConflict pendingConflict = null;
		for (int i2 = 0; i2 < sendTargets.length; i2++) {
			// Find overlapping target
			Processor h1 = channel;
			RangeSelector a1 = sendTargets[i2];
			GroupList k1 = pendingRoutes.get(0);
			Address l1 = Range.addressOf(a1);
			Pair l2;
			Processor.SendConflict found;
			// A send counts as a conflict only if every one of these holds: the send list has an
			// enabled node at the send's address, the owner's node at that node's address is
			// enabled in the route table, and its source is not this processor. For example, if
			// send 0 points at an enabled node whose counterpart is fed by this processor, found
			// stays null and the loop moves on.
			if ((l2 = k1.find(l1.group, l1.index)) != null && !((BoundNode) l2.second).disabled) {
				Address l3 = Range.addressOf((Range) l2.second);
				Pair l4;
				found = (l4 = routeTable.nodesFor(((RouteEntry) l2.first).owner).find(l3.group, l3.index)) != null
						&& !((SignalNode) l4.second).disabled
								? ((SignalNode) l4.second).source != null && ((SignalNode) l4.second).source.processor == h1
										? null
										: new Processor.SendConflict(l2, l4)
								: null;
			} else {
				found = null;
			}
			// The first conflict found ends the loop; otherwise the value stays null.
			pendingConflict = found;
			if (found != null) {
				break;
			}
		}

		// Find source conflict
		Processor h1 = channel;
		Address l1 = Range.addressOf(returnRoute);
		Pair l2;
		List<Processor.ReturnUser> returnConflict;
		// There is no return conflict when the return address has no node or when that node is
		// disabled.
		if ((l2 = h1.getNodeList().find(l1.group, l1.index)) == null) {
			returnConflict = new ArrayList<>();
		} else if (((SignalNode) l2.second).disabled) {
			returnConflict = new ArrayList<>();
		} else {
			List<Processor.ReturnUser> users = new ArrayList<>();
			List<SignalNode.Link> links = new ArrayList<>();
			// Collects the node's port link and, for a paired node, its partner's link too. With
			// neither link, only the address comparison below can match.
			if (((SignalNode) l2.second).portLink != null) {
				links.add(((SignalNode) l2.second).portLink);
				SignalNode.Link partnerLink;
				if (l2.second instanceof SignalNode.Paired && (partnerLink = ((SignalNode.Paired) l2.second).partner.portLink) != null) {
					links.add(partnerLink);
				}
			}
			for (Channel a2 : session.strips) {
				Processor[] ps = a2.getProcessors();
				Processor p2;
				// Only processors ahead of this one are checked
				for (int i3 = 0; i3 < ps.length && (p2 = ps[i3]) != h1; i3++) {
					Address l3 = Range.addressOf(p2.returnNode);
					Pair l4;
					SignalNode node;
					// An earlier processor whose return node has a port link conflicts when that
					// link targets the same thing as a collected link, and either side takes any
					// port or the ports match. One ReturnUser can be added for each matching link.
					if ((l4 = p2.getNodeList().find(l3.group, l3.index)) != null
							&& (node = (SignalNode) l4.second).portLink != null) {
						for (SignalNode.Link a3 : links) {
							if (node.portLink.target == a3.target
									&& (node.portLink.anyPort() || a3.anyPort() || node.portLink.port == a3.port)) {
								users.add(new Processor.ReturnUser(a2, p2));
							}
						}
					} else {
						// When the node is missing or has no port link, the check compares
						// addresses instead: same group and index, or the partner's group with the
						// same index. For example, a paired return at group 2, index 5 whose
						// partner is in group 3 conflicts with an earlier return at group 3, index
						// 5.
						if (l3.group == l1.group && l3.index == l1.index) {
							users.add(new Processor.ReturnUser(a2, p2));
						}
						if (l2.second instanceof SignalNode.Paired) {
							int d1 = ((SignalNode.Paired) l2.second).partner.groupIndex;
							if (l3.group == d1 && l3.index == l1.index) {
								users.add(new Processor.ReturnUser(a2, p2));
							}
						}
					}
				}
			}
			returnConflict = users;
		}

		// No conflict
		if (pendingConflict == null && returnConflict.isEmpty()) {
			// No conflicts: write the routes and close without asking.
			applyRoutes();
			hide();
			return;
		}

		// Prompt user
		Processor.SendConflict conflict = pendingConflict;
		List<Processor.ReturnUser> rConflict = returnConflict;
		RoutingPanel bry = this;
		StringBuilder msg = new StringBuilder();
		if (conflict != null) {
			msg.append("The send target ");
			msg.append(SignalNode.formatName(conflict.target.second, conflict.target.first));
			msg.append(" is already receiving signal from ");
			msg.append(SignalNode.formatName(conflict.source.second, conflict.source.first));
			msg.append(".\n");
		}
		if (!rConflict.isEmpty()) {
			msg.append("The return source is already in use by");
			for (Processor.ReturnUser present : rConflict) {
				// Each user's channel is appended, so a strip can be named more than once.
				msg.append(" ").append(present.channel);
			}
			msg.append(".\n");
		}
		msg.append("Assign anyways?");
		MessageDialog f1 = new MessageDialog(context);
		f1.setMessage(msg.toString());
		f1.setPositiveButton("Yes", given0 -> {
			// On Yes, clearRoutes runs first, then each blocking processor detaches with this
			// panel as the caller, and then applyRoutes runs, which clears again before writing.
			clearRoutes();

			if (!rConflict.isEmpty()) {
				for (Processor.ReturnUser blocker : rConflict) {
					blocker.processor.detach(bry);
				}
			}

			// Write field values to routing table
			applyRoutes();
			hide();
		});
		f1.setCancelButton("No", null);
		f1.setTitle("Routing conflict");
		f1.show();
	}

	/**
	 * Remove all current routing table entries pertaining to this processor
	 */
	private void clearRoutes() {
		for (RangeSelector e : sendTargets) {
			e.clear();
		}
		returnRoute.clear();
	}

	/**
	 * Assign contents of work panel fields to routing table
	 */
	private void applyRoutes() {
		// Clears first, so entries from earlier choices are gone before each send selector and
		// then the return selector apply with the panel as source.
		clearRoutes();
		for (RangeSelector e : sendTargets) {
			e.apply(this);
		}
		returnRoute.apply(this);
	}

	private void listenTo(RangeSelector a1) {
		ObservableValue<Integer> b1 = a1.getIndexValue();
		RoutingListener b2 = new RoutingListener(a1, b1);
		b1.addListener(b2);
		routeListeners.add(b2);
	}

	/**
	 * One AddressChooser per send selector, each bound to the shared send node list and the
	 * controller. They are laid out in a column, each 2 cells wide.
	 */
	static final class SendGroup extends PanelGroup {

		public SendGroup(ScreenManager rc, RangeSelector[] as, GroupList k1, ChannelController s) {
			super(rc);
			for (int i1 = 0; i1 < as.length; i1++) {
				AddressChooser g1 = new AddressChooser(rc);
				g1.bind(as[i1], k1, s);
				addChild(g1);
			}
		}

		@Override
		public final LayoutNode buildLayout() {
			SpacedLayout j1 = new ListLayout(0, Dimens.gap);
			for (Widget b1 : children) {
				b1.setWidth(Dimens.cellWidth * 2);
				j1.addChild(b1);
			}
			return j1.getLayout();
		}
	}

	/**
	 * Reapplies the routing when a selector is changed from elsewhere
	 */
	final class RoutingListener implements ValueListener {
		final Range range;
		final ObservableValue<Integer> indexValue;

		RoutingListener(Range a, ObservableValue<Integer> b1) {
			this.range = a;
			this.indexValue = b1;
		}

		@Override
		public final void dataChanged(final Object value, final Object source) {
			Integer i = (Integer) value;
			// Changes made by the processor itself are ignored. Any other source re-applies all
			// sends and the return, passing this listener's range.
			if (source != channel) {
				channel.applyRouting(sendTargets, returnRoute, range);
			}
		}
	}
}
