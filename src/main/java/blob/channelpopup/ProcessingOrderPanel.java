/*
 * Popup for reordering a channel's processing chain through an OrderList bound to the channel's
 * "proc" parameter. A "Batch" group holds a button that first asks for Yes/No confirmation. On
 * Yes, it copies this channel's "proc" value to every strip of the same channel type whose value
 * differs.
 */
package blob.channelpopup;

import blob.stage.ScreenManager;
import blob.button.IndexedButton;
import blob.channel.Channel;
import blob.data.ObservableValue;
import blob.acu.LayoutPanel;
import blob.act.TextLabel;
import blob.layout6.ListBuilder;
import blob.lists.OrderList;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.mixer20.ChannelController;
import blob.clrouting.Dimens;

/**
 * Allows the user to reorder the processing order for a channel.
 */
public final class ProcessingOrderPanel extends PopupBase {
	private final OrderList orderList;
	/** Text label */
	private final TextLabel hintLabel = new TextLabel(context, "Drag to change order");
	/** Batch change group */
	private final LayoutPanel batchGroup = new LayoutPanel(context, "Batch");
	/** "Apply to all channels" button */
	private final IndexedButton applyAllButton = new IndexedButton(context,
			"Apply to all channels", 0);
	/** Channel type applied to */
	private final int channelType;

	public ProcessingOrderPanel(ScreenManager rc, Channel c1, final ChannelController<?> session) {
		super(rc);
		setTitle("Processing Order");
		orderList = new OrderList(rc, c1.chain);
		// Captured once at construction; the batch apply compares each strip's type with it.
		channelType = c1.info.type;
		final ObservableValue<String> proc1 = c1.params.get("proc");
		applyAllButton.target = i1 -> new MessageDialog(rc,
				"This will change the processing order of all channels of the same type, continue?")
						.setPositiveButton("Yes", i2 -> {
							for (Channel q : session.strips) {
								if (q.info.type == channelType) {
									ObservableValue<String> proc2 = q.params.get("proc");
									// Strips without a "proc" parameter, or already holding the
									// same value, are left alone. If the source channel is among
									// the strips, it matches itself and is skipped.
									if (proc2 != null && !proc2.get().equals(proc1.peek())) {
										// The panel passes itself as the change source.
										proc2.set(proc1.get(), ProcessingOrderPanel.this);
									}
								}
							}
						}).setCancelButton("No", null).show();

		orderList.bind(proc1);
		{
			batchGroup.addChild(applyAllButton);
		}

		addChild(hintLabel);
		addChild(orderList);
		addChild(batchGroup);
	}

	@Override
	public final float fitWidth(float f1) {
		// The size is fixed at 5 cells wide and 4 cells high.
		return Dimens.cellWidth * 5.0F;
	}

	@Override
	public final float computeHeight(float f1, float f2) {
		return Dimens.cellHeight * 4.0F;
	}

	@Override
	public final void layoutContent(float f1, float f2, float f3, float f4) {
		ListBuilder j1 = new ListBuilder(0, Dimens.gap);
		j1.sizeMode = 1;

		// Hint text
		j1.addChild(hintLabel);

		// Drag controller
		j1.add(orderList);

		// The button width is set on every layout pass, before the batch group is added.
		applyAllButton.setWidth(Dimens.cellWidth * 2);
		j1.addChild(batchGroup);
		j1.getLayout().layout(f1, f2, f3, f4);
	}
}
