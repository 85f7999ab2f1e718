/*
 * Fine-editor popup for a channel's mix. It holds level and route editors, phantom power and pad
 * buttons that mirror the strip state, and an optional "Re Gain" wire route. MixerPanelFactory
 * sets channel and strip after construction. attach then runs refreshRoute, which reads channel
 * and dereferences regainTrack, so createTrackView must already have run. The panel listens to the
 * wire routes' enabled value and runs refreshRoute again on each change. dispose removes both
 * listeners and, when ownsRoute is set, the channel's route.
 */
package blob.channelpopup;

import blob.stage.ScreenManager;
import blob.automation.AutomationTarget;
import blob.automationids.AutomationIds;
import blob.button.Button;
import blob.button.PhantomPowerButton;
import blob.channel.Channel;
import blob.data.ObservableValue;
import blob.data.ValueListener;
import blob.amf.FineEditorPanel;
import blob.tree4.Icons;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.level.LevelEditor;
import blob.level.RouteEditor;
import blob.license.LicenseContext;
import blob.backend.Backend;
import blob.menu.Handles;
import blob.processing.ParamType;
import blob.regain.RegainTrack;
import blob.regain.TrackView;
import blob.mixer20.ChannelController;
import blob.session.StripState;
import blob.strip.StripHandle;
import blob.toast.Toast;
import blob.clrouting.Dimens;
import blob.values.SimpleValue;
import blob.widget.Widget;
import blob.widgets.AppServices;
import blob.wire.WireRoute;
import blob.wire.WireRoutes;

/**
 * Panel for controlling mix properties of channel.
 */
public final class MixerPanel extends FineEditorPanel {

	/**
	 * MixerPanelFactory adds this listener to the strip, and dispose removes it.
	 */
	@SuppressWarnings("unchecked")
	final MixerPanel.StripListener stripListener = new MixerPanel.StripListener();
	/**
	 * Package-visible so MixerPanelFactory can bind it to the channel's level.
	 */
	final LevelEditor levelEditor;
	private final RouteEditor routeEditor;
	private final Button phantomButton = new PhantomPowerButton(context);
	private final Button padButton = new Button(context, "Pad");
	private RegainTrack regainTrack;
	private final WireRoutes routes;
	/** Whether the route is removed again on dispose */
	private boolean ownsRoute;
	/**
	 * strip and channel are assigned by MixerPanelFactory after construction, so both are null
	 * until then.
	 */
	StripHandle strip;
	Channel channel;
	/**
	 * True while the channel has a wire route; the "Re Gain" menu item is bound to it.
	 */
	private final ObservableValue<Boolean> regainActive = SimpleValue.of(false);

	final ChannelController<?> controller;
	private final Backend master;
	private final LicenseContext license;

	/**
	 * Upon a change to a channels transform
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private final ValueListener<Boolean> routeListener = (value, source) -> refreshRoute();

	/**
	 * Mirrors the strip state onto the phantom power and pad buttons
	 */
	final class StripListener implements ValueListener {
		private StripListener() {
		}

		/**
		 * Copies the phantom power and pad flags into the buttons. The factory also calls this
		 * once with the current state.
		 */
		public final void update(StripState c1) {
			phantomButton.updateState(c1.phantomPower);
			padButton.updateState(c1.isPad());
		}

		@Override
		public final void dataChanged(Object value, Object source) {
			update((StripState) value);
		}
	}

	public MixerPanel(ScreenManager rc, ChannelController<?> k) {
		super(rc);

		AppServices masterControl = new AppServices(rc);

		master = masterControl.master;
		license = masterControl.license;

		controller = k;

		// Level editor
		levelEditor = new LevelEditor(rc, k);
		// Route panel
		routeEditor = new RouteEditor(rc, levelEditor);
		addChild(levelEditor);
		addChild(routeEditor);
		// Phantom power
		addChild(phantomButton);
		// Pad
		addChild(padButton);

		// Set up route listening
		routes = masterControl.master.wireRoutes;
		// dispose removes this listener again.
		routes.getEnabledValue().addListener(routeListener);
	}

