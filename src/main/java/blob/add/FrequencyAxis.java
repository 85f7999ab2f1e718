/*
 * Lays out and draws the frame of a spectrum diagram. From its bounds it computes a plot rectangle
 * (left, top, width, height) that leaves room for labels, plus seven evenly spaced horizontal
 * level lines and vertical lines at fixed frequencies. setScales stores the frequency and level
 * scales, sets the level-label texts, and lays out again if bounds are already known. Vertical
 * positions and frequency labels are computed only once a frequency scale is set. Frequency labels
 * are placed from right to left, and any label that would overlap the last visible one is hidden.
 */
package blob.add;

import blob.clrouting.Dimens;
import blob.chart.Chart;
import blob.act.TextLabel;
import blob.stage.ScreenManager;
import blob.fontcache.TextRenderer;
import blob.math.FloatUtil;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.util.ValueFormat;
import blob.style.ColorValue;
import blob.color.ColorPacking;

/**
 * Grid and axis labels for a spectrum diagram.
 * Draws level labels along the left side and frequency labels along the bottom.
 */
public final class FrequencyAxis extends Widget {
	
	/**
	 * FREQUENCIES and LABELS are parallel arrays of equal length: entry i of LABELS is the text
	 * drawn under FREQUENCIES[i].
	 */
	private static final int[] FREQUENCIES = { 20, 40, 60, 80, 100, 200, 300, 
		400, 500, 600, 800, 1000, 2000, 3000, 4000, 5000, 6000, 8000, 10000, 20000 };
	private static final String[] LABELS = { "20", "40", "60", "80", "100", 
		"200", "300", "400", "500", "600", "800", "1k", "2k", "3k", "4k", "5k",
		"6k", "8k", "10k", "20k" };
	
	/**
	 * Plot rectangle inside the bounds, written by onBoundsChanged; owners read it to place their
	 * content.
	 */
	public float left, top, width, height;
	private float gridColor;
	
	private ColorValue frequencyScale;
	private ColorValue levelScale;
	
	// Labels:
	private final boolean showFrequencyLabels;
	private final boolean showLevelLabels;
	public boolean visible;
	private final TextLabel[] frequencyLabels;
	private final TextLabel[] levelLabels;
	/**
	 * Y coordinate of each horizontal level line, starting from the bottom line at index 0.
	 */
	private final float[] levelY;
	private final float[] frequencyX = new float[LABELS.length];
	
	public final Chart grid;
	/**
	 * When true, onBoundsChanged uses the whole bounds as the plot and skips all label layout; it
	 * takes effect on the next layout.
	 */
	public boolean compact;
	
	public FrequencyAxis(ScreenManager context, 
			boolean showFrequencyLabels, boolean showLevelLabels) {
		super(context);
		grid = new Chart(context, "diagram-grid");
		gridColor = ColorPacking.parsePackedFloat(
				grid.style.get("color"));
		this.showFrequencyLabels = showFrequencyLabels;
		this.showLevelLabels = showLevelLabels;
		// Seven level lines; when level labels are shown they get one label per line.
		levelY = new float[7];
		
		// Add level & frequency labels:
		if(showFrequencyLabels) {
			frequencyLabels = new TextLabel[LABELS.length];
			for(int i = 0; i < frequencyLabels.length; i++) {
				TextLabel label = new TextLabel(context, LABELS[i], 1, 1);
				label.setSizeIndex(TextRenderer.tinySize);
				label.setTintPacked(gridColor);
				frequencyLabels[i] = label;
			}
		}
		else frequencyLabels = new TextLabel[0];
		
		if(showLevelLabels) {
			levelLabels = new TextLabel[levelY.length];
			for(int i = 0; i < levelLabels.length; i++) {
				TextLabel label = new TextLabel(context, "", 0, 1);
				label.setSizeIndex(TextRenderer.tinySize);
				label.setTintPacked(gridColor);
				levelLabels[i] = label;
			}
		}
		else levelLabels = new TextLabel[0];
	}
	
	public void setScales(ColorValue frequencyScale, ColorValue levelScale) {
		this.frequencyScale = frequencyScale;
		this.levelScale = levelScale;
		
		// Initialize level labels:
		float range = levelLabels.length - 1;
		// label i shows levelScale.denormalize(i / 6), so index 0 shows the bottom of the scale,
		// index 6 the top, and index 3 the midpoint. With no level labels, range is -1 and the
		// loop never runs.
		for(int i = 0; i < levelLabels.length; i++) {
			float level = levelScale.denormalize(i / range);
			// Level texts are formatted with zero decimals.
			String text = ValueFormat.formatFixed(level, 0, false); 
			levelLabels[i].setText(text);
		}
		
		// Make sure to update bounds:
		if(boundsWidth > 0) onBoundsChanged();
	}
	
	/** 
	 * @return vertical coordinate for a level parameter
	 */
	public float levelToY(float value) {
		// Calls need setScales first, since levelScale starts null. The clamped fraction maps 0 to
		// the bottom (top + height) and 1 to top. For example, top 10, height 100 and fraction 0.3
		// give 80.
		float fraction = FloatUtil.clamp(levelScale.normalize(value));
		return top + height - fraction * height;
	}
	
