/*
 * Equalizer view that stacks a graphic EQ panel and a parametric EQ panel over a background chart.
 * Each nested panel binds its EQ widget to a channel, attaches a guarded handler to the channel's
 * resources and refreshes its header from channel.geq() or channel.peq. A panel disables itself
 * when its EQ is null. update binds both panels and disables the whole view only when neither
 * panel is visible. onBoundsChanged sizes both EQ widgets at half as tall as wide and lays out
 * whichever panels are visible.
 */
package blob.channel2;

import blob.base.AppScope;
import blob.effect.Effect;
import blob.chart.SampleBinder;
import blob.button.Button;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.mixer20.ChannelController;
import blob.effects.EqEffect;
import blob.listener.GuardedHandler;
import blob.label.DepthWidget;
import blob.layout.BackedLayout;
import blob.layout6.ListBuilder;
import blob.layout.PaddedLayout;
import blob.layout6.Group;
import blob.walk.AttachableListener;
import blob.tree4.ParameterNode;
import blob.tree4.ValueListener;
import blob.scene2.LayoutNode;
import blob.effects.OverviewScreen;
import blob.copypaste.ProcessorFactory;
import blob.widget.Widget;
import blob.stage.ScreenManager;
import blob.strips.StripListener;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;

public final class EqualizerView<T extends Widget & StripListener> extends WidgetBase {
	/**
	 * Panel that pairs a header with the parametric EQ widget and tracks channel.peq.
	 */
	static final class ParametricEqPanel<T extends Widget & StripListener> extends Effect
			implements StripListener, ValueListener, DepthWidget {
		private Channel channel;
		private final Button header = new Button.Header(context);
		final T parametric;
		/**
		 * Note that this panel listens to "peq" and reads channel.peq, while GraphicEqPanel
		 * listens to "geq" and reads channel.geq().
		 */
		private final AttachableListener eqLock = new GuardedHandler("peq", this);

		public ParametricEqPanel(ScreenManager $) {
			super($);

			ProcessorFactory factory = new AppScope($).services.processorFactory;
			// Depth 6 is the initial value; setDepth later forwards any new depth to this same
			// widget.
			parametric = (T) ProcessorFactory.createPeqSlot($, 1);
			((DepthWidget) parametric).setDepth(6);

			addChild(header);
			addChild(parametric);
		}

		@Override
		public final void setDepth(int depth) {
			((DepthWidget) this.parametric).setDepth(depth);
		}

		@Override
		public final void setClickListener(Attachable listener) {
			parametric.setClickListener(listener);
		}

		@Override
		public final void bindTrackSource(Channel b, ChannelController<?> a) {
			// The channel must be stored before onValueChanged runs, because that method reads
			// channel.peq.
			channel = b;
			eqLock.attach(b.resources);

			parametric.bindTrackSource(b, a);
			// An initial refresh makes the header and enabled state match the channel without
			// waiting for a change.
			onValueChanged(null, null, null);
		}

		@Override
		public final void release() {
			super.release();
			eqLock.detach();
		}

		@Override
		public final void onValueChanged(ParameterNode o, String n, Object rid) {
			// The old title binding is dropped before rebinding or disabling.
			header.detach();

			EqEffect evaluator = channel.peq;
			if (evaluator == null) {
				setEnabled(false);
				return;
			}

			header.bind(evaluator.getTitle());

			setEnabled(true);
		}

		@Override
		public final void onBoundsChanged() {
			// The widget width is the panel width minus 4 dp, and its height is half that, so a
			// 300-wide panel with dp 1 gives 296 by 148.
			float side = boundsWidth - Dimens.dp * 4.0F;
			float sideHalf = side * 0.5F;
			parametric.setSize(side, sideHalf);

			ListBuilder list = new ListBuilder(0, Dimens.spacing);

			list.addChild(header);
			list.addChild(parametric);

			list.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}
	}

