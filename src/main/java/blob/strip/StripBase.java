package blob.strip;

import blob.act.TextLabel;
import blob.button.Button;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.context.Context;
import blob.device.DeviceTable;
import blob.devices.DeviceBlock;
import blob.editors.Chooser;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.mixer20.ChannelController;
import blob.scene2.LayoutNode;
import blob.selection.SlotSelection;
import blob.stage.ScreenManager;
import blob.widgets.ListItem;

/**
 * A row of an insert list for one effect rack slot: the slot's selector, then a left and a right
 * insert, each a label, a chooser of its source and a button; update binds the row to its slot.
 */
public abstract class StripBase extends ListItem {

	protected final ChannelController<?> controller;
	protected final TextLabel labelLeft = new TextLabel(context, "");
	protected final TextLabel labelRight = new TextLabel(context, "");
	protected final SlotSelector selector = new SlotSelector(context);
	protected final Spacing layoutSpacing = new Spacing();
	protected Button insertLeft;
	protected Button insertRight;
	protected Chooser insertSlotLeft;
	protected Chooser insertSlotRight;
	protected SlotSelection selection;

	public StripBase(ScreenManager context) {
		super(context);
		this.controller = new Context(context).mixService.player;
		addChild(selector);
		addChild(labelLeft);
		addChild(labelRight);
	}

	/**
	 * Binds the row to the slot picked; clicks on the slot's selector go to the host.
	 */
	public abstract void update(SlotSelection parameters, Attachable host);

	/**
	 * Adds the rows a strip shows below its inserts.
	 */
	public abstract void buildLayout(ListBuilder builder);

	protected void selectSlot(SlotSelection selection) {
		this.selection = selection;
	}

	@Override
	public LayoutNode buildLayout() {
		ListBuilder column = new ListBuilder(0, layoutSpacing.value);
		column.addChild(selector);
		addInsert(column, labelLeft, insertSlotLeft, insertLeft);
		addInsert(column, labelRight, insertSlotRight, insertRight);
		buildLayout(column);
		return column.getLayout();
	}

	private static void addInsert(ListBuilder column, TextLabel label, Chooser slot, Button button) {
		column.addChild(label);
		DockLayout row = new DockLayout(Dimens.gap);
		row.center = slot;
		if (button != null) {
			row.setRight(button);
		}
		column.addChild(row.getLayout());
	}

	/**
	 * The space between the rows of the strip.
	 */
	protected static final class Spacing {
		public float value = Dimens.spacing;
	}

	/**
	 * Shows the effect rack slot the row is bound to; a click tells the attachable the slot's
	 * index.
	 */
	public static final class SlotSelector extends Button {
		public int selectedIndex;
		public Attachable attachable;

		public SlotSelector(ScreenManager context) {
			super(context, "");
		}

		public void bind(DeviceBlock slot, DeviceTable<?> table) {
			setText("FX " + (slot.getDisplayNumber() + 1));
			setEnabled(true);
		}

		@Override
		public void onClick(int index) {
			super.onClick(index);
			if (attachable != null) {
				attachable.onClick(selectedIndex);
			}
		}
	}
}
