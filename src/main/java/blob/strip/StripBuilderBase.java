package blob.strip;

import blob.channel.Channel;
import blob.channel.ChannelFrame;
import blob.hostaddress.HostAddressResolver;
import blob.mixer20.ChannelController;
import blob.rule.RuleTable;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.util.ObservableRegistry;

/**
 * Base of the strip builders of a console whose strips bind their values by address: the controller
 * they build for, the resolver of the strip's addresses, and the scope that removes what a strip
 * registers together with the strip.
 */
public abstract class StripBuilderBase<C extends ChannelController<?>, A extends HostAddressResolver> extends NodeBuilder<C> {
	/**
	 * The controller, under the name the strip's sections use.
	 */
	public final C host;
	public final A address;
	public final ObservableRegistry.Scope scope;
	/**
	 * The channel of the strip being built, which its sections attach to; the slot channel until
	 * the first strip is built.
	 */
	public Channel channel;

	@SuppressWarnings("unchecked")
	public StripBuilderBase(SlotBuilder<C> factory, Channel channel, RuleTable layout, ObservableRegistry.Scope scope) {
		super(factory, channel, layout);
		this.host = source;
		this.channel = channel;
		this.scope = scope;
		this.address = (A) new HostAddressResolver(this);
	}

	/**
	 * Takes the channel just made as the strip's channel before its state and sections are made.
	 */
	@Override
	public ChannelFrame createState() {
		channel = root;
		return super.createState();
	}

	/**
	 * The rule table the strip's sections are looked up in.
	 */
	public RuleTable getRouteTable() {
		return ruleSet;
	}
}
