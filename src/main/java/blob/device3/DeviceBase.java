package blob.device3;

import blob.format.Formats;
import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.params.ValueCodec;
import blob.channel.Channel;
import blob.rule.RuleTable;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.util.ObservableRegistry;

/**
 * A node builder that also owns a codec helper created for this builder; its values are
 * registered in the registry of its controller and scaled with the controller's formats.
 */
public abstract class DeviceBase<T extends ChannelController<?>, P extends ValueCodec> extends NodeBuilder<T> {
	
	public P helper;
	public final HandlerRegistry registry;
	public final Formats formats;
	/**
	 * The formats, under the name the strips of the mixer use.
	 */
	public final Formats mixerRoot;
	/**
	 * The controller, under the name the strips of the mixer use.
	 */
	public final T mixer;

	public DeviceBase(SlotBuilder<T> desk, Channel channel, RuleTable channels, ObservableRegistry.Provider<P, NodeBuilder<?>> helper) {
		super(desk, channel, channels);
		registry = scope;
		formats = source.busRouter instanceof Formats ? (Formats) source.busRouter : null;
		mixerRoot = formats;
		mixer = source;
		
		// The provider is passed this before the subclass constructor has run, so it should use
		// only state set up by the base class.
		this.helper = helper.get(this);
	}
}
