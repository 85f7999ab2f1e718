/*
 * Routing page that docks an editor to the left of the base page's content. bindSlot wires the
 * editor to the session's insert slot at the chosen index and wraps the slot's mode and source in
 * FreezableBindings. A mode change resolves the candidate routes and refills the info view, and a
 * change to either binding updates the Apply button. Apply attaches both bindings. bindSlot must
 * run before any editor callback, because the editor's fields stay null until then.
 */
package blob.routing2;

import blob.effect.Effect;
import blob.control.FreezableBinding;
import blob.button.IndexedButton;
import blob.editors.Chooser;
import blob.choosers.RouteInfoView;
import blob.mixer20.ChannelController;
import blob.inserts.InsertSlot;
import blob.layout6.DockLayout;
import blob.layout6.LayoutBase;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.slotpage.MixerBasePage;
import blob.resolve.RouteResolver;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.Range;
import blob.stage.ScreenManager;
import blob.slots.SlotInfo;
import blob.session.RoutingSession;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;

public final class RoutingPage extends MixerBasePage {
	private final RoutingEditor editor = new RoutingEditor(context);

	public RoutingPage(ScreenManager manager) {
		super(manager);

		addChild(editor);
	}

	@Override
	public void bindSlot(SlotInfo channel, Attachable session) {
		super.bindSlot(channel, session);
		int index = channel.index;
		// The page casts to InsertSlot and RoutingSession, so it needs a routing session whose
		// secondary view holds insert slots.
		InsertSlot route = (InsertSlot) currentSession.secondaryView.slots[index];

		RoutingSession routing = (RoutingSession) currentSession;

		editor.session = routing;
		editor.index = index;
		editor.route = route;
		editor.routeModel = new RouteResolver(routing);

		editor.modeBinding = new FreezableBinding<>(route.mode);
		// Mode changes go to the editor itself, which re-resolves routes; source changes go only
		// to updater, which recomputes the Apply state.
		editor.modeBinding.addListener(editor);

		editor.sourceBinding = new FreezableBinding<>(route.source);
		editor.sourceBinding.addListener(editor.updater);

		// Mode values 0 to 3 map to these labels in order; 0, No src, leaves nothing to resolve.
		editor.routeButton.bind(editor.modeBinding, new String[] {
		"No src", "Insert", "Mix->Return", "Ch->Return" });

		// Runs the mode handler once with a null source, so the info view and Apply state match
		// the new bindings without picking a new source.
		editor.onModeChanged(editor.modeBinding.getValue(), null);
	}

	@Override
	public LayoutBase buildLayout() {
		DockLayout l = new DockLayout(Dimens.padding);
		l.setLeft(editor);
		// pageLayout from the base page fills the centre.
		l.center = pageLayout;
		return l.getLayout();
	}

	static final class RoutingEditor extends Effect
	implements Attachable, ChangeListener, Range {
		final Chooser routeButton = new Chooser(context);
		private final RouteInfoView infoPanel = new RouteInfoView(context);
		private final IndexedButton applyButton = new IndexedButton(context,
		"Apply", 0);

		ChannelController<?> session;
		InsertSlot route;
		RouteResolver routeModel;

		int index;

		FreezableBinding<Integer> modeBinding;
		FreezableBinding<Integer> sourceBinding;

		/**
		 * Enables Apply when either binding reports a change.
		 */
		final class RoutingUpdater implements ChangeListener {
			public void refresh() {
				boolean isChanged = modeBinding.isChanged()
				|| sourceBinding.isChanged();

				// Relayout only when the enabled state would flip, avoiding a rebuild on every
				// change.
				if (applyButton.isEnabled() != isChanged) {
					applyButton.setEnabled(isChanged);
					// Rebuilding the cached layout and calling onBoundsChanged make the new button
					// state appear on screen.
					cachedLayout = buildLayout();
					onBoundsChanged();
				}
			}

			@Override
			public void dataChanged(Object value, Object source) {
				Integer mode = (Integer) value;

				refresh();
			}
		}

		final RoutingUpdater updater = new RoutingUpdater();

		public RoutingEditor(ScreenManager c) {
			super(c);
			applyButton.target = this;
			applyButton.setEnabled(false);

			addChild(routeButton);
			addChild(infoPanel);
			addChild(applyButton);
		}

		@Override
		public void dispose() {
			super.dispose();
			// route, modeBinding and sourceBinding are all set together in bindSlot, so a null
			// route also means there are no listeners to remove.
			if (route == null) return;

			modeBinding.removeListener(this);
			sourceBinding.removeListener(updater);
		}

		@Override
		public LayoutNode buildLayout() {
			SpacedLayout l = new ListBuilder(2, Dimens.padding);
			l.sizeMode = 1;
			l.addChild(routeButton);
			l.addChild(infoPanel);
			l.addChild(applyButton);
			return l.getLayout();
		}

		public void onModeChanged(Integer mode, Object source) {
			// The info view is cleared before every rebind, including mode 0, where it then stays
			// disabled.
			infoPanel.dispose();

			if (mode == 0) {
				infoPanel.setEnabled(false);

				updater.refresh();
				return;
			}

			GroupList g = routeModel.resolve(mode, index);

			// Only a change made through the route chooser picks a new source: the id of the first
			// node in the first resolved group. Changes from anywhere else keep the current source
			// and just refresh Apply.
			if (source == routeButton) {
				int srcId = ((SignalNode) g.getGroup(0).nodes.get(0)).id;
				sourceBinding.update(srcId, this);
			} else {
				updater.refresh();
			}

			// The editor is passed as the Range, so the info view reads its start value from
			// sourceBinding.
			infoPanel.bind(this, g, session);
		}

		@Override
		public ValueModel<Integer> start() {
			return sourceBinding;
		}

		@Override
		public void dataChanged(Object value, Object source) {
			onModeChanged((Integer) value, source);
		}

		@Override
		public void onClick(int a) {
			// Apply attaches the mode binding first, then the source binding.
			modeBinding.attach(this);
			sourceBinding.attach(this);
		}

		@Override
		public ValueModel<Integer> end() {
			return null;
		}

		@Override
		public String label() {
			return "";
		}
	}
}
