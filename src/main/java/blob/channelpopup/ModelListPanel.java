/*
 * Popup that lists one ModelButton per choice, each labelled from the matching labels entry, in a
 * scrollable two-column grid. Each button reports its index to this panel. The panel forwards that
 * index to the given Attachable and then hides itself.
 */
package blob.channelpopup;

import blob.stage.ScreenManager;
import blob.choice.Choice;
import blob.grid.FlowContainer;
import blob.grid.ScrollContainer;
import blob.layout6.LayoutBase;
import blob.layout.GridLayout;
import blob.ui3.PopupBase;
import blob.toggles.ModelButton;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel for selecting a model
 */
public final class ModelListPanel extends PopupBase implements Attachable {
	private final List<ModelButton> buttons = new ArrayList<>();
	private final FlowContainer buttonPanel = new ScrollContainer(context);
	private final Attachable clickListener;

	public ModelListPanel(ScreenManager rc, Choice<String>[] tf,
			String[] labels, Attachable an) {
		super(rc);
		setTitle("Model");
		clickListener = an;
		// labels needs at least tf.length entries. Button i takes label i and the value of choice
		// i, and onClick later passes on its index i.
		for (int i = 0; i < tf.length; i++) {
			// Name corresponding with model
			String label = labels[i];
			ModelButton btn = new ModelButton(rc, label, tf[i].getValue());
			btn.setSelectable(false);
			btn.setSize(Dimens.cellWidth * 2.5F, Dimens.cellHeight * 2);
			btn.index = i;
			btn.target = this;
			buttonPanel.addChild(btn);
			buttons.add(btn);
		}

		addChild(buttonPanel);
	}

	@Override
	public final float fitWidth(float f1) {
		// 3.1 times one button's width of 2.5 cell widths.
		return Dimens.cellWidth * 2.5F * 3.1F;
	}

	@Override
	public final float computeHeight(float f1, float f2) {
		// Builds a new grid, measures it at menuWidth, and adds five gaps to its height.
		GridLayout grid = buildGrid();
		LayoutBase layout = grid;
		grid.measure(menuWidth);
		return layout.getSize().y + Dimens.gap * 5F;
	}

	private GridLayout buildGrid() {
		GridLayout l1 = new GridLayout(2);
		for (Widget btn : buttons) {
			l1.add(btn);
		}
		l1.build();
		return l1;
	}

	@Override
	public final void layoutContent(float f1, float f2, float f3, float f4) {
		// The largest int value serves as the height, so the grid is never squeezed vertically;
		// the scroll container then gets the real bounds.
		buildGrid().layout(f1, f2, f3, 2147483647F);
		buttonPanel.setBounds(f1, f2, f3, f4);
	}

	@Override
	public final void onClick(int id) {
		clickListener.onClick(id);
		// The index is forwarded before the popup hides.
		hide();
	}
}
