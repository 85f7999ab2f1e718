/*
 * Combines an Rta plot with a FrequencyAxis that frames it with a grid, lines and labels. update
 * reads the horizontal scale from the controller's bus router, gives it and the shared dB range to
 * the axis, and points the Rta at the controller's RTA source. layout must run the axis first,
 * because the axis computes the plot rectangle that the Rta then fills. draw paints the grid, then
 * the data, then the axis lines and labels on top.
 */
package blob.add;

import blob.widgets.Container;
import blob.stage.ScreenManager;
import blob.render.SpriteRenderer;
import blob.style.ColorValue;
import blob.mixer20.ChannelController;

/**
 * Common spectrum analyzer view with an {@link Rta} renderer and a diagram axis.
 */
public class AnalyzerView extends Container<Rta> {

	public final FrequencyAxis axis;

	/**
	 * Frequency labels are always requested (second argument true); only the level labels are
	 * optional.
	 */
	public AnalyzerView(ScreenManager context, boolean drawLevelLabels) {
		super(context, new Rta(context));
		axis = new FrequencyAxis(context, true, drawLevelLabels);
	}

	public void update(ChannelController<?> controller) {
		ColorValue frequencyScale = controller.busRouter.getXScale();
		axis.setScales(frequencyScale, Rta.DB_RANGE);
		content.setFrame(controller.rtaSource, frequencyScale);
	}

	@Override
	public void dispose() {
		axis.dispose();
		super.dispose();
	}
	
	@Override
	public final void updateListeners() {
		axis.updateListeners();
		super.updateListeners();
	}
	
	@Override
	public void draw(SpriteRenderer batch, float parentAlpha) {
		// A disabled view skips the axis as well as the data.
		if(!enabled) return;
		axis.grid.draw(batch, parentAlpha);
		content.draw(batch, parentAlpha);
		axis.draw(batch, parentAlpha);
	}
	
	@Override
	public void layout(float x, float y, float width, float height) {
		boundsX = x;  boundsY = y;
		boundsWidth = width;  boundsHeight = height;
		
		// Layout axis first, then fit RTA into its plot area:
		axis.layout(x, y, width, height);
		// These plot-rectangle fields are set by axis.layout, so reading them before that call
		// would give stale or zero values.
		float dx = axis.left;
		float dy = axis.top;
		float dw = axis.width;
		float dh = axis.height;
		content.layout(dx, dy, dw, dh);
	}
}
