/*
 * Builds a fixed number of SlotItem rows and keeps them in the public items array, in the order
 * they were added as children. Each row rebinds its top knob to the channel of a node chosen by
 * index from its nodes array, and bindSources wires the bottom knob and both state buttons. The
 * gear icon routes clicks to the row, which opens delay settings on the float source stored by
 * bindSources. SlotBinding pairs a channel with enabled and value models for Slots.
 */
package blob.panel;

import blob.data.DataListener;
import blob.model2.ValueModel;
import blob.button.Button;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.effect.Effect;
import blob.abp.LabeledIconButton;
import blob.knob.ArcKnob;
import blob.act.ValueLabel;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout.StackLayout;
import blob.node2.SignalNode;
import blob.param.ParamFactory;
import blob.ui3.DelaySettingsPanel;
import blob.stage.ScreenManager;
import blob.slots.Slots;
import blob.scene2.LayoutNode;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.widget.Panel;

/**
 * A panel holding a fixed number of {@link SlotItem} rows.
 * <p>
 * To populate a row, assign its <code>nodes</code> field; the row is updated for a node when its
 * <code>indexSource</code> reports the node's index into the <code>nodes</code> array.
 */
public class SlotPanel extends Panel {

	public final SlotItem[] items;

	public SlotPanel(ScreenManager context, String title, int numItems) {
		super(context, title, false);
		// The array length is fixed here, and rows are never added or removed afterwards.
		this.items = new SlotItem[numItems];
		for (int i = 0; i < numItems; i++) {
			SlotItem item = new SlotItem(context);
			addChild(item);
			this.items[i] = item;
		}
	}

	/**
	 * A row with two knobs, two state buttons, gear and link icons, a chart and a caption. The top
	 * knob shows the channel of the selected node; clicking the gear icon opens delay settings.
	 */
	public static final class SlotItem extends Effect implements Attachable, DataListener {

		private final ArcKnob topBar;
		private final ArcKnob bottomBar;
		private final Button iconLabel;
		private final Button valueLabel;
		public final ValueLabel caption;
		private final LabeledIconButton gearIcon;
		public final LabeledIconButton linkIcon;
		private final Chart progress;
		public SignalNode[] nodes;
		public ValueModel<Integer> indexSource;
		private ValueModel<Float> valueSource;

		SlotItem(ScreenManager context) {
			super(context);
			this.topBar = new ArcKnob(this.context);
			this.bottomBar = new ArcKnob(this.context);
			this.iconLabel = new Button.IconOnly(this.context);
			this.valueLabel = new Button(this.context, "\u00d8");
			this.gearIcon = new LabeledIconButton(this.context, "gear", "");
			this.linkIcon = new LabeledIconButton(this.context, "link", "");
			this.progress = new Chart(this.context);
			this.caption = new ValueLabel(context, "");
			this.linkIcon.indicator.setEnabled(false);
			// Gear clicks go to this row's onClick, which opens the delay settings popup.
			this.gearIcon.clickAction = this;
			addChild(this.progress);
			addChild(this.topBar);
			addChild(this.bottomBar);
			addChild(this.iconLabel);
			addChild(this.valueLabel);
			addChild(this.caption);
			addChild(gearIcon);
			addChild(linkIcon);
		}

		public final void bindSources(ValueModel<Float> source, ValueModel<Boolean> iconSource, ValueModel<Boolean> valueSource) {
			// Kept so that onClick can pass it to the popup; until this runs, the popup gets null.
			this.valueSource = source;
			this.bottomBar.bindSource(source);
			this.iconLabel.bind(iconSource);
			this.valueLabel.bind(valueSource);
		}

		@Override
		public final void dispose() {
			super.dispose();
			// Nulling the reference makes a second dispose skip the listener removal.
			if (this.indexSource != null) {
				this.indexSource.removeListener(this);
				this.indexSource = null;
			}
		}

		@Override
		public final LayoutNode buildLayout() {
			// Top and bottom knobs stack with spacing, then sit beside a column of the four small
			// buttons.
			ListLayout bars = new ListLayout(0, Dimens.spacing);
			bars.addChild(this.topBar);
			bars.addChild(this.bottomBar);
			ListBuilder itemLayout = new ListBuilder(0, Dimens.spacing);
			itemLayout.addChild(bars.getLayout());
			ListLayout labels = new ListLayout(0, Dimens.spacing);
			// Widths are set again on every layout build, each to half of Dimens.buttonSize.
			this.valueLabel.setWidth(Dimens.buttonSize * 0.5f);
			labels.addChild(this.valueLabel);
			this.iconLabel.setWidth(Dimens.buttonSize * 0.5f);
			labels.addChild(this.iconLabel);
			this.gearIcon.setWidth(Dimens.buttonSize * 0.5f);
			labels.addChild(this.gearIcon);
			this.linkIcon.setWidth(Dimens.buttonSize * 0.5f);
			labels.addChild(this.linkIcon);
			itemLayout.addChild(labels.getLayout());
			// Caption, chart and controls are combined into a single layout node.
			CompositeLayout layout = new CompositeLayout(this.caption, this.progress, itemLayout.getLayout());
			return layout.getLayout();
		}

		public final void updateFor(Integer nodeIndex) {
			// The previous binding is dropped before the channel is looked up, so a node without a
			// channel leaves the knob unbound.
			this.topBar.dispose();
			// Needs nodes assigned and nodeIndex inside its bounds; otherwise the array access
			// throws.
			SignalNode node = this.nodes[nodeIndex];
			// Disabled here and re-enabled below when the next node has a channel.
			if (node.channel == null) {
				this.topBar.setEnabled(false);
				return;
			}
			this.topBar.setEnabled(true);
			bindChannel(node.channel);
			this.topBar.getTitleLabel().setText(node.channel.toString());
		}

		public final void bindChannel(Channel channel) {
			this.topBar.bindSource(channel.state.level);
		}

		@Override
		public final void onClick(int mouseButton) {
			DelaySettingsPanel popup = new DelaySettingsPanel(this.context);
			// Binds whatever source the last bindSources call stored.
			popup.bind(this.valueSource);
			popup.show();
		}

		@Override
		public final void dataChanged(Object itemIndex, Object source) {
			// The first argument must be an Integer index into nodes; any other type fails the
			// cast.
			updateFor((Integer) itemIndex);
		}

	}

	public static final class SlotBinding<T> implements Slots.Binding<T> {

		public final Channel node;
		public final ValueModel<Boolean> enabledSource;
		/**
		 * Not set by the constructor, so getValue returns null until this field is assigned.
		 */
		public ValueModel<T> valueSource;

		public SlotBinding(Channel node, ParamFactory enabledSource) {
			this.node = node;
			this.enabledSource = enabledSource;
		}

		@Override
		public final Channel getChannel() {
			return this.node;
		}

		@Override
		public final ValueModel<T> getValue() {
			return this.valueSource;
		}

		@Override
		public final ValueModel<Boolean> getEnabled() {
			return this.enabledSource;
		}

	}

}
