package blob.act;

import blob.acb.StyleBox;
import blob.stage.ScreenManager;
import blob.css.CssStyles;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.color.ColorPacking;
import blob.color.ColorState;
import blob.node2.SignalNode;

/**
 * A {@link TextPanel} that is bound to a {@link SignalNode}.
 */
public final class BoundTextPanel extends Widget implements TextPanel {

	/**
	 * The label for displaying the text
	 */
	private final TextLabel label;
	/**
	 * The value model that should tint the panel
	 */
	private ValueModel<Integer> valueSource;
	/**
	 * The color box to show the color bound to this node.
	 */
	private final StyleBox styleBox = new StyleBox();
	/**
	* The listener that tints the color box when the value changes
	*/
	private final ValueListener valueListener = new ValueListener();

	public BoundTextPanel(ScreenManager context) {
		this(context, "");
	}
	public BoundTextPanel(ScreenManager context, String text) {
		super(context);
		this.label = new TextLabel(context, text, 0, 2);
	}
	/**
	 * Binds the display name and the color value of the given node to this panel.
	 */
	public final void bind(SignalNode node) {
		ValueModel textSource;
		if ((textSource = node.displayName()) != null) {
			this.label.bindText(textSource);
		}
		// A node without a color model leaves valueSource null, so the box keeps its default style
		// and dispose skips the listener removal.
		this.valueSource = node.resolveColor();
		if (this.valueSource != null) {
			this.valueSource.addListener(valueListener);
			// Applies the current value at once, since the listener only runs on later changes.
			this.valueListener.update(valueSource.getValue());
		}
	}
	@Override
	public final void setText(String text) {
		label.setText(text);
	}
	@Override
	public final String getText() {
		return label.getText();
	}
	@Override
	public final void dispose() {
		this.label.dispose();
		if (this.valueSource != null) {
			// Style reset and listener removal run only when a color model was bound.
			this.label.setStyle("");
			this.valueSource.removeListener(valueListener);
			this.valueSource = null;
		}
	}
	@Override
	public final void onBoundsChanged() {
		this.styleBox.layout(boundsX, boundsY, boundsWidth, boundsHeight);
		final float padding = this.styleBox.padding;
		// The label sits inside the box padding on every side: with padding 4, a 100 wide box
		// gives the label 92.
		this.label.layout(boundsX + padding, boundsY + padding, boundsWidth - padding * 2, boundsHeight - padding * 2);
	}
	@Override
	public final void draw(SpriteRenderer batch, float ox) {
		this.styleBox.draw(batch);
		this.label.draw(batch, ox);
	}
	@Override
	public final boolean touchDown(float x, float y, int pointer) {
		return false;
	}
	@Override
	public final void touchDragged(float x, float y) {

	}
	@Override
	public final void touchUp(float x, float y, int pointer) {

	}
	/**
	 * Applies the style of the current color state to the box and the label.
	 */
	final class ValueListener implements ChangeListener {

		public final void update(Integer value) {
			// The integer value indexes the style of the bound model; the cast assumes every entry
			// there is a ColorState.
			final ColorState colorState = (ColorState) BoundTextPanel.this.valueSource.getStyle().findState(value);
			// The theme selector is the state name plus " enabled", so a state named "on" resolves
			// "on enabled".
			final CssStyles.StyleDecl selector = scratch.styles.find(colorState.name + " enabled");
			BoundTextPanel.this.styleBox.bind(selector);
			BoundTextPanel.this.styleBox.setOffset(0);
			float lineTint = ColorPacking.toPackedFloat(selector.getColor("color"));
			BoundTextPanel.this.label.setTintPacked(lineTint);
		}
		@Override
		public final void dataChanged(Object value, Object source) {
			// Styles from the new value, as passed by the model.
			update((Integer) value);
		}
	}
}
