/*
 * Builds device channel nodes. Before the base builder creates each root channel, it records the
 * current element and index in the shared layout, then clears the channel's upstream and
 * downstream links so the new root starts unconnected.
 */
package blob.runner;

import blob.device.DeviceModel;
import blob.mandolin.ParamLayout;
import blob.channel.Channel;
import blob.rule.RuleTable;
import blob.strips.ChannelStrip;
import blob.tree3.NodeBuilder;

public abstract class BaseStepRunner extends NodeBuilder<DeviceModel> {

	/**
	 * The same layout instance is shared by every runner a factory creates, so each createRoot
	 * overwrites its type and index.
	 */
	public final ParamLayout progressTracker;

	public BaseStepRunner(final RunnerFactory factory, final Channel channel, final RuleTable rules, final ParamLayout layout) {
		super(factory, channel, rules);
		this.progressTracker = layout;
	}

	@Override
	public Channel createRoot() {
		this.progressTracker.setType(this.element);
		this.progressTracker.setIndex(this.index);
		Channel strip;
		(strip = super.createRoot()).upstream = null;
		strip.downstream = null;
		return strip;
	}
}
