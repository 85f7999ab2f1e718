/*
 * Shows a float parameter on an arc knob sized from the knob dimensions, with the inherited title
 * label hidden and only the pin item in its menu. Pinning swaps it for a FineEditorPanel that
 * takes over its active flag, value, range, second title and offset.
 */
package blob.amf;

import blob.clrouting.Dimens;
import blob.knob.ArcKnob;
import blob.stage.ScreenManager;
import blob.menu.Handles;

/**
 * Knob popup for a float parameter; pinning it opens the fine editor instead.
 */
public final class BasicEditorPanel extends EffectPanel {

	public BasicEditorPanel(ScreenManager sm) {
		super(sm);

		titleLabel.setVisible(false);

		editor = new ArcKnob(sm);
		addChild(editor);

		setPinned(false);
	}

	@Override
	public final void buildMenu(Handles h) {
		addPinItem(h);
	}


	@Override
	public final void setPinned(boolean pin) {
		// Pinning never pins this panel: the fine editor is shown and this one hidden.
		if (pin) {
			FineEditorPanel fine = new FineEditorPanel(context);
			fine.setActive(active);

			fine.bind(value, range);
			fine.setTitle2(title2);

			fine.offset.set(offset);
			fine.show();
			hide();
			return;
		}

		super.setPinned(false);
	}


	@Override public final float fitWidth(float w) {
		return 1.4f * Dimens.knobWidth;
	}

	@Override public final float computeHeight(float w, float h) {
		return 1.3f * Dimens.knobHeight;
	}

	@Override public final void layoutContent(float x, float y, float w, float h) {
		((ArcKnob)editor).layout(x,y, w,h);
	}

	@Override
	public final void updateDisplay(Float newValue) {
		// the title label is hidden in this view
	}

	@Override
	public final void dataChanged(Object newValue, Object source) {
		Float floatVal = (Float) newValue;
	}
	
}
