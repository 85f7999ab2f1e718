/*
 * Creates a ConcreteStepRunner for each channel. Every runner receives the same layout tracker and
 * rule table, taken once from the device when the factory is constructed.
 */
package blob.runner;

import blob.settings.ControllerSettings;
import blob.device.DeviceModel;
import blob.mandolin.ParamLayout;
import blob.channel.Channel;
import blob.rule.RuleTable;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;

public final class RunnerFactory extends SlotBuilder<DeviceModel> {

	private final ParamLayout tracker;

	private final RuleTable layoutTable;

	public RunnerFactory(final DeviceModel device, final ControllerSettings settings) {
		super(device, settings);
		this.tracker = device.getLayout();
		// The rule table comes from the tracker, so the tracker has to be assigned first. Runners
		// created later share both objects rather than getting their own copies.
		this.layoutTable = this.tracker.getLookup();
	}

	@Override
	public final NodeBuilder<DeviceModel> createElement(final Channel channel) {
		return new ConcreteStepRunner(this, channel, this.layoutTable, this.tracker);
	}
}
