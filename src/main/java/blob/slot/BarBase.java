package blob.slot;

import blob.button.Button;
import blob.channel.Channel;
import blob.channel2.WidgetBase;
import blob.clrouting.Dimens;
import blob.effect.Processable;
import blob.effects.OverviewScreen;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the bar of a processor slot on the overview: a bypass switch, the slot's view, whose
 * node the console's factory makes for the slot's mode, and overlays drawn over that view. A
 * compact bar shows only the view.
 *
 * @param <T> type of the nodes of the slot
 */
public abstract class BarBase<T extends NodeBase<?>> extends WidgetBase implements SlotHost<T>, Processable<Object> {

	/**
	 * The switch that shows and flips the bypass of the slot's processing.
	 */
	public static final class BypassSwitch extends Button.Indicator {
		public BypassSwitch(ScreenManager context) {
			super(context);
		}

		public void setState(ValueModel<Boolean> state) {
			bind(state);
		}
	}

	protected final ChannelController<?> host;
	protected final BypassSwitch bypassSwitch;
	protected final SlotView<T> view;
	protected Channel channel;
	protected OverviewScreen parent;
	private final List<Widget> overlays = new ArrayList<>();
	private boolean compact;
	private boolean locked;

	public BarBase(ScreenManager context) {
		super(context);
		this.host = dataKey;
		this.bypassSwitch = new BypassSwitch(context);
		addChild(bypassSwitch);
		this.view = createPlainView();
		addChild(view);
	}

	/**
	 * The view that holds the slot's node.
	 */
	public abstract SlotView<T> createPlainView();

	/**
	 * Binds the bar to the channel, for the channel's own slot.
	 */
	public abstract void bindChannel(Channel channel, ChannelController<?> controller);

	/**
	 * Shows the processing given; a bar that shows nothing of it keeps this.
	 */
	public void setValue(Object value) {
	}

	/**
	 * Places the bar's own controls: next to the bypass switch or docked around the view.
	 */
	public void attachLayout(DockLayout dock, SpacedLayout spaced) {
	}

	/**
	 * Sets up the view for the slot of the given key, whose node follows the mode.
	 */
	protected final void attachSlot(String key, ValueModel<Integer> mode, Channel channel, ChannelController<?> controller) {
		this.channel = channel;
		view.setup(channel, controller, key, mode);
	}

	/**
	 * Adds a widget drawn over the slot's view, in the view's bounds.
	 */
	protected final void addOverlay(Widget overlay) {
		overlays.add(overlay);
		addChild(overlay);
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
		bypassSwitch.setVisible(!compact);
		if (boundsWidth > 0) onBoundsChanged();
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
		bypassSwitch.setEnabled(!locked);
	}

	@Override
	public void attach(OverviewScreen screen) {
		this.parent = screen;
	}

	@Override
	public void update(Channel channel, ChannelController<?> controller) {
		this.channel = channel;
		bindChannel(channel, controller);
		setValue(getProcessing());
	}

	@Override
	public void onBoundsChanged() {
		if (compact) {
			view.layout(boundsX, boundsY, boundsWidth, boundsHeight);
		} else {
			DockLayout dock = new DockLayout(Dimens.spacing);
			SpacedLayout row = new ListBuilder(0, Dimens.spacing);
			row.addChild(bypassSwitch);
			attachLayout(dock, row);
			dock.setTop(row.getLayout());
			dock.center = view;
			dock.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}
		for (Widget overlay : overlays) {
			overlay.layout(view.boundsX, view.boundsY, view.boundsWidth, view.boundsHeight);
		}
	}
}
