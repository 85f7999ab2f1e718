/*
 * Shows a graphic EQ view for the selected channel and offers a reset of its effect after a yes/no
 * dialog. bind records the channel and passes its effect and output target to the switchable view;
 * the listener's action opens the dialog. The view's active state follows the panel's visibility.
 */
package blob.eq3;

import blob.app.App;
import blob.channel.Channel;
import blob.chart.SwitchableView;
import blob.mixer20.ChannelController;
import blob.effect.BypassableControl;
import blob.event.Listener;
import blob.node.NodeBase;
import blob.util.ObservableRegistry;
import blob.stage.ScreenManager;
import blob.context.Context;
import blob.ui3.MessageDialog;

public final class GeqPanel extends NodeBase<BypassableControl> {

	/**
	 * Set by bind and read when the reset is confirmed, so it names the last bound channel.
	 */
	private Channel selectedKey;
	private final ObservableRegistry.Lookup<BypassableControl, Channel> modelLookup;

	private final App settings;
	private final SwitchableView graph;

	public GeqPanel(ScreenManager lookup, ObservableRegistry.Lookup<BypassableControl, Channel> lookup2) {
		super(lookup);
		this.modelLookup = lookup2;
		this.settings = new Context(lookup).app;
		graph = new SwitchableView(lookup);
		addChild(graph);

		setListener(new Listener() {
			@Override
			public final void onAction() {
				MessageDialog dialog = new MessageDialog(lookup);
				dialog.setTitle("Reset GEQ");
				dialog.setCancelButton("No", null);
				// The effect is looked up again when Yes is pressed, so the reset hits the channel
				// bound at that moment; the listener is passed as the sender.
				dialog.setPositiveButton("Yes", sender -> lookup2.get(selectedKey).reset(this));
				dialog.setMessage("Reset GEQ to default?");
				dialog.show();
			}

			@Override
			public final void onCancel() {
			}
		});
	}

	@Override
	public final void setVisible(boolean visible) {
		// The base visibility and the graph's active state both follow visibility.
		super.setVisible(visible);
		graph.setActive(visible);
	}

	@Override
	public final void onBoundsChanged() {
		graph.layout(boundsX, boundsY, boundsWidth, boundsHeight);
	}

	@Override
	public final void bind(BypassableControl model, Channel sourceKey, ChannelController<?> outputTarget) {
		selectedKey = sourceKey;
		// Resolves the effect for the channel through the lookup and hands it to the view with the
		// output target.
		BypassableControl effect = modelLookup.get(sourceKey);
		graph.bind(effect, outputTarget);
	}
}
