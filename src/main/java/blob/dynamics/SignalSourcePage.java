/*
 * Expanded processor view with three sections: input balance controls, an output meter, and a
 * panel holding a signal-source menu and a gang button. updateProcessor rebinds the first two
 * sections for every processor. It fills the source panel only when the processor has a source
 * parameter and disables the panel otherwise.
 */
package blob.dynamics;

import blob.button.Button;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.scene2.LayoutNode;
import blob.options.Option;
import blob.strips.SendTargetMenu;
import blob.dw.ParamIds;
import blob.params.SourceParam;
import blob.paths.GateKeys;
import blob.effect.Effect;
import blob.meter.MeterPanel;
import blob.node.BalancePanel;
import blob.node.ExpandedProcessorPanel;
import blob.effect.ParamControl;
import blob.stage.ScreenManager;
import blob.tree.ValueNode;

public final class SignalSourcePage extends ExpandedProcessorPanel {
	private final BalancePanel inputPanel = new BalancePanel(context);
	private final MeterPanel outputPanel = new MeterPanel(context);

	/**
	 * Groups the source menu and the gang button so they are enabled and disabled together.
	 */
	static final class SignalSourcePanel extends Effect {
		final SendTargetMenu sourceMenu = new SendTargetMenu(context,
		"Signal source");

		final Button gangButton = new Button(context, "Gang");

		protected SignalSourcePanel(ScreenManager c) {
			super(c);

			addChild(sourceMenu);
			addChild(gangButton);
		}
	}

	private final SignalSourcePanel sourcePanel = new SignalSourcePanel(
	context);

	@Override
	public void updateProcessor(ParamControl holder, Channel
	route, ChannelController<?> session) {
		super.updateProcessor(holder, route, session);

		inputPanel.bindParams(holder);
		outputPanel.bindMeter(holder.getRoute(), route);

		SourceParam insertParam = holder.getSourceParam();

		// Without a source parameter the panel is disabled and the method returns early, so
		// gangButton and sourceMenu are not rebound here.
		if (insertParam == null) {
			sourcePanel.setEnabled(false);
			return;
		}

		// The gang value is read from the node named by ParamIds.PROCESSOR on the channel's
		// connection, not from holder.
		ValueNode paramCtl = route.connection.findNode(ParamIds.PROCESSOR.name);

		sourcePanel.gangButton.bindSource(paramCtl.getValue(GateKeys.GANG));

		// Options and labels are passed as parallel arrays taken from the same parameter.
		sourcePanel.sourceMenu.setTargets(insertParam.getOptions(),

		insertParam.getLabels());

		sourcePanel.setEnabled(true);
	}

	@Override
	public LayoutNode[] getSections() {
		// Returned in the same order in which the constructor adds the children.
		return new LayoutNode[] { inputPanel, outputPanel, sourcePanel };
	}

	public SignalSourcePage(ScreenManager contexts,
	Option<String> key) {
		super(contexts, key);

		addChild(inputPanel);
		addChild(outputPanel);
		addChild(sourcePanel);
	}
}
