package blob.slot;

import blob.channel.Channel;
import blob.clrouting.Attachable;
import blob.effect.Effect;
import blob.mixer20.ChannelController;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.strips.StripListener;

/**
 * A slot of a channel strip that shows one processor: the view made by {@link #createView(int)}
 * holds the node for the processor's present mode.
 */
public abstract class ProcessorSlot<T extends NodeBase<?>> extends Effect implements StripListener {

	protected final SlotView<T> view;
	private Attachable clickListener;

	public ProcessorSlot(ScreenManager context, int slotMode) {
		super(context);
		this.view = createView(slotMode);
		addChild(view);
	}

	public abstract void bindChannel(Channel channel, ChannelController<?> controller);

	public abstract SlotView<T> createView(int slotMode);

	@Override
	public void bindTrackSource(Channel channel, ChannelController<?> controller) {
		bindChannel(channel, controller);
	}

	@Override
	public void setClickListener(Attachable listener) {
		clickListener = listener;
	}

	/**
	 * A press the slot's parts leave is taken, so that its release tells the click listener.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		return clickListener != null;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		if (clickListener != null && x >= 0 && y >= 0 && x <= boundsWidth && y <= boundsHeight) {
			clickListener.onClick(0);
		}
	}
}
