package blob.slot;

import blob.channel.Channel;
import blob.copypaste.ProcessorFactory;
import blob.effect.Effect;
import blob.effect.Processable;
import blob.factory.FactoryEntry;
import blob.license.LicenseContext;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.node.NodeBase;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * Holds the node of a processor slot. The node is made again whenever the slot's mode changes:
 * the host picks the factory entry for the mode, and the node is bound to the host's processing;
 * a channel without that processing (no GEQ, say) gets no node, its panel hiding itself.
 */
public abstract class SlotView<T extends NodeBase<?>> extends Effect implements ChangeListener<Integer> {

	protected final SlotHost<T> host;
	protected final int slotMode;
	private final Processable<?> source;

	private Channel channel;
	private ChannelController<?> controller;
	private String key;
	private ValueModel<Integer> mode;

	protected FactoryEntry<T> entry;
	protected T node;

	public SlotView(ScreenManager context, SlotHost<T> host, int slotMode, Processable<?> source) {
		super(context);
		this.host = host;
		this.slotMode = slotMode;
		this.source = source;
	}

	/**
	 * Binds the slot to a channel; a null mode keeps the slot at mode 0.
	 */
	public void setup(Channel channel, ChannelController<?> controller, String key, ValueModel<Integer> mode) {
		if (this.mode != null) {
			this.mode.removeListener(this);
		}
		this.channel = channel;
		this.controller = controller;
		this.key = key;
		this.mode = mode;
		if (mode != null) {
			mode.addListener(this);
		}
		rebuild();
	}

	@Override
	public final void dataChanged(Integer value, Object source) {
		rebuild();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void rebuild() {
		final int type = ValueModel.resolve(mode, 0);
		final ProcessorFactory factory = ((LicenseContext) context.engine.getContext()).processors;
		final FactoryEntry<T> next = host.createContent(factory, Option.of(key, type), slotMode);

		if (node != null) {
			removeChild(node);
			node.dispose();
		}
		entry = next;
		node = next == null || source.getProcessing() == null ? null : next.create(context);
		if (node == null) {
			return;
		}
		addChild(node);
		((NodeBase) node).bind(source.getProcessing(), channel, controller);
		requestLayout();
	}

	@Override
	public void dispose() {
		if (mode != null) {
			mode.removeListener(this);
		}
		super.dispose();
	}

	/**
	 * A slot whose node keeps its preferred height unless its entry opens expanded.
	 */
	public static final class Entry<T extends NodeBase<?>> extends SlotView<T> {

		public Entry(ScreenManager context, SlotHost<T> host, int slotMode, Processable<?> source) {
			super(context, host, slotMode, source);
		}

		@Override
		public void onBoundsChanged() {
			if (node == null) {
				return;
			}
			float height = boundsHeight;
			if (!entry.expanded && node.position.y > 0f) {
				height = Math.min(node.position.y, boundsHeight);
			}
			node.layout(boundsX, boundsY, boundsWidth, height);
		}
	}

	/**
	 * A slot whose node fills the whole slot.
	 */
	public static final class Plain<T extends NodeBase<?>> extends SlotView<T> {

		public Plain(ScreenManager context, SlotHost<T> host, int slotMode, Processable<?> source) {
			super(context, host, slotMode, source);
		}

		@Override
		public void onBoundsChanged() {
			if (node != null) {
				node.layout(boundsX, boundsY, boundsWidth, boundsHeight);
			}
		}
	}
}
