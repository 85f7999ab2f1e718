/*
 * Lets the user pick a signal source group and one node inside it on a routing screen, then edit
 * that node's settings. onShow takes the sources from the connection's "routing" child and passes
 * them, with a group-index model and a node-index model, to a SourceSetup effect whose
 * SourcePicker is bound to those models. A change of group moves the stats decoder subscription to
 * the new group and resets the node index to 0. A change of node index makes SourceSetup look up
 * the node and hand it to SignalPanel, which rebinds its sub-panels according to the node's type
 * and links. lastIndex records the subscribed group, so the next selection and onClose can
 * unsubscribe it first.
 */
package blob.routing3;

import blob.control.IntToggleProperty;
import blob.button.Button;
import blob.button.IndexedSourcePanel;
import blob.buttons.MuteButton;
import blob.button.PhantomPowerButton;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelStrip;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.selector.Selector;
import blob.wu.Decoder;
import blob.ui3.ColorPicker;
import blob.ui3.ColorPicker;
import blob.source.ControlSource;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.LayoutBase;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.stage.ScreenManager;
import blob.meter2.ParameterMeter;
import blob.channel.Channel;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.acu.LayoutPanel;
import blob.param.ParamFactory;
import blob.dw.ParamIds;
import blob.textinput.TextPrompt;
import blob.routing11.BusChannel;
import blob.routing11.InputChannel;
import blob.routing11.IoRouting;
import blob.routing11.UserSource;
import blob.screen.Screen;
import blob.picker.SourcePicker;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.toggle.ValueButton;
import blob.scene2.LayoutNode;
import blob.clrouting.ClickHandler;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.context.Context;

public final class SourceSetupScreen extends Screen implements ChangeListener {
	/**
	 * Group index chosen in the picker; this screen is its listener and moves the decoder
	 * subscription when it changes.
	 */
	private final ValueModel<Integer> selectedSource;
	/**
	 * Node index within the selected group; selectSource resets it to 0 on every group change, and
	 * SourceSetup listens to it.
	 */
	private final ValueModel<Integer> selectedIndex;
	private GroupList<SignalNode> sourceList;
	private SourceSetup sourceSetup;
	/**
	 * Group index currently subscribed on the stats decoder, or -1 when none; the decoder is
	 * always addressed with this index plus one.
	 */
	private int lastIndex;

	public SourceSetupScreen(LauncherScreen screen) {
		super(screen, 100);
		// Starting at -1 makes the first selectSource skip the unsubscribe step.
		lastIndex = -1;
		selectedSource = ParamFactory.create(0);
		selectedIndex = ParamFactory.create(0);
		// The listener is added once here, so it stays attached across repeated onShow and onClose
		// calls.
		selectedSource.addListener(this);
	}

	@Override
	public final void onShow() {
		screenManager.setTitle("Routing");
		screenManager.showMessage("Source Setup");
		IoRouting routing = (IoRouting) controller.connection.findChild("routing");
		// The source list is taken again on every show, so it follows whatever connection the
		// controller holds at that moment.
		sourceList = routing.sources.slice(routing.sources.groupCount());
		// onClose disposes and nulls sourceSetup, so a show after a close builds a new one.
		if (sourceSetup == null) {
			sourceSetup = new SourceSetup(screenManager);
		}
		// This must run before selectSource, because resetting the node index there notifies
		// SourceSetup, which reads the models set here.
		sourceSetup.setModels(sourceList, selectedSource, selectedIndex);
		// Called directly so the decoder is subscribed to the group already held by
		// selectedSource, even when the group has not changed since the last show.
		selectSource(selectedSource.getValue());
		screenManager.activate(sourceSetup);
	}

	@Override
	public final void onClose() {
		// With no controller the method returns before disposing sourceSetup.
		if (controller == null) {
			return;
		}
		Decoder decoder = controller.getDriver().getStats();
		// The decoder uses one-based group numbers, so group 0 is released with unsubscribe(0, 1).
		if (lastIndex != -1) {
			decoder.unsubscribe(0, lastIndex + 1);
		}
		if (sourceSetup != null) {
			sourceSetup.dispose();
			sourceSetup = null;
		}
	}

	private void selectSource(Integer value) {
		Decoder decoder = controller.getDriver().getStats();
		if (lastIndex != -1) {
			decoder.unsubscribe(0, lastIndex + 1);
		}
		lastIndex = value;
		// Resetting the node index notifies SourceSetup, which then shows node 0 of the new group.
		// For example, picking group 3 after group 1 runs unsubscribe(0, 2), resets the index to
		// 0, then subscribe(0, 4, kind of group 3).
		selectedIndex.update(0, null);
		NodeGroup group = sourceList.getGroup(value);
		decoder.subscribe(0, value + 1, group.kind);
	}