	@Override 
	public void dispose() {}
	
	@Override
	public void updateListeners() {
		super.updateListeners();
		grid.updateListeners();
		for(TextLabel label : frequencyLabels) label.updateListeners();
		for(TextLabel label : levelLabels) label.updateListeners();
	}
	
	@Override
	public void onBoundsChanged() {
		// The grid always gets the full bounds, compact or not.
		grid.layout(boundsX, boundsY, boundsWidth, boundsHeight);
		
		// When compact, no need to prepare labels:
		if(compact) {
			left = boundsX;
			top = boundsY;
			width = boundsWidth;
			height = boundsHeight;
			return;
		}
		
		final float labelHeight = 10 * Dimens.unit;
		final float labelWidth = 30 * Dimens.unit;
		
		// Compute pixel size of separate diagram:
		// e.g level labels at the left, frequency labels below plot
		float leftLabels = labelWidth * 1.1f; /* 10% more */
		float rightPadding = labelWidth * 0.5f;
		float topPadding = 10 * Dimens.unit;
		float bottomLabels = 0f;
		
		if(showLevelLabels) {
			left = boundsX + leftLabels;
			width = boundsWidth - leftLabels - rightPadding;
		}
		else {
			left = boundsX + 5 * Dimens.unit;
			width = boundsWidth - 2 * 5 * Dimens.unit;
		}
		
		// Frequency labels:
		if(showFrequencyLabels) {
			top = boundsY + topPadding;
			// The plot leaves the top padding above it and two label heights below it. Only one of
			// those label heights is used as bottomLabels when the label row is positioned.
			height = boundsHeight - topPadding - 2 * labelHeight;
			bottomLabels = labelHeight;
		}
		else {
			top = boundsY + 5 * Dimens.unit;
			height = boundsHeight - 2 * 5 * Dimens.unit;
		}
		
		// Set vertical level positions:
		float yStep = height / (levelY.length - 1);
		float j = top + height;
		for(int i = 0; i < levelY.length; i++) {
			levelY[i] = j;
			j -= yStep;
		}
		
		// Align level labels so they match the bars:
		j = top + height;
		// Each level label is centred vertically on its line and sits in the left margin at
		// boundsX.
		for(int i = 0; i < levelLabels.length; i++) {
			levelLabels[i].layout(boundsX, j - labelHeight * 0.5f, 
				labelWidth, labelHeight);
			j -= yStep;
		}
		
		// Layout frequency labels so they lie under their bars:
		if(frequencyScale == null) return;
		final float yPosition = 
			boundsY + boundsHeight - bottomLabels * 1.3f;
		for(int i = 0; i < frequencyX.length; i++) {
			float fraction = frequencyScale.normalize(FREQUENCIES[i]);
			// The frequency scale's normalize maps each frequency to a horizontal fraction of the
			// plot width.
			frequencyX[i] = left + fraction*width;
		}
		
		// Layout & hide overlapping text:
		if(frequencyLabels.length == 0) return;
		TextLabel lastVisible = null;
		final float tinySize = TextRenderer.tinySize;
		
		// Position labels from last to first:
		for(int i = frequencyLabels.length-1; i >= 0; i--) {
			TextLabel label = frequencyLabels[i];
			// Estimated text width is (characters − 1) × tinySize, so "1k" is one tinySize wide
			// and "100" is two. The label is centred on its line.
			final float labelWidth2 = (LABELS[i].length() - 1) * tinySize;
			final float labelX = frequencyX[i] - labelWidth2*0.5f;
			
			// Place first label:
			if(lastVisible == null) {
				label.layout(labelX, yPosition, labelWidth2, labelHeight);
				lastVisible = label;
				continue;
			}
			
			// Otherwise check previous visible label position:
			label.layout(labelX, yPosition, labelWidth2, labelHeight);
			
			// Skip & hide label if collides
			if(lastVisible.boundsX <= label.boundsX + label.boundsWidth) {
				label.setEnabled(false);
			}
			else { // Or show label otherwise:
				label.setEnabled(true);
				lastVisible = label;
			}
		}
	}
	
	@Override 
	public void draw(SpriteRenderer batch, float parentAlpha) {
		if(!enabled) return;
		
		// Draw horizontal level lines:
		batch.setColor(gridColor);
		for(int i = 0; i < levelY.length; i++) {
			batch.draw(whiteRegion, left, levelY[i], width, Dimens.unit);
		}
		
		// Draw vertical frequency lines:
		for(int i = 0; i < frequencyX.length; i++) {
			batch.draw(whiteRegion, frequencyX[i], top, Dimens.unit, height);
		}
		
		// Draw labels:
		if(showFrequencyLabels || showLevelLabels) {
			for(int i = 0; i < levelLabels.length; i++) {
				levelLabels[i].draw(batch, parentAlpha);
			}
			for(int i = 0; i < frequencyLabels.length; i++) {			
				frequencyLabels[i].draw(batch, parentAlpha);
			}
		}
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// Returning false means the axis never consumes a touch.
		return false;
	}
	
	@Override
	public void touchDragged(float x, float y) {}
	@Override
	public void touchUp(float x, float y, int pointer) {}
}
