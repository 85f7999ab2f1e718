package blob.params;

import blob.host.HostContext;
import blob.model2.ValueModel;
import blob.state.ChannelState;
import blob.strip.StripBuilderBase;

/**
 * The state of a strip that follows a switch of the console: the switch is bound as the state's
 * link, and a change of it is set on the target state, this one, on the controller's queue.
 */
public abstract class ParamControl extends ChannelState {
	/**
	 * The controller the strip is built for.
	 */
	protected final HostContext app;
	protected final StripBuilderBase<HostContext, ?> strip;
	protected final ChannelState target = this;

	public ParamControl(StripBuilderBase<HostContext, ?> strip) {
		this.strip = strip;
		this.app = strip.host;
		this.index = strip.index;
	}

	public void bind(ValueModel<Boolean> link) {
		bindLink(link);
	}

	/**
	 * Sets the linked flag of the state, as the switch that a source changed now stands.
	 */
	protected void setState(ChannelState state, boolean linked, Object source) {
		state.setLinked(linked);
	}
}