	@Override
	public final void dataChanged(Object value, Object source) {
		// The listener is registered only on selectedSource, so value here is always the new
		// source index.
		selectSource((Integer) value);
	}

	/**
	 * Holds the source picker and the detail panel side by side and reacts to changes of the
	 * node-index model.
	 */
	public static final class SourceSetup extends Effect implements ChangeListener {
		final SourcePicker signalSource;
		private final SignalPanel panel;
		GroupList<SignalNode> signals;
		ValueModel<Integer> selectedBinding;
		ValueModel<Integer> sourceIndex;

		public SourceSetup(ScreenManager screen) {
			super(screen);
			signalSource = new SourcePicker(context, "Signal source", true);
			panel = new SignalPanel(context);
			addChild(signalSource);
			addChild(panel);
			// The detail panel stays disabled until a node is selected.
			panel.setEnabled(false);
		}

		@Override
		public final void dispose() {
			// selectedBinding is set only by setModels, so dispose must follow a setModels call.
			selectedBinding.removeListener(this);
			super.dispose();
		}

		@Override
		public final void onBoundsChanged() {
			// The picker fills the center and the detail panel is docked on the right inside a
			// one-item list layout.
			DockLayout docker = new DockLayout(Dimens.spacing);
			docker.center = signalSource;
			SpacedLayout layout = new ListLayout(0, Dimens.spacing);
			layout.sizeMode = 1;
			layout.addChild(panel);
			docker.setRight(layout.getLayout());
			docker.layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		public final void setModels(GroupList<SignalNode> mixSignals, ValueModel<Integer> signalSourceModel, ValueModel<Integer> signalIdModel) {
			selectedBinding = signalIdModel;
			signals = mixSignals;
			sourceIndex = signalSourceModel;
			signalIdModel.addListener(this);
			signalSource.bind(mixSignals, signalSourceModel, signalIdModel);
		}

		@Override
		public final void dataChanged(Object value, Object source) {
			int sigid = (Integer) value;
			// An index of -1 means no node is selected, and the panel is left as it is.
			if (sigid != -1) {
				// The group is looked up from the current group index each time, so the node index
				// is read within that group; for example group 2 with index 5 shows nodes.get(5)
				// of group 2.
				NodeGroup group = signals.getGroup(sourceIndex.getValue());
				// The same panel object is disposed and rebound in place, so it keeps its slot in
				// the layout.
				panel.dispose();
				panel.setSignal((SignalNode) group.nodes.get(sigid));
			}
		}
	}

	/**
	 * Detail view for one SignalNode: it creates its sub-panels once in the constructor, and
	 * setSignal rebinds them and enables only those that apply to the given node.
	 */
	static final class SignalPanel extends Effect {
		final UserSignalPanel userSignal;
		final HeadampPanel headamp;
		final RemotePanel remote;
		final OscillatorPanel oscillator;
		final ParameterMeter channelSelector;
		final Button nullLabel;
		final MuteButton signalStatus;
		final ModePanel mode;
		private final Chart indicator;
		final TextLabel selectSource;
		final ChannelController<?> signalType;
		final ColorNamePanel colorName;

		public SignalPanel(ScreenManager screen) {
			super(screen);
			selectSource = new TextLabel(context, "Select source");
			colorName = new ColorNamePanel(context);
			headamp = new HeadampPanel(context);
			userSignal = new UserSignalPanel(context);
			remote = new RemotePanel(context);
			oscillator = new OscillatorPanel(context);
			signalStatus = new MuteButton(context);
			nullLabel = new Button(context, "\u00D8");
			mode = new ModePanel(context);
			indicator = new Chart(context);
			// A separate Context built from the screen supplies mixService.player, which the meter
			// uses here and setSignal later uses for user signals and generators.
			Context context1 = new Context(screen);
			signalType = context1.mixService.player;
			channelSelector = new ParameterMeter(screen, signalType);

			signalStatus.toggleOnClick = false;

			addChild(indicator);
			addChild(selectSource);
			addChild(signalStatus);
			addChild(nullLabel);
			addChild(headamp);
			addChild(userSignal);
			addChild(channelSelector);
			addChild(remote);
			addChild(oscillator);
			addChild(mode);
			addChild(colorName);
		}

