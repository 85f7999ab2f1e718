package blob.controls;

import blob.act.TextLabel;
import blob.color.Color;
import blob.color.ColorPacking;
import blob.css.CssStyles;
import blob.geometry.RectF;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A box with a text label inside it, drawn from a style: the background and the padding around the
 * text come from the style. Presses, drags and typed characters go to the on... methods.
 */
public class TextBox extends Widget {
	public final TextLabel label;
	protected CssStyles.StyleDecl style;

	public TextBox(ScreenManager context, String text, String styleClass) {
		super(context);
		label = createBorder(context, styleClass);
		applyStyle(scratch.styles.find(styleClass));
		label.setText(text);
	}

	/**
	 * The label that shows the text.
	 */
	public TextLabel createBorder(ScreenManager context, String id) {
		return new TextLabel(context, "");
	}

	public void applyStyle(CssStyles.StyleDecl style) {
		this.style = style;
	}

	public float getPadding() {
		return style == null ? 0f : style.getFloat("padding");
	}

	/**
	 * The space kept free around the text, at the left, top, right and bottom.
	 */
	public RectF getPreferredSize() {
		float pad = getPadding();
		return new RectF(pad, pad, pad, pad);
	}

	public void setText(String text) {
		label.setText(text);
	}

	public String getText() {
		return label.getText();
	}

	public void updateLayout() {
		RectF insets = getPreferredSize();
		// The label takes the box's whole height: the input field measures its cursor and selection from the box's top.
		label.layout(boundsX + insets.left, boundsY, boundsWidth - insets.left - insets.right, boundsHeight);
	}

	@Override
	public void onBoundsChanged() {
		super.onBoundsChanged();
		updateLayout();
	}

	public void drawBackground(SpriteRenderer renderer) {
		Color background = style == null ? null : style.getColor("background-color");
		if (background == null) return;
		renderer.setColor(ColorPacking.toPackedFloat(background));
		renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
	}

	@Override
	public void draw(SpriteRenderer renderer, float parentAlpha) {
		if (!isVisible()) return;
		drawBackground(renderer);
		label.draw(renderer, parentAlpha);
	}

	public boolean onTouchDown(float x, float y, int button) {
		return false;
	}

	public void onDragged(float x, float y) {
	}

	public void onTouchUp(float x, float y, int button) {
	}

	public boolean onCharTyped(char character) {
		return false;
	}

	public boolean isHoverable() {
		return true;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (!super.touchDown(screenX, screenY, pointer, button)) return false;
		return onTouchDown(screenX - boundsX, screenY - boundsY, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (!super.touchDragged(screenX, screenY, pointer)) return false;
		onDragged(screenX - boundsX, screenY - boundsY);
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (!super.touchUp(screenX, screenY, pointer, button)) return false;
		onTouchUp(screenX, screenY, button);
		return true;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return onCharTyped(character);
	}

	@Override
	public void dispose() {
		label.dispose();
		super.dispose();
	}
}
