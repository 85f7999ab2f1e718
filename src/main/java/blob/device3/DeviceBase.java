package blob.device3;

import blob.format.Formats;
import blob.handler2.HandlerRegistry;
import blob.param.ParamBuilder;
import blob.layout.Slot;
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
	/**
	 * The slot channel the strips are built for.
	 */
	public final Channel channel;
	/**
	 * The place of the channel being built: its element and index, kept in step with the builder.
	 */
	public final Slot slot = new Slot();
	/**
	 * The rules of the builder's element, asked for by number: what the strips of the element
	 * have.
	 */
	public final Capabilities capabilities = new Capabilities();
	/**
	 * The same, under the name the fader strips use.
	 */
	public final Capabilities automation = capabilities;
	/**
	 * The parameter factory of the controller, which binds the strips' values.
	 */
	public final ParamBuilder bindings;

	public DeviceBase(SlotBuilder<T> desk, Channel channel, RuleTable channels, ObservableRegistry.Provider<P, NodeBuilder<?>> helper) {
		super(desk, channel, channels);
		registry = scope;
		formats = source.busRouter instanceof Formats ? (Formats) source.busRouter : null;
		mixerRoot = formats;
		mixer = source;
		this.channel = channel;
		bindings = source.bindingFactory;
		
		// The provider is passed this before the subclass constructor has run, so it should use
		// only state set up by the base class.
		this.helper = helper.get(this);
	}

	/**
	 * Takes the codec from a factory that makes one for a slot: the codec is made once for the
	 * slot of this builder, whose index follows the channel being built.
	 */
	@SuppressWarnings("unchecked")
	public DeviceBase(SlotBuilder<T> desk, Channel channel, RuleTable channels, ObservableRegistry.Snapshot codecs) {
		super(desk, channel, channels);
		registry = scope;
		formats = source.busRouter instanceof Formats ? (Formats) source.busRouter : null;
		mixerRoot = formats;
		mixer = source;
		this.channel = channel;
		bindings = source.bindingFactory;
		slot.channel = channel;
		slot.index = index;
		slot.label = label;
		this.helper = (P) codecs.get(slot);
	}

	/**
	 * Answers for the builder's rule table whether the element's strips have a rule.
	 */
	public final class Capabilities {
		public boolean has(int rule) {
			return hasRuleFor(rule);
		}

		public boolean supports(int rule) {
			return hasRuleFor(rule);
		}

		/**
		 * The channel the builder is building now.
		 */
		public Channel root() {
			return root;
		}
	}

	@Override
	public void advance() {
		super.advance();
		slot.index = index;
		slot.label = label;
	}

	@Override
	public void reset(int p) {
		super.reset(p);
		slot.index = index;
		slot.label = label;
	}
}