		@Override
		public final LayoutNode buildLayout() {
			// A column holds color and name, then a row of meter, the optional panels and the mute
			// and invert buttons, then mode and remote; the whole is wrapped with the title label
			// and chart.
			SpacedLayout col = new ListBuilder(0, Dimens.spacing * 5);
			col.sizeMode = 2;
			col.addChild(colorName);
			SpacedLayout row = new ListLayout(4, Dimens.spacing);
			SpacedLayout led = new ListBuilder(0, Dimens.spacing);
			channelSelector.setHeight(Dimens.rowHeight * 3);
			led.addChild(channelSelector);
			row.addChild(led.getLayout());
			// Only panels visible when the layout is built get a slot; setSignal calls reset()
			// after changing the panels once the panel has a width.
			if (headamp.isVisible()) {
				row.addChild(headamp);
			}
			if (userSignal.isVisible()) {
				row.addChild(userSignal);
			}
			if (oscillator.isVisible()) {
				row.addChild(oscillator);
			}
			SpacedLayout mute = new ListBuilder(0, Dimens.spacing);
			mute.addChild(signalStatus);
			mute.addChild(nullLabel);
			row.addChild(mute.getLayout());
			col.addChild(row.getLayout());
			col.addChild(mode);
			col.addChild(remote);
			CompositeLayout lay = new CompositeLayout(selectSource, indicator, col.getLayout());
			return lay.getLayout();
		}

		final void setSignal(SignalNode signal) {
			// A node whose name does not resolve disables the whole panel and returns before any
			// rebinding.
			if (signal.resolveName() == null) {
				setEnabled(false);
				return;
			}
			selectSource.setText(signal.getName());
			colorName.setSignal(signal);
			signalStatus.bind(signal.getProperty(ParamIds.mute));
			remote.setSignal(signal);

			// The invert button and the user-signal panel are bound only for InputChannel nodes.
			if (signal instanceof InputChannel) {
				InputChannel input = (InputChannel) signal;
				nullLabel.bind((ValueModel) signal.findProperty(ParamIds.Invert.key));
				userSignal.setUserSignal(input, signalType);
			}
			channelSelector.setSource(signal.meta);
			mode.setSignal(signal);

			// Headamp starts disabled and is turned on again only for a node that is not kind 13
			// and has a link.
			headamp.setEnabled(false);
			// Kind 13 nodes are backed by a generator from the player's input ports, indexed from
			// one, so id 1 uses port 0.
			if (signal.kind == 13) {
				ControlSource gen = signalType.getInputPorts()[signal.id - 1];
				oscillator.setSignal(gen);
				oscillator.setEnabled(true);
			} else {
				oscillator.setEnabled(false);

				if (signal.link != null) {
					headamp.setSignal(signal.link);
					headamp.setEnabled(true);
				}
			}
			// reset() runs only once the panel has been laid out; before that, boundsWidth is 0.
			if (boundsWidth > 0) {
				reset();
			}
			// The panel is enabled only after all bindings are in place.
			setEnabled(true);
		}
	}

	static final class ModePanel extends LayoutPanel {
		final ValueButton monoOption;
		final ValueButton stereoOption;
		final ValueButton midSideOption;

		public ModePanel(ScreenManager screen) {
			super(screen, "Mode");
			monoOption = new ValueButton(context, "mono", "M");
			stereoOption = new ValueButton(context, "stereo", "LR");
			midSideOption = new ValueButton(context, "mid_side", "M/S");
			addChild(monoOption);
			addChild(stereoOption);
			addChild(midSideOption);
		}

		/**
		 * Mode buttons are bound only for InputChannel nodes; each IntToggleProperty ties one
		 * button to a single value of the MODE model, 0 for mono, 1 for stereo and 2 for mid/side,
		 * and the panel is disabled for any other node.
		 */
		public final void setSignal(SignalNode decoder) {
			ValueModel<Integer> modeModel = null;
			if (decoder instanceof InputChannel) {
				modeModel = decoder.getProperty(ParamIds.MODE);
			}
			if (modeModel != null) {
				monoOption.bindState(new IntToggleProperty(modeModel, 0));
				stereoOption.bindState(new IntToggleProperty(modeModel, 1));
				midSideOption.bindState(new IntToggleProperty(modeModel, 2));
			}
			setEnabled(modeModel != null);
		}

		@Override
		public final LayoutBase buildLayout() {
			SpacedLayout col = new ListLayout(0, 0);
			col.addChild(monoOption);
			col.addChild(stereoOption);
			col.addChild(midSideOption);
			return col.getLayout();
		}
	}

	static final class RemotePanel extends LayoutPanel {
		final Button remoteName;
		final Chooser remoteValue;

		public RemotePanel(ScreenManager screen) {
			super(screen, "Remote");
			remoteName = new Button(context, "");
			remoteValue = new Chooser(context, "");
			addChild(remoteName);
			addChild(remoteValue);
		}

