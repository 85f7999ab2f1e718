/*
 * Holds two EQ views that bind to the band bank of the channel being edited. GainPanel shows a
 * touch-editable graph kept at an aspect ratio of 1.1, and ResponsePanel shows a response graph
 * over a frequency axis, fed by the mix service's player. Both resolve the bank through the lookup
 * on each bind and pass it with the output target's bus router.
 */
package blob.eq3;

import blob.add.FrequencyAxis;
import blob.channel.EntryBank;
import blob.channel.Channel;
import blob.chart.EqTouchView;
import blob.chart.GraphBase;
import blob.chart.ResponseGraph;
import blob.mixer20.ChannelController;
import blob.effect.BypassableControl;
import blob.layout6.AspectRatioBox;
import blob.node.NodeBase;
import blob.util.ObservableRegistry;
import blob.stage.ScreenManager;
import blob.context.Context;

public final class EqPanels {

	public static final class GainPanel extends NodeBase<BypassableControl> {

		private final GraphBase view;
		private final ObservableRegistry.Lookup<EntryBank, Channel> lookup;

		public GainPanel(ScreenManager lookup, ObservableRegistry.Lookup<EntryBank, Channel> lookup2) {
			super(lookup);
			this.view = new EqTouchView(lookup);
			this.lookup = lookup2;

			addChild(view);
		}

		@Override
		public final void onBoundsChanged() {
			// Rebuilt on each bounds change; keeps the graph at width/height 1.1 inside the node,
			// with fit mode 1.
			AspectRatioBox box = new AspectRatioBox(1.1f);
			box.fitMode = 1;
			box.addChild(view).getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		@Override
		public final void bind(BypassableControl model, Channel sourceKey, ChannelController<?> outputTarget) {
			// The bank is resolved at bind time, so later binds switch the graph to another
			// channel's bands.
			view.setSource(lookup.get(sourceKey), outputTarget.busRouter);
		}
	}

	public static final class ResponsePanel extends NodeBase<BypassableControl> {

		private final GraphBase view;
		private final ObservableRegistry.Lookup<EntryBank, Channel> lookup;

		public ResponsePanel(ScreenManager lookup, ObservableRegistry.Lookup<EntryBank, Channel> lookup2) {
			super(lookup);
			this.lookup = lookup2;

			// A short-lived context used here only to reach the mix service's player.
			Context ctx = new Context(lookup);
			FrequencyAxis freqAxis = new FrequencyAxis(lookup, false, false);
			view = new ResponseGraph(lookup, freqAxis, ctx.mixService.player);

			// Children are added grid first, then axis, then graph.
			addChild(freqAxis.grid);
			addChild(freqAxis);
			addChild(view);
		}

		@Override
		public final void onBoundsChanged() {
			view.layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		@Override
		public final void bind(BypassableControl model, Channel sourceKey, ChannelController<?> outputTarget) {
			EntryBank effect = lookup.get(sourceKey);
			view.setSource(effect, outputTarget.busRouter);
		}
	}
}