	/**
	 * Same pattern as the parametric panel, but it tracks channel.geq(), starts at depth 2 and
	 * adds a footer bound to the channel label.
	 */
	static final class GraphicEqPanel<T extends Widget & StripListener> extends Effect
			implements StripListener, ValueListener, DepthWidget {
		private Channel channel;
		private final Button header = new Button.Header(context);
		final T graphic;
		private final Button footer = new Button(context, "");
		private final AttachableListener geqLock = new GuardedHandler("geq", this);

		public GraphicEqPanel(ScreenManager $) {
			super($);

			ProcessorFactory factory = new AppScope($).services.processorFactory;
			graphic = (T) ProcessorFactory.createGeqSlot($, 1);
			((DepthWidget) graphic).setDepth(2);

			addChild(header);
			addChild(graphic);
			addChild(footer);
		}

		@Override
		public final void setDepth(int depth) {
			((DepthWidget) this.graphic).setDepth(depth);
		}

		@Override
		public final void setClickListener(Attachable listener) {
			graphic.setClickListener(listener);
		}

		@Override
		public final void bindTrackSource(Channel b, ChannelController<?> a) {
			channel = b;
			geqLock.attach(b.resources);
			graphic.bindTrackSource(b, a);
			// An initial refresh so the header, footer and enabled state reflect the channel right
			// away.
			onValueChanged(null, null, null);
		}

		@Override
		public final void release() {
			super.release();
			geqLock.detach();
		}

		@Override
		public final void onValueChanged(ParameterNode o, String n, Object rid) {
			// Both header and footer bindings are cleared so a missing graphic EQ leaves neither
			// stale.
			header.detach();
			footer.detach();

			EqEffect evaluator = channel.geq();
			if (evaluator == null) {
				setEnabled(false);
				return;
			}

			header.bind(evaluator.getTitle());

			// The footer shows the channel's label through SampleBinder.
			SampleBinder.bind(footer, channel.label);

			setEnabled(true);
		}

		@Override
		public final void onBoundsChanged() {
			// No sizing happens here; EqualizerView sets the graphic widget's size in its own
			// onBoundsChanged.
			ListBuilder list = new ListBuilder(0, Dimens.spacing);

			list.addChild(header);
			list.addChild(graphic);
			list.addChild(footer);
			list.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}
	}

	private final GraphicEqPanel<T> graphicPanel;
	private final ParametricEqPanel<T> parametricPanel;
	private final Chart background = new Chart(context, "chOv");

	public EqualizerView(ScreenManager $) {
		super($);
		this.graphicPanel = new GraphicEqPanel<>($);
		this.parametricPanel = new ParametricEqPanel<>($);

		addChild(background);
		addChild(parametricPanel);
		addChild(graphicPanel);
	}

	@Override
	public final void attach(OverviewScreen next) {
		graphicPanel.setClickListener(next);
		parametricPanel.setClickListener(next);
	}

	@Override
	public final void update(Channel channel, ChannelController<?> controller) {
		graphicPanel.bind(channel, controller);
		parametricPanel.bind(channel, controller);

		// The view is disabled only when both panels are hidden; one visible panel keeps it
		// enabled.
		if (!graphicPanel.isVisible() && !parametricPanel.isVisible()) {
			setEnabled(false);
			return;
		}

		// Layout is redone at once only if bounds have already been assigned; a zero width means
		// no layout pass has run yet.
		if (boundsWidth > 0.0F) {
			onBoundsChanged();
		}

		setEnabled(true);
	}

	@Override
	public final void onBoundsChanged() {
		// Both EQ widgets get the same margin and half-height sizing as the parametric panel uses,
		// for example 296 by 148 for a width of 300 with dp 1.
		float side = boundsWidth - Dimens.dp * 4.0F;
		float sideHalf = side * 0.5F;
		graphicPanel.graphic.setSize(side, sideHalf);
		parametricPanel.parametric.setSize(side, sideHalf);

		Group list = new Group(2);
		// Hidden panels are left out of the group so the visible one takes the space.
		if (graphicPanel.isVisible()) {
			list.add(graphicPanel, 1.0F);
		}

		if (parametricPanel.isVisible()) {
			list.add(parametricPanel, 1.0F);
		}

		for (LayoutNode dimension : list.getChildren()) {
			dimension.setHeight(-1.0F);
		}

		new BackedLayout(new PaddedLayout(list.getLayout()).build(), background)
				.layout(boundsX, boundsY, boundsWidth, boundsHeight);
	}

	@Override
	public final LayoutNode buildLayout() {
		return null;
	}
}
