package blob.icon;

import blob.act.TextLabel;
import blob.clrouting.ClickHandler;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A button drawn as its icon widget with a caption beside it; a tap released on the button tells
 * the click handler the button's click code.
 */
public class IconButton extends Effect {
	public final Widget icon;
	public final TextLabel caption;
	public int clickCode;
	public ClickHandler clickHandler;

	private boolean pressed;

	public IconButton(ScreenManager context, Widget icon, String text) {
		super(context);
		this.icon = icon;
		this.caption = new TextLabel(context, text);
		addChild(icon);
		addChild(caption);
	}

	@Override
	public void onBoundsChanged() {
		float side = Math.min(boundsWidth, boundsHeight);
		icon.layout(boundsX, boundsY, side, side);
		caption.layout(boundsX + side, boundsY, Math.max(0f, boundsWidth - side), boundsHeight);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		if (!enabled) return false;
		pressed = true;
		return true;
	}

	/**
	 * A release inside the button after a press on it is a click.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void touchUp(float x, float y, int pointer) {
		if (!pressed) return;
		pressed = false;
		if (clickHandler != null && x >= 0 && y >= 0 && x < boundsWidth && y < boundsHeight) {
			clickHandler.onClick(clickCode, null);
		}
	}
}
