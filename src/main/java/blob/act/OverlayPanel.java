package blob.act;

import blob.clrouting.Dimens;
import blob.chart.Chart;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.geometry.RectangleF;
import blob.color.ColorPacking;

/**
 * A panel that displays a text with a frame drawn around it.
 */
public final class OverlayPanel extends Effect implements TextLabel.LayoutListener {

	/**
	 * The text label of the overlay
	 */
	public final TextLabel content;
	/**
	 * The frame drawn around the text
	 */
	private final Chart overlayFrame;

	public OverlayPanel(ScreenManager manager) {
		super(manager);
		this.content = new TextLabel(context, "");
		this.overlayFrame = new Chart(context, "text-overlay");
		// Tint the label with the text color of the frame
		this.content.setTintPacked(ColorPacking.toPackedFloat(overlayFrame.style.getColor("color")));
		this.content.listener = this;
		this.addChild(overlayFrame);
		this.addChild(content);
	}
	@Override
	public final void onBoundsChanged() {
		// Same padding as onLayout, so the frame grows out by exactly the inset the text got.
		float padding = Dimens.unit * 2;
		this.content.layout(boundsX + padding, boundsY + padding,
				boundsWidth - padding * 2, boundsHeight - padding * 2);
	}
	@Override
	public final void onLayout(RectangleF bounds) {
		// Frame follows the label's laid out bounds, expanded by the padding on every side.
		float padding = Dimens.unit * 2;
		this.overlayFrame.layout(bounds.x - padding, bounds.y - padding,
				bounds.width + padding * 2, bounds.height + padding * 2);
	}
}
