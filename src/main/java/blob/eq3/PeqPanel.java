/*
 * Edits a parametric EQ for the selected channel through an EQ panel that uses the mix service's
 * player, with coloring taken from the PEQ config. bind forwards to bindChannel, which records the
 * channel and loads its band bank, the shared band selection state and the bus router into the
 * view. The listener's action opens a popup that resets either every band of the current bank or
 * only the band selected in the graph. Visibility also switches the view's active state.
 */
package blob.eq3;

import blob.app.App;
import blob.channel.EntryBank;
import blob.routing.BusRouter;
import blob.channel.ChannelEntry;
import blob.channel.Channel;
import blob.chart.EqPanel;
import blob.mixer20.ChannelController;
import blob.effect.BypassableControl;
import blob.event.Listener;
import blob.node.NodeBase;
import blob.util.ObservableRegistry;
import blob.stage.ScreenManager;
import blob.context.Context;
import blob.ui3.ChoicePopup;

public class PeqPanel extends NodeBase<BypassableControl> {

	/**
	 * Set by bindChannel and read by the reset popup to find the current bank.
	 */
	private Channel selectedKey;

	private final ObservableRegistry.Lookup<EntryBank, Channel> lookup;
	protected final App settings;
	public final EqPanel eqView;

	public PeqPanel(ScreenManager lookup, ObservableRegistry.Lookup<EntryBank, Channel> lookup2) {
		super(lookup);
		this.lookup = lookup2;
		Context ctx = new Context(lookup);
		settings = ctx.app;
		boolean useColor = ctx.app.config.peq.useColor();

		eqView = new EqPanel(lookup, ctx.mixService.player, useColor);
		addChild(eqView);
		setListener(new Listener() {
			@Override
			public final void onAction() {
				new ChoicePopup(lookup, "Reset PEQ", new String[] {"All", "Selected band"}, sender -> {
					Listener listener = this;
					// Index 0 is "All", so any other index resets only the selected band.
					if (sender == 0) {
						EntryBank bandSet = lookup2.get(selectedKey);
						// Skips the reset when the lookup has no bank for the channel; each band
						// gets the listener as sender.
						if (bandSet != null) {
							for (ChannelEntry band : bandSet.getBands()) {
								band.reset(listener);
							}
						}
					} else {
						ChannelEntry format = eqView.graph.getSelectedBand();
						// Does nothing when no band is selected; the selected band is reset with
						// the view as sender.
						if (format != null) {
							format.reset(eqView);
						}
					}
				}).show();
			}

			@Override
			public final void onCancel() {
			}
		});
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		eqView.setActive(visible);
	}

	@Override
	public void bind(BypassableControl model, Channel sourceKey, ChannelController<?> outputTarget) {
		bindChannel(sourceKey, outputTarget.busRouter);
	}

	public final void bindChannel(Channel sourceKey, BusRouter router) {
		selectedKey = sourceKey;
		EntryBank bandSet = lookup.get(sourceKey);
		// A short-lived context supplies the shared PEQ selection state, so the selected band is
		// shared with other users of that state.
		eqView.load(bandSet, new Context(context).mixService.channelState.peqSelect, router);
	}

	@Override
	public void onBoundsChanged() {
		eqView.layout(boundsX, boundsY, boundsWidth, boundsHeight);
	}
}
