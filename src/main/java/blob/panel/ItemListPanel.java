package blob.panel;

import blob.model2.ValueModel;
import blob.chart.Chart;
import blob.mixer20.ChannelController;
import blob.effect.Effect;
import blob.items.Bindable;
import blob.items.ItemView;
import blob.layout6.Extractor;
import blob.layout6.FlowLayout;
import blob.layout6.PairLayout;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.stage.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.VerticalScroller;
import blob.clrouting.Dimens;
import blob.widget.Widget;

/**
 * A scrollable list showing a header chart followed by one item per node of a {@link NodeGroup}.
 *
 * @param <T> type of the created items
 */
public abstract class ItemListPanel<T extends Widget & Bindable> extends Effect {

	private final Chart headerBar;
	private final ScrollPane listView;
	private Widget[] items;

	public ItemListPanel(ScreenManager context) {
		super(context);
		this.headerBar = new Chart(this.context);
		this.items = new Widget[0];
		this.listView = new VerticalScroller(this.context);
		addChild(this.listView);
	}

	/**
	 * Rebuilds the list with one item per node of the group.
	 * @param nodeGroup nodes to display
	 * @param itemSelect selection source passed to created items
	 * @param channelControl controller bound to each item
	 */
	public final void populate(NodeGroup<SignalNode> nodeGroup, ValueModel<Integer> itemSelect, ChannelController<?> channelControl) {
		// The header is re-added first so it always precedes the items.
		this.listView.clearWidgets();
		this.listView.addChild(this.headerBar);
		int itemIndex = 0;
		// Sized from the group, so items matches its node count exactly.
		Widget[] items = new Widget[nodeGroup.nodes.size()];
		for (SignalNode node : nodeGroup.nodes) {
			// createItem must return an ItemView, or this cast throws.
			ItemView item = (ItemView) createItem(this.context, itemSelect, itemIndex);
			((Bindable) item).bind(node, null, itemIndex, channelControl);
			this.listView.addChild(item);
			items[itemIndex++] = item;
		}
		this.items = items;
	}

	protected abstract T createItem(ScreenManager context, ValueModel<Integer> handler, int index);

	@Override
	public final void layout(float x, float y, float width, float height) {
		// Fixed measuring height so the content is laid out at its natural height, not the
		// viewport's.
		final float MAX_HEIGHT = 10000;
		FlowLayout items = new FlowLayout();
		for (Widget item : this.items) {
			items.addChild(item);
		}
		// Items wrap into rows that fit the given width.
		items.wrap(width);
		PairLayout contentLayout = new PairLayout(new Extractor(items.getLayout()).getLayout(), this.headerBar);
		contentLayout.getLayout();
		contentLayout.layout(x, y, width, MAX_HEIGHT);
		position.x = contentLayout.getSize().x;
		// Content height is the wrapped item height with its border, plus spacing above and below.
		position.y = contentLayout.getSize().y + Dimens.spacing * 2;
		this.listView.layout(x, y, width, height);
		this.boundsX = x;
		this.boundsY = y;
		this.boundsWidth = width;
		// Bounds height is the content height, not the viewport height passed in.
		this.boundsHeight = this.position.y;
	}

}
