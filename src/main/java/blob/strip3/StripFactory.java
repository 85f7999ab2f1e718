/*
 * Creates one ChannelStrip per channel. All strips share a single StripLayout built from the
 * host's model and effect settings when the factory is made.
 */
package blob.strip3;

import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.settings.ControllerSettings;
import blob.channel.Channel;
import blob.host.HostContext;
import blob.util.ObservableRegistry;
import blob.rule.RuleTable;

public final class StripFactory extends SlotBuilder<HostContext> {
	private final RuleTable layout;

	public StripFactory(HostContext source, ControllerSettings address) {
		super(source, address);
		layout = new StripLayout(source.model, source.getEffect());
	}

	@Override
	public NodeBuilder<HostContext> createElement(Channel channel) {
		// Each strip gets its own new scope.
		ObservableRegistry.Scope scope = source.createScope();
		var strip = new ChannelStrip(this, channel, layout, scope);
		return strip;
	}

}
