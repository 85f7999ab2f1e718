package blob.panel;

import blob.button.Button;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.stage.ScreenManager;

import java.util.List;

/**
 * A row of toggle buttons of equal width, in the order given.
 */
public final class TogglePanel extends Effect {

	public final List<Button> buttons;

	public TogglePanel(ScreenManager context, List<Button> buttons) {
		super(context);
		this.buttons = buttons;
		for (Button button : buttons) {
			addChild(button);
		}
	}

	@Override
	public void onBoundsChanged() {
		int count = buttons.size();
		if (count == 0) return;
		float gap = Dimens.spacing;
		float width = (boundsWidth - gap * (count - 1)) / count;
		for (int i = 0; i < count; i++) {
			buttons.get(i).layout(boundsX + i * (width + gap), boundsY, width, boundsHeight);
		}
	}
}
