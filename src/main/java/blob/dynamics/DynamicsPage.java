/*
 * Builds a channel page from a bus slot selector, a preamp strip, an insert panel and a MixerPage
 * section, and rebinds all of them each time update is called with a channel and its controller.
 * update enables or disables each section according to what the channel exposes: the first
 * processor's insert mode, the model's enabled and level values, and a busCfg child node.
 * MixerPage as a whole stays enabled while any of its three parts is visible or bound. The nested
 * BusConfigHandler fills a QuDriveMenuButton with the group names from the controller's first
 * meter-bridge list.
 */
package blob.dynamics;

import blob.effect.Effect;
import blob.control.BooleanMapping;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.editors.BaseEditor;
import blob.editors.Chooser;
import blob.mixer20.ChannelController;
import blob.widget.Widget;
import blob.act.TextLabel;
import blob.layout6.CompositeLayout;
import blob.mixer2.MixerPage;
import blob.mixer2.QuDriveMenuButton;
import blob.scene2.LayoutNode;
import blob.options.Option;
import blob.strips.PreampStrip;
import blob.panels.SlotSelector;
import blob.dw.Link;
import blob.dw.ParamIds;
import blob.processing.Processor;
import blob.parts.DuckerRoute;
import blob.paths.InsertModeParam;
import blob.node2.GroupList;
import blob.node2.Range;
import blob.stage.ScreenManager;
import blob.effects.OverviewScreen;
import blob.tree4.ParameterNode;
import blob.channel2.MultiItemWidget;

public final class DynamicsPage extends MultiItemWidget {
	/**
	 * The selector builds one BusConfigHandler per slot through the constructor reference.
	 */
	private final SlotSelector busSelector = new SlotSelector(context,
	BusConfigHandler::new);

	private final PreampStrip preampStrip = new PreampStrip(context);
	private final InsertPanel insertPanel = new InsertPanel(context);
	private final MixerPage mixerPage = new MixerPage(context);

	public DynamicsPage(ScreenManager c) {
		super(c);
		addChild(busSelector);
		addChild(preampStrip);

		addChild(insertPanel);
		addChild(mixerPage);
	}

	@Override
	public void update(Channel track,
	ChannelController<?> session) {
		super.update(track, session);

		// Only the first processor is used, and it is cast to InsertModeParam, so update expects
		// that type in position 0 whenever the array is not empty.
		Processor[] processors = track.getProcessors();

		if (processors.length > 0) {
			InsertModeParam insert = (InsertModeParam) processors[0];
			insertPanel.chooser.bind(insert.insertMode);
			insertPanel.setEnabled(true);
		} else insertPanel.setEnabled(false);

		preampStrip.bind(track);

		// The channel model is cast to DuckerRoute because it supplies both the group-mode flag
		// and the level used below.
		DuckerRoute param = (DuckerRoute) track.model;

		{
			MixerPage.GroupPanel p = mixerPage.groupMode;
			// A null enabled value means there is nothing to bind, so the panel is disabled.
			// Otherwise the boolean is mapped onto a two-entry chooser in the order Group, Mix.
			if (param.getEnabled() == null) p.setEnabled(false);
			else {
				p.modeChooser.bind(new BooleanMapping(param.getEnabled()),
				new String[] { "Group", "Mix" });
				p.setEnabled(true);
			}
		}

		{
			mixerPage.modeSelector.bindSourceKey(param.getLevel(), "Out Balance");
		}

		{
			// Bus settings come from the busCfg child of the connection tree. Without that child,
			// the chooser is disabled instead of being bound.
			ParameterNode g = track.connection.findChild("busCfg");
			if (g == null) mixerPage.busSettings.setEnabled(false);
			else {
				mixerPage.busSettings.bind(g.getProperty(ParamIds.Bus.CONFIG));
			}
		}

		// For example, a channel with no enabled value and no busCfg node still shows MixerPage as
		// long as modeSelector is visible.
		mixerPage.setEnabled(mixerPage.groupMode.isVisible()
		|| mixerPage.modeSelector.isVisible()
		|| mixerPage.busSettings.isBound());

		// Skipped while boundsWidth is zero or less, so a page that has not been sized yet is not
		// laid out early.
		if (mixerPage.boundsWidth > 0) mixerPage.requestLayout();

		// The slot selector is bound last, at index 0, after every other section has been rebound.
		busSelector.bindChannel(track, session, 0);
	}

	@Override
	public void attach(OverviewScreen screen) {}

	@Override
	public Widget[] createItems() {
		// gauge and backdrop come from MultiItemWidget and appear in the item list even though
		// this constructor does not add them as children.
		return new Widget[] { busSelector, preampStrip, gauge, backdrop,

		insertPanel, mixerPage, };
	}

	/**
	 * Label, chart and insert-mode chooser arranged by a CompositeLayout; update binds the chooser
	 * to the first processor's insert mode.
	 */
	static final class InsertPanel extends Effect {
		private final Chart chart = new Chart(context);
		private final TextLabel label = new TextLabel(context, "Insert");

		final Chooser chooser = new Chooser(context);

		@Override
		public LayoutNode buildLayout() {
			return new CompositeLayout(label, chart, chooser)

			.getLayout();
		}

		public InsertPanel(ScreenManager c) {
			super(c);

			addChild(chart);
			addChild(label);
			addChild(chooser);
		}
	}

	/**
	 * Fills the slot view with one option per group in the controller's first meter-bridge list,
	 * bound to the value of the channel's first settings link.
	 */
	static final class BusConfigHandler extends SlotSelector.Handler {
		@Override
		public void bindBus(Range range, GroupList groups) {
			final QuDriveMenuButton selector = (QuDriveMenuButton) view;

			final Channel t = channel;

			final ChannelController<?> s = session;

			Link[] settings = t.settings.links;
			// With no settings links there is no value to bind, so the button is disabled and gets
			// no options.
			if (settings.length == 0) {
				selector.setEnabled(false);
				return;
			}

			// The channel is stored on the button so that its click handler can read the slot
			// index.
			selector.channel = t;

			GroupList bus = s.getMeterBridge().get(0);

			// Options follow group order. For example, three groups give options 0 to 2, labelled
			// with the groups' names.
			Option[] options = new Option[bus.groupCount()];
			for (int i = 0; i < options.length; i++) {
				options[i] = Option.of(bus.getGroup(i).name);
			}

			selector.bindOptions(settings[0].getBinding().getValue(), options);
		}

		public BusConfigHandler(ScreenManager c) {
			super(c);
		}

		@Override
		public Chooser createView(ScreenManager context) {
			return new QuDriveMenuButton(context);
		}
	}
}