		public final void setSignal(SignalNode decoder) {
			// Remote settings live on the linked node, so a node without a link disables the
			// panel.
			if (decoder.link == null) {
				setEnabled(false);
				return;
			}
			remoteValue.bind(decoder.link, BusChannel.remoteKey);
			remoteName.bind(decoder.link, BusChannel.remoteNameKey);
			// The panel is enabled only when the chooser is visible after binding.
			setEnabled(remoteValue.isVisible());
		}

		@Override
		public final LayoutBase buildLayout() {
			SpacedLayout row = new ListLayout(0, 0);
			row.addChild(remoteName);
			row.addChild(remoteValue);
			return row.getLayout();
		}
	}

	static final class ColorNamePanel extends LayoutPanel implements ClickHandler {
		final TextPrompt nameField;
		final IndexedSourcePanel colorField;
		SignalNode nameSignal;

		public ColorNamePanel(ScreenManager screen) {
			super(screen, "Color / Name");
			nameField = new TextPrompt(context, "Name");
			colorField = new IndexedSourcePanel(context, 0);
			addChild(nameField);
			addChild(colorField);
			colorField.clickListener = this;
		}

		@Override
		public final LayoutBase buildLayout() {
			SpacedLayout row = new ListLayout(2, Dimens.spacing);
			row.addChild(colorField);
			row.addChild(nameField);
			return row.getLayout();
		}

		public final void setSignal(SignalNode signal) {
			// The node is kept so onClick can open the color picker on it later.
			nameSignal = signal;
			nameField.bind(nameSignal.resolveName());
			colorField.bind(nameSignal.resolveColor());
		}

		@Override
		public final void onClick(int index, Object item) {
			Channel channel = (Channel) item;
			// The picker opens on the node's resolved color and takes its title from this panel's
			// content text.
			ColorPicker picker = new ColorPicker(context, nameSignal.resolveColor());
			picker.setTitle(content.getText());
			picker.show();
		}
	}

	static final class HeadampPanel extends LayoutPanel {
		final ArcKnob input;
		final Button gain;

		public HeadampPanel(ScreenManager screen) {
			super(screen, "Headamp");
			input = new ArcKnob(context);
			gain = new PhantomPowerButton(context);
			addChild(input);
			addChild(gain);
		}

		public final void setSignal(BusChannel node) {
			input.bindSource(node.nameBinding);
			gain.bind(node.powerBinding);
		}

		/**
		 * The overload casts to BusChannel, so a strip of any other type throws
		 * ClassCastException.
		 */
		public final void setSignal(ChannelStrip node) {
			setSignal((BusChannel) node);
		}

		@Override
		public final LayoutBase buildLayout() {
			SpacedLayout col = new ListBuilder(0, Dimens.spacing);
			col.addChild(input);
			col.addChild(gain);
			return col.getLayout();
		}
	}

	static final class OscillatorPanel extends LayoutPanel {
		final ArcKnob frequency;
		final ArcKnob amplitude;
		final Chooser phase;

		public OscillatorPanel(ScreenManager screen) {
			super(screen, "Oscillator");
			frequency = new ArcKnob(context);
			amplitude = new ArcKnob(context);
			phase = new Chooser(context);
			addChild(frequency);
			addChild(amplitude);
			addChild(phase);
		}

		public final void setSignal(ControlSource generator) {
			// Frequency follows the level of the generator's first binding, amplitude its gain,
			// and the chooser its waveform.
			frequency.bindSource(generator.getBindings()[0].getLevel());
			amplitude.bindSource(generator.getGain());
			phase.bind(generator.getWaveform());
		}

		@Override
		public final LayoutBase buildLayout() {
			// Frequency and waveform are stacked in one column, with amplitude placed beside them.
			SpacedLayout col = new ListBuilder(0, Dimens.spacing);
			col.addChild(frequency);
			col.addChild(phase);
			SpacedLayout row = new ListLayout(0, Dimens.spacing);
			row.addChild(col.getLayout());
			row.addChild(amplitude);
			return row.getLayout();
		}
	}

	static final class UserSignalPanel extends LayoutPanel {
		final Selector level;
		final Chooser left;
		final Chooser right;

		public UserSignalPanel(ScreenManager screen) {
			super(screen, "User Signal");
			level = new Selector(context);
			left = new Chooser(context);
			right = new Chooser(context);
			addChild(level);
			addChild(left);
			addChild(right);
		}

		public final void setUserSignal(InputChannel userSource, ChannelController<?> input) {
			// A channel without a user source disables the panel and leaves its controls unbound.
			if ((userSource.userSource == null)) {
				setEnabled(false);
			} else {
				level.bind(userSource.userSource, userSource.userSource.tree, input);
				left.bind(userSource.userSource, ParamIds.UserSignal.key);
				right.bind(userSource.userSource, UserSource.lrModeKey);
				setEnabled(true);
			}
		}
	}
}
