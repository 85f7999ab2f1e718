package blob.panel;

import blob.data.DataListener;
import blob.effect.Effect;
import blob.frame.Frame;
import blob.meter2.Gauge;
import blob.act.TextLabel;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout.StackLayout;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.params.Parameter;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;
import blob.util.Pair;

/**
 * State summary widget with two gauges and two labels.
 * <p>
 * The gear label shows the names of the monitored {@link #channels}, separated by "/", and is
 * only laid out when it has text. The link label shows the name of the {@link #selected} channel.
 * Unresolved names are shown as "Unknown".
 */
public final class StatusPanel extends Effect implements DataListener {

	/**
	 * Empty by default, which gives an empty gear label and hides it.
	 */
	public Range[] channels = new Range[0];
	public GroupList<BoundNode> statePool;
	public GroupList<SignalNode> namePool;
	private final Gauge topGauge;
	private final Gauge bottomGauge;
	private final TextLabel gearLabel;
	private final TextLabel linkLabel;
	public Range selected;
	/**
	 * What an insert screen gives the panel of the processor it shows: its return, the nodes the
	 * return is picked from, its sends and the outputs the sends reach. {@link #refresh()} shows them
	 * as {@link #selected}, {@link #namePool}, {@link #channels} and {@link #statePool}.
	 */
	public Parameter statusParam;
	public GroupList<SignalNode> mode;
	public Parameter[] parameters = new Parameter[0];
	public GroupList<BoundNode> routing;

	public StatusPanel(ScreenManager context) {
		super(context);
		this.topGauge = new Gauge(this.context);
		this.bottomGauge = new Gauge(this.context);
		this.gearLabel = new TextLabel(this.context, "", 1);
		this.linkLabel = new TextLabel(this.context, "", 1);
		setWidth(Dimens.unit * 150);
		setHeight(Dimens.rowHeight);
		this.topGauge.setOrientation(1);
		this.bottomGauge.setOrientation(0);
		addChild(this.gearLabel);
		addChild(this.linkLabel);
		addChild(this.topGauge);
		addChild(this.bottomGauge);
	}

	@Override
	public final void onBoundsChanged() {
		// Both gauges get a fixed 10 by 15 unit size before being stacked.
		topGauge.setSize(Dimens.unit * 10, Dimens.unit * 15);
		bottomGauge.setSize(Dimens.unit * 10, Dimens.unit * 15);
		DockLayout top = new DockLayout(Dimens.spacing);
		// The three frames are interleaved around the two gauges in the stack.
		ListBuilder gauges = new ListBuilder(4, Dimens.spacing);
		gauges.addChild(new Frame(context));
		gauges.addChild(topGauge);
		gauges.addChild(new Frame(context));
		gauges.addChild(bottomGauge);
		gauges.addChild(new Frame(context));
		top.setLeft(gauges.getLayout());
		ListBuilder center = new ListBuilder(2, Dimens.spacing);
		center.crossAlignment = 1;
		// A hidden gear label is left out of the layout so the link label takes its place.
		if (gearLabel.isVisible()) {
			center.addChild(gearLabel);
		}
		center.addChild(linkLabel);
		top.center = center.getLayout();
		// Layouts are rebuilt on every bounds change rather than cached.
		top.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
	}

	/**
	 * Takes the processor's ranges given under the insert screen's names and shows them.
	 */
	public final void refresh() {
		this.selected = this.statusParam;
		this.namePool = this.mode;
		this.channels = this.parameters;
		this.statePool = this.routing;
		refreshLabels();
	}

	public final void refreshLabels() {
		// (1) Gear label:
		StringBuilder gearNames = new StringBuilder();
		// Example: two channels, the second unresolved, gives "name/Unknown".
		for (int i = 0; i < this.channels.length; i++) {
			if (i > 0) {
				gearNames.append("/");
			}
			Range channel = this.channels[i];
			// Requires statePool to be set whenever channels is non-empty.
			Pair<NodeGroup, SignalNode> monitored = (Pair) this.statePool.resolveAt(channel.start(), channel.end());
			if (monitored == null) {
				gearNames.append("Unknown");
			} else {
				gearNames.append(SignalNode.formatLabel(monitored.second, monitored.first));
			}
		}
		this.gearLabel.setText(gearNames.toString());
		// (2) Link label:
		Pair<NodeGroup, SignalNode> monitored = (Pair) this.namePool.resolveAt(this.selected.start(), this.selected.end());
		if (monitored == null) {
			this.linkLabel.setText("Unknown");
		} else {
			String linkName = SignalNode.formatLabel(monitored.second, monitored.first);
			this.linkLabel.setText(linkName);
		}
		boolean hasGears = (gearNames.length() > 0);
		// Only re-lays out when visibility actually flips, and only once the panel has a width.
		if (hasGears != this.gearLabel.isVisible()) {
			this.gearLabel.setVisible(hasGears);
			if (boundsWidth > 0) {
				onBoundsChanged();
			}
		}
	}

	@Override
	public final void dispose() {
		super.dispose();
		if (this.selected != null) {
			// Listeners must be removed from the same models they were attached to.
			this.selected.start().removeListener(this);
		}
		for (Range channel : this.channels) {
			channel.start().removeListener(this);
		}
	}

	@Override
	public final void dataChanged(Object param, Object src) {
		Integer channelId = (Integer) param;
		// Any change refreshes both labels; the channel ID is not used to narrow the update.
		refreshLabels();
	}

}
