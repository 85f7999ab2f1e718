package blob.sections;

import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.meter.MeterPanel;
import blob.mixer20.ChannelController;
import blob.node.BalancePanel;
import blob.node.ExpandedProcessorPanel;
import blob.options.Option;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;

/**
 * The expanded panel of a gate: its time section and its meter, bound to the gate's control.
 */
public abstract class SectionBase extends ExpandedProcessorPanel {
	protected final BalancePanel timeSection;
	protected final MeterPanel meterSection;

	public SectionBase(ScreenManager context, Option<String> option) {
		super(context, option);
		this.timeSection = new BalancePanel(context);
		this.meterSection = new MeterPanel(context);
		addChild(this.timeSection);
		addChild(this.meterSection);
	}

	@Override
	public void updateProcessor(ParamControl mod, Channel channel, ChannelController<?> controller) {
		super.updateProcessor(mod, channel, controller);
		this.timeSection.bindParams(mod);
		this.meterSection.bindMeter(mod.getRoute(), channel);
	}

	@Override
	public LayoutNode[] getSections() {
		return new LayoutNode[]{this.timeSection, this.meterSection};
	}
}
