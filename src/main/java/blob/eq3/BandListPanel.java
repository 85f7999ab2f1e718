/*
 * Shows the parameters of the effect selected for a channel as a list of rows in a preview panel.
 * bind looks up the effect host for the channel, fills the panel with one pooled row per
 * parameter, and gives each row that parameter's value model. The panel fills the node's whole
 * bounds.
 */
package blob.eq3;

import blob.channel.Channel;
import blob.chart.EqPreviewPanel;
import blob.mixer20.ChannelController;
import blob.effect.BypassableControl;
import blob.effect.EffectHost;
import blob.model2.ValueModel;
import blob.node.NodeBase;
import blob.util.ObservableRegistry;
import blob.stage.ScreenManager;

import java.util.List;

public final class BandListPanel extends NodeBase<BypassableControl> {

	private final EqPreviewPanel bandView;

	private final ObservableRegistry.Lookup<BypassableControl, Channel> bandLookup;

	public BandListPanel(ScreenManager lookup, ObservableRegistry.Lookup<BypassableControl, Channel> lookup2) {
		super(lookup);
		bandView = new EqPreviewPanel(lookup);
		this.bandLookup = lookup2;
		addChild(bandView);
	}

	@Override
	public final void onBoundsChanged() {
		bandView.layout(boundsX, boundsY, boundsWidth, boundsHeight);
	}

	@Override
	public final void bind(BypassableControl model, Channel sourceKey, ChannelController<?> outputTarget) {
		EffectHost host = bandLookup.get(sourceKey);
		// Raw types are used, so each element is cast to ValueModel; a non-ValueModel entry would
		// fail at that cast.
		List list = host.getParameters();
		// one row per value model of the effect
		bandView.items = bandView.pool.obtain(list.size());
		bandView.count = list.size();
		for (int i = 0; i < list.size(); i++) {
			ValueModel valueModel = (ValueModel) list.get(i);
			bandView.items.get(i).setModel(valueModel);
		}
	}
}
