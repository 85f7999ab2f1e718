/*
 * Expanded dynamics view with input balance controls, a compact selection panel, and a soft-knee
 * panel holding a toggle, a mode chooser and a chart. updateProcessor rebinds all three and
 * listens to the processor's MODE value. Whenever the mode changes, the input panel's primary and
 * secondary controls are enabled only for modes up to 1. On each rebind the listener moves from
 * the old model to the new one, and dispose removes it.
 */
package blob.dynamics;

import blob.effect.Effect;
import blob.button.Button;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.mixer20.ChannelController;
import blob.layout6.Extractor;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.options.Option;
import blob.dw.ParamIds;
import blob.node.BalancePanel;
import blob.node.ExpandedProcessorPanel;
import blob.node.SelectionPanel;
import blob.effect.ParamControl;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;

public final class SoftKneePage extends ExpandedProcessorPanel implements ChangeListener {
	private final BalancePanel inputPanel = new BalancePanel(context);
	private final SelectionPanel outputPanel = new SelectionPanel(context);

	public static final class SoftKneePanel extends Effect {
		private final Chooser chooser = new Chooser(context);
		private final Button button = new Button(context, "Soft Knee");
		private final Chart chart = new Chart(context);

		/**
		 * Binds the toggle to SOFT_KNEE and the chooser to MODE. The chooser is disabled when MODE
		 * is absent, and the panel stays enabled while either control is visible.
		 */
		public void update(ParamControl processor) {
			button.bind(processor.getValue(ParamIds.Dynamics.SOFT_KNEE));

			{
				ValueModel<Integer> m = processor.getValue(ParamIds.Dynamics.MODE);

				if (m != null) {
					chooser.bind(m);
					// A model without a style is still bound, but the chooser is left disabled.
					if (m.getStyle() == null) chooser.setEnabled(false);
				} else chooser.setEnabled(false);
			}

			setEnabled(button.isVisible() || chooser.isVisible());
		}

		public SoftKneePanel(ScreenManager c) {
			super(c);
			addChild(chart);
			addChild(button);
			addChild(chooser);
		}

		@Override
		public LayoutNode buildLayout() {
			// The chooser is sized every time but added only when visible, so a hidden chooser
			// leaves the button alone in the list.
			SpacedLayout ll = new ListLayout(0, Dimens.padding);
			ll.addChild(button);

			// Width of two gaps and height of one row.
			chooser.setSize(Dimens.gap * 2.0F, Dimens.rowHeight);

			if (chooser.isVisible()) ll.addChild(chooser);

			ll.getLayout();

			// The control list is paired with the chart and wrapped in padding.
			return new PaddingBox(new PairLayout(
			new Extractor(ll.getLayout()).getLayout(), chart).getLayout());
		}
	}

	private final SoftKneePanel softKneePanel = new SoftKneePanel(context);

	/**
	 * The MODE model this page currently listens to, kept so the listener can be removed before
	 * rebinding and on dispose.
	 */
	private ValueModel<Integer> softKneeModel;

	@Override
	public void updateProcessor(ParamControl holder, Channel
	route, ChannelController<?> session) {
		super.updateProcessor(holder, route, session);

		// Detaches from the previous processor's model first, so its changes no longer reach this
		// page.
		if (softKneeModel != null) softKneeModel.removeListener(this);
		softKneeModel = holder.getValue(ParamIds.Dynamics.MODE);

		inputPanel.bindParams(holder);

		// compact is set before bindState so that the binding sees it.
		outputPanel.compact = true;
		outputPanel.bindState(holder);

		softKneePanel.update(holder);

		if (softKneeModel != null) {
			softKneeModel.addListener(this);
			// Applies the current mode immediately instead of waiting for the first change.
			updateSoftKnee(softKneeModel.getValue());
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		if (softKneeModel == null) return;

		softKneeModel.removeListener(this);
	}

	@Override
	public LayoutNode[] getSections() {
		return new LayoutNode[] { inputPanel, outputPanel, softKneePanel };
	}

	public SoftKneePage(ScreenManager contexts,
	Option<String> key) {
		super(contexts, key);

		addChild(inputPanel);
		addChild(outputPanel);

		addChild(softKneePanel);
	}

	private void updateSoftKnee(Integer mode) {
		// For example, mode 1 enables both input controls and mode 2 disables them.
		inputPanel.primary.setEnabled(mode <= 1);
		inputPanel.secondary.setEnabled(mode <= 1);
	}

	@Override
	public void dataChanged(Object value, Object source) {
		Integer mode = (Integer) value;
		updateSoftKnee(mode);
	}
}
