package blob.slot;

import blob.channel.Channel;
import blob.clrouting.Attachable;
import blob.effect.Effect;
import blob.label.DepthWidget;
import blob.mixer20.ChannelController;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.strips.StripListener;

/**
 * A slot of a channel strip that shows one processor: the view made by {@link #createView(int)}
 * holds the node for the processor's present mode.
 */
public abstract class ProcessorSlot<T extends NodeBase<?>> extends Effect implements StripListener, DepthWidget {

	protected final SlotView<T> view;
	private Attachable clickListener;
	private int depth;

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

	@Override
	public void setDepth(int depth) {
		this.depth = depth;
	}

	/**
	 * A press the slot's parts leave is taken, so that its release tells the click listener the
	 * slot's depth.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		return clickListener != null;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		if (clickListener != null && x >= 0 && y >= 0 && x <= boundsWidth && y <= boundsHeight) {
			clickListener.onClick(depth);
		}
	}
}
