package blob.slot;

import blob.channel.Channel;
import blob.effect.Effect;
import blob.mixer20.ChannelController;
import blob.node.NodeBase;
import blob.stage.ScreenManager;

/**
 * A slot of a channel strip that shows one processor: the view made by {@link #createView(int)}
 * holds the node for the processor's present mode.
 */
public abstract class ProcessorSlot<T extends NodeBase<?>> extends Effect {

	protected final SlotView<T> view;

	public ProcessorSlot(ScreenManager context, int slotMode) {
		super(context);
		this.view = createView(slotMode);
		addChild(view);
	}

	public abstract void bindChannel(Channel channel, ChannelController<?> controller);

	public abstract SlotView<T> createView(int slotMode);
}
