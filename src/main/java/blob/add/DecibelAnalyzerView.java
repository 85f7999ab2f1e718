/*
 * Analyzer view that uses the bar renderer and draws one horizontal level line over the plot. The
 * line's height comes from a Float value model: bindLevel registers this view as a listener and
 * places the line at once, dataChanged moves it on each change, and layout places it again after
 * the axis has recomputed the plot rectangle. A stored Spectrum is passed to the Rta again on
 * layout, so the bar heights are recomputed for the new bounds. dispose removes the model
 * listener.
 */
package blob.add;

import blob.clrouting.Dimens;
import blob.aca.ColorKeyBuilder;
import blob.stage.ScreenManager;
import blob.render.SpriteRenderer;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.fit.Spectrum;

/**
 * A specialized spectrum analyzer around {@linkplain Rta Real-Time Analyzer}.
 * Shows a level line bound to a value model.
 */
public final class DecibelAnalyzerView extends AnalyzerView 
implements ChangeListener {
	
	private Spectrum spectrum;
	private ValueModel<Float> levelSource;
	private float levelY;
	private final float colorKey;
	
	public DecibelAnalyzerView(ScreenManager context) {
		super(context, true);
		// Bar renderer:
		content.setRenderer(2);
		
		ColorKeyBuilder frameColor = new ColorKeyBuilder();
		frameColor.setStyle(scratch.styles.find("diagram enabled"));
		// Packed colour for the level line, taken from the "diagram enabled" style.
		colorKey = frameColor.value;
	}
	
	public final void bindLevel(ValueModel<Float> source) {
		this.levelSource = source;
		source.addListener(this);
		// The line is placed before the first change event, so it is right as soon as the model is
		// bound.
		updateLevelY(source.getValue());
	}
	
	@Override
	public final void update(ChannelController<?> source) {
		Rta renderer = content;
		axis.setScales(source.busRouter.getXScale(), Rta.DB_RANGE);
	}
	
	@Override
	public final void dispose() {
		super.dispose();
		// Null when bindLevel was never called, so there is no listener to remove.
		if(levelSource != null) {
			levelSource.removeListener(this);
		}
	}
	
	public final void setSpectrum(Spectrum spectrum) {
		this.spectrum = spectrum;
		content.setSpectrum(spectrum);
	}
	
	@Override
	public final void layout(float x, float y, float width, float height) {
		super.layout(x, y, width, height);
		// Bar heights are scaled by the Rta's bounds height, so the stored spectrum is applied
		// again after the new bounds are set.
		if(spectrum != null) content.setSpectrum(spectrum);
		// levelY depends on axis.top and axis.height, which super.layout has just recomputed.
		if(levelSource != null) updateLevelY(levelSource.getValue());
	}
	
	@Override
	public final void draw(SpriteRenderer batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		batch.setColor(colorKey);
		batch.draw(whiteRegion, axis.left, levelY, axis.width, Dimens.unit);
	}
	
	private void updateLevelY(Float level) {
		// The level is read as a fraction of the plot height measured from the bottom. For
		// example, level 0.25 with top 10 and height 200 gives 10 + 200 × 0.75 = 160.
		float fraction = 1f - level.floatValue();
		levelY = axis.top + axis.height * fraction;
	}
	
	@Override
	public final void dataChanged(Object level, Object ignored) {
		// The payload is cast to Float, so the bound model must deliver Float values.
		updateLevelY((Float) level);
	}
}
