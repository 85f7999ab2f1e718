package blob.tree3;

import blob.collect.TypedList;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.device.BaseDevice;
import blob.group.ChannelGroup;
import blob.handler2.HandlerRegistry;
import blob.settings.ControllerSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the channels for every slot of a device's model.
 */
public abstract class SlotBuilder<T extends ChannelController<?>> implements SlotSource {

	protected final T source;
	protected final ControllerSettings flags;
	protected final boolean enabled;
	protected final BaseDevice config;
	protected final HandlerRegistry scope;

	public SlotBuilder(T source, ControllerSettings build) {
		this.source = source;
		this.flags = build;
		this.enabled = build.enabled;
		this.config = source.model;
		this.scope = source.getRenderContext();
	}

	/**
	 * Builds in two passes: every channel first, then relationships, so rules can see channels
	 * from later slots.
	 */
	@Override
	public Channel[] buildSlots() {
		List<blob.channel.Channel> slots = source.model.getChannels();
		List<Slot<T>> list = new ArrayList<Slot<T>>(slots.size());

		// Create nodes
		for (blob.channel.Channel current : slots) {
			// Slots with a count of 0 produce no builder and no channels.
			if (current.length > 0) {

				NodeBuilder<T> builder = createElement(current);

				list.add(new Slot<T>(builder, current));
			}
		}

		// Create chains
		TypedList<Channel> created = new TypedList<Channel>(Channel.class, config.getChannelCount());

		for (Slot<T> slot : list) {
			if (slot == null) {
				continue;
			}
			// Each slot starts its global pass number at the number of channels already built.
			slot.node.pass = created.size;

			for (int inc = 0; inc < slot.count; inc++) {
				blob.layout.Slot place = new blob.layout.Slot(created.size);
				place.label = slot.node.describe();
				Channel chain = slot.node.build();
				place.channel = chain;
				if (slot.node.element instanceof ChannelGroup)
					place.group = (ChannelGroup) slot.node.element;
				chain.slot = chain.position = chain.address = place;
				created.add(chain);
			}
		}

		// Create relationships
		int index = 0;

		for (Slot<T> slot : list) {
			if (slot == null) {
				continue;
			}
			// The build pass left index and pass past the slot's channels; reset rewinds them to
			// the slot's first channel.
			slot.node.reset(index);

			for (int n = 0; n < slot.count; n++) {
				attachElement(slot.node, created.items[index]);
				// The running index walks created.items in the same order as the build pass.
				slot.node.applyRule(n, created.items[index++], created.items);
				slot.node.advance();
			}
		}

		return java.util.Arrays.copyOf(created.items, created.size);
	}

	/**
	 * The descriptor of the extra slots a controller builds beside its model's channels.
	 */
	protected static final Channel TYPE = Channel.named("Slot");

	protected abstract NodeBuilder<T> createElement(blob.channel.Channel slot);

	/**
	 * Called for each built channel before its rule is applied. Does nothing
	 * by default.
	 */

	public void attachElement(NodeBuilder<?> instance, Channel node) {
	}

	/**
	 * The defaults the extra slots are built from.
	 */
	public static final class SlotDefaults {
		public static final Channel SLOT = TYPE;
	}

	/**
	 * Pairs a node builder with how many channels it builds.
	 */
	public static final class Slot<T extends ChannelController<?>> {
		public final NodeBuilder<T> node;
		public final int count;

		public Slot(NodeBuilder<T> node, blob.channel.Channel slot) {
			this.node = node;
			this.count = slot.length;
		}
	}
}