	@Override
	public final void attach(ObservableValue<Float> li, AutomationTarget em) {
		super.attach(li, em);
		// Every attach refreshes the route state, so the regain track matches the current route.
		refreshRoute();

		// Set node for automation
		automationKey = () -> AutomationIds.create("levelData",
				-2, ParamType.LEVEL);
	}

	/**
	 * Check if current channel is an output route and update the route
	 * interpreters
	 */
	private void refreshRoute() {
		WireRoute route;
		// find returns the channel's route, or null when it has none.
		if ((route = routes.find(channel)) != null) {
			// ownsRoute becomes true only when a route exists while the enabled value is false;
			// dispose then removes that route.
			ownsRoute = !routes.getEnabledValue().get();

			// Set based on wire values
			float[] locations = route.getLevels();
			// The two route levels are converted through range into track positions, which become
			// the regain range.
			regainTrack.setRange(range.toPosition(locations[0]),
					range.toPosition(locations[1]));
		} else {
			regainTrack.visible = false;
		}

		// Reports whether a route exists, so the bound menu item follows it.
		regainActive.set(Boolean.valueOf(route != null), this);
	}

	@Override
	public final TrackView createTrackView() {
		// Kept in a field because refreshRoute and menuItemSelected change its range and
		// visibility.
		regainTrack = new RegainTrack(context);
		return new TrackView(context, regainTrack);
	}

	@Override
	public final void buildMenu(Handles h1) {
		// The "Re Gain" item is added before the inherited items and "Mixer Setup" after them.
		h1.addItem(54, "Re\nGain", Icons.EMPTY, 0).binding = regainActive;
		super.buildMenu(h1);
		h1.addItem(35, "Mixer Setup", "gear", 0);
	}

	@Override
	public final void menuItemSelected(int id, Widget item) {
		if (id == 54) {
			// Without a pro license a toast is shown and the routes stay unchanged.
			if (!license.isPro()) {
				Toast.show(context, "Only available in pro version", 0);
				return;
			}
			// On/off for wire level re-gain
			boolean found = !(routes.find(channel) != null);
			// Enabled
			regainActive.set(Boolean.valueOf(found), this);
			// Setup routing state
			if (found) {
				// found is true when the channel had no route, so choosing the item adds one. When
				// a route already existed, it is removed and the track is hidden.
				routes.add(channel);
				refreshRoute();
			} else {
				routes.remove(channel);
				regainTrack.visible = false;
			}
		} else if (id == 35) {
			new MixerSetupPanel(context, master.config.mixer).show();

		} else {
			// Ids other than 54 and 35 go to the inherited handler.
			super.menuItemSelected(id, item);
		}
	}

	@Override
	public final void dispose() {
		super.dispose();

		if (strip != null) {
			strip.removeListener(stripListener);
		}

		// Unregister from data tree
		routes.getEnabledValue().removeListener(routeListener);
		// Removes the route only if the last refreshRoute that found a route set ownsRoute.
		if (ownsRoute) {
			routes.remove(channel);
		}
	}

	@Override
	public final void layoutContent(float f1, float f2, float f3, float f4) {

		DockLayout dl = new DockLayout(0);
		dl.setLeft(titleLabel);
		// The title docks on the left and the editor fills the center at 4 units high. The top
		// holds the phantom and pad row, followed by the level and route editors in a block 3
		// units wide.
		dl.center = new Extractor(editor).withHeight(Dimens.unit * 4).getLayout();

		// Pad & phantom power
		{
			ListLayout input = new ListLayout(0,
					Dimens.gap);
			input.sizeMode = 1;

			ListBuilder psl = new ListBuilder(0, Dimens.gap);
			psl.addChild(phantomButton);
			psl.addChild(padButton);
			input.addChild(psl.getLayout());

			// Level
			{
				ListLayout lwl = new ListLayout(0,
						Dimens.gap);
				lwl.add(levelEditor);

				// Route/wire editor
				lwl.add(routeEditor);
				Extractor popupBlock = new Extractor(lwl.getLayout());
				popupBlock.width = Dimens.unit * 3F;
				input.addChild(popupBlock.getLayout());
			}

			dl.setTop(input.getLayout());
		}

		dl.getLayout().layout(f1, f2, f3, f4);
	}
}
