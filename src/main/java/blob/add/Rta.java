/*
 * Real-time analyzer widget that turns a frame's spectrum values into normalized levels and hands
 * them to one of four renderers. setFrame picks a window of frequency bins from the horizontal
 * scale's range. applyFrame subscribes to the frame's spectrum and to the model's dB offset, and
 * sizes the levels, channel scales and renderer. Each spectrum change runs updateBins, which
 * scales each bin, adds the offset, normalizes through DB_RANGE, clamps, and calls the renderer's
 * setLevels. setSpectrum fills levels from Spectrum points instead. Dispatcher event 7 rebuilds
 * the renderer while a frame is shown.
 */
package blob.add;

import blob.aa.RingBuffer;
import blob.clrouting.Dimens;
import blob.acb.Ticker;
import blob.act.OverlayPanel;
import blob.act.TextLabel;
import blob.defer.EventBridge;
import blob.mesh.MeshBuilder;
import blob.context.Context;
import blob.stage.ScreenManager;
import blob.an.ChannelScale;
import blob.math.FloatUtil;
import blob.css.CssStyles;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.geometry.PointF;
import blob.geometry.RectangleF;
import blob.model2.ChangeListener;
import blob.style.ColorValue;
import blob.color.Color;
import blob.color.ColorPacking;
import blob.color.Gradient;
import blob.control.EntryLookupConverter;
import blob.control.FormatBinding;
import blob.ef.FloatParam;
import blob.fit.Spectrum;
import blob.motion.MotionData;
import blob.settings7.RtaModel;

/**
 * Real-Time Analyzer diagram with several styles.
 */
public final class Rta extends Widget
implements TextLabel.LayoutListener, EventBridge.EventListener, ChangeListener<float[]> {
	
	/**
	 * allocateBins calls resize before layout (through onBoundsChanged) and before setLevels, so
	 * each renderer can size its storage for the bin count before positioning.
	 */
	public interface Renderer {
		
		void attach(Rta parent);
		
		void setLevels(float[] levels);
		
		void draw(SpriteRenderer batch);
		
		void resize(int count);
		
		void layout(float x, float y, float width, float height);
		
		/**@return position for given bar data*/
		PointF pointAt(int index);
	}
	
	/**
	 * Shared level range: bins are normalized with it here, and views give it to the axis as the
	 * level scale, so lines and labels match the data.
	 */
	public static final FloatParam DB_RANGE = 
		new FloatParam(-60f, -5f, 0.1f, " dB", 1);
	
	private final RtaModel model;
	/**
	 * Frame whose spectrum drives the display; null when nothing is shown, which also makes event
	 * 7 a no-op.
	 */
	private MotionData currentFrame;
	
	/** label layer showing the frame name */
	private final OverlayPanel layer = new OverlayPanel(context);
	private Renderer renderer;
	
	public boolean brightBars = false;
	
	private ChannelScale[] channelScales = new ChannelScale[0];
	/**
	 * startBin and binCount select the window of the frame's spectrum array that is shown;
	 * applyFrame treats a binCount of 0 as the whole array.
	 */
	private int startBin = 0;
	private int binCount = 0;
	private float[] levels;
	private float dbOffset;
	
	private final EventBridge eventBus;
	/**
	 * The listener only stores the offset; it shows up in levels on the next updateBins or
	 * setSpectrum call.
	 */
	private final ChangeListener<Float> offsetListener = 
			(offset, source) -> dbOffset = offset.floatValue();
	
	public Rta(ScreenManager context) {
		super(context);
		CssStyles.StyleDecl lineStyle = scratch.styles.find("rta");
		// palette is already built by its field initializer when this runs. offsetY
		// (background-color) tints the line and bar renderers, offsetZ (color) the curve renderer,
		// and offsetX (peak-color) is read by RtaLabel.
		palette.offsetY = ColorPacking.parsePackedFloat(
			lineStyle.get("background-color"));
		palette.offsetZ = ColorPacking.parsePackedFloat(
			lineStyle.get("color"));
		palette.offsetX = ColorPacking.parsePackedFloat(
			lineStyle.get("peak-color"));
		
		layer.content.setAlign(2);
		layer.content.renderMode = 3;
		
		Context dependencies = new Context(context);
		model = dependencies.game.session.pipeline.createRtaModel();
		eventBus = dependencies.app.dispatcher;
		eventBus.subscribe(7, this);
		setRenderer(model.rendererType);
	}
	
	@Override
	public final void onEvent(int action, Object data, Object name) {
		// Rebuild renderer on event 7 while a frame is shown:
		MotionData frame = currentFrame;
		// Only action 7 matters, and only while a frame is set.
		if(action != 7 || frame == null) return;
		
		// dispose clears currentFrame and its listeners, so the frame is kept in a local.
		// applyFrame then re-subscribes and re-allocates bins for the new renderer, keeping the
		// current bin window.
		enabled = false;
		dispose();
		setRenderer(model.rendererType);
		applyFrame(frame);
		enabled = true;
	}
	
	public final void pause() {
		layer.setEnabled(false);
	}
	
	final Offset palette = new Offset();
	
	public final void setRenderer(int rendererType) {
		final Renderer renderer;
		
		// Choose implementation: 0 line, 2 bars, 3 waterfall, otherwise curve
		if(rendererType == 0) renderer = new LineRenderer();
		else if(rendererType == 2) renderer = new BarRenderer();
		else if(rendererType == 3) {
			// Brightness is read only here, so changing brightBars affects the waterfall only on
			// the next renderer rebuild.
			final float brightness = brightBars ? 1f : 0.5f;
			renderer = new WaterfallRenderer(brightness);
		}
		else renderer = new CurveRenderer();
		
		// attach runs before the renderer is stored, so it has its owner before any resize, layout
		// or draw.
		renderer.attach(this);
		this.renderer = renderer;
	}
	
	public final void setChannelMode(int mode) {
		for(ChannelScale scale : channelScales) {
			scale.setMode(mode);
		}
	}
	
	public final void setFrame(MotionData signal, ColorValue scale) {
		// The scale's ends, denormalize(0) and denormalize(1), give the lowest and highest
		// frequency shown.
		setFrameRange(signal, scale.denormalize(0f), scale.denormalize(1f));
	}
	
	public final void setFrameRange(MotionData data, float minF, float maxF) {
		// A null frame disables drawing and keeps the previous bin window.
		if(data == null) {
			enabled = false;
			return;
		}
		
		// Pick sub-range matching horizontal scale
		if(minF > 0f) {
			float[] frequencies = data.frequencies;
			for(int i = 0; i < frequencies.length; i++) {
				if(frequencies[i] >= minF) {
					startBin = i;
					break;
				}
			}
			// Compute bin count:
			int endBin = frequencies.length-1;
			// If no frequency is at or below maxF, endBin stays at the last index.
			for(int i = endBin; i >= 0; i--) {
				if(frequencies[i] <= maxF) {
					endBin = i;
					break;
				}
			}
			binCount = endBin - startBin + 1;
		}
		else {
			startBin = 0;
			binCount = data.spectrum.getValue().length;
		}
		
		applyFrame(data);
	}
	
	private void applyFrame(MotionData data) {
		// Dropping the old subscription keeps only one frame's spectrum driving the levels.
		if(currentFrame != null) currentFrame.spectrum.removeListener(this);
		currentFrame = data;
		
		// Start listening and update display
		model.dbOffsetModel.removeListener(offsetListener);
		model.dbOffsetModel.addListener(offsetListener);
		dbOffset = model.dbOffsetModel.getValue().floatValue();
		
		// Allocate bins:
		int length = binCount == 0 ? data.spectrum.getValue().length : binCount;
		allocateBins(length);
		// Levels are filled at once from the current values, so the display does not wait for the
		// first change event.
		updateBins(data.spectrum.getValue());
		data.spectrum.addListener(this);
		
		// The overlay label is bound only when the frame has an input selection; the text is "RTA:
		// " followed by the looked-up entry.
		if(data.inputSelect != null) {
			layer.content.bindText(
					new FormatBinding("RTA: %s", 
							new EntryLookupConverter(data.inputSelect)));
		}
		
		enabled = true;
	}
	
	public final void setSpectrum(Spectrum spectrum) {
		startBin = 0;
		// Spectrum points map one-to-one onto bins, so the window is reset to start at 0.
		binCount = spectrum.points.length;
		allocateBins(spectrum.points.length);
		for(int i = 0; i < spectrum.points.length; i++) {
			float level = channelScales[i].scale(spectrum.points[i].gain);
			// The offset is added before normalizing, and the clamp keeps every level inside the
			// normalized range, whatever the gain.
			levels[i] = FloatUtil.clamp(DB_RANGE.normalize(level + dbOffset));
		}
		renderer.setLevels(levels);
	}
	
	private void allocateBins(int binCount) {
		// Each call replaces levels and all channel scales; the new scales get the model's channel
		// mode at the end.
		levels = new float[binCount];
		renderer.resize(binCount);
		
		// Resize scales when number of bins change:
		ChannelScale[] next = new ChannelScale[binCount];
		for(int i = 0; i < next.length; i++) {
			next[i] = new ChannelScale();
		}
		channelScales = next;
		
		// Update bounds when size is known:
		if(boundsWidth > 0) onBoundsChanged();
		setChannelMode(model.channelMode);
	}
	
	private void updateBins(float[] values) {
		// values must hold at least startBin + binCount entries; entry i of levels comes from
		// values[startBin + i].
		for(int i = 0; i < binCount; i++) {
			float value = values[i+startBin];
			float level = channelScales[i].scale(value);
			
			levels[i] = FloatUtil.clamp(DB_RANGE.normalize(level + dbOffset));
		}
		renderer.setLevels(levels);
	}
	
	@Override
	public final void dispose() {
		layer.dispose();
		if(currentFrame != null) {
			currentFrame.spectrum.removeListener(this);
			currentFrame = null;
		}
		if(model != null) {
			model.dbOffsetModel.removeListener(offsetListener);
		}
	}
	
	@Override
	public final void updateListeners() {
		super.updateListeners();
		layer.updateListeners();
		eventBus.unsubscribe(7, this);
	}
	
	/*
	 * Layout
	 */
	
	@Override
	public final void onBoundsChanged() {
		// The renderer gets the full bounds; the overlay label takes the right half of the top
		// edge, inset by two units.
		renderer.layout(boundsX, boundsY, boundsWidth, boundsHeight);
		
		// Make label align to the top
		float layerWidth = boundsWidth / 2;
		layer.layout(boundsX + boundsWidth - layerWidth - 2*Dimens.unit, 
			boundsY, layerWidth, Dimens.thin);
	}
	
	/**
	 * RtaLabel uses the x of this point to place its marker.
	 */
	public final PointF pointAt(int dataIndex) {
		return renderer.pointAt(dataIndex);
	}
	
	/*
	 * Rendering
	 */
	
	@Override 
	public final void draw(SpriteRenderer batch, float parentAlpha) {
		if(!enabled) return;
		
		// Pass to renderer:
		renderer.draw(batch);
		
		// Draw label
		layer.draw(batch, parentAlpha);
	}
	
	@Override
	public final boolean touchDown(float x, float y, int pointer) {
		return false;
	}
	
	@Override
	public final void touchDragged(float x, float y) {}
	
	@Override
	public final void touchUp(float x, float y, int pointer) {}
	
	@Override
	public final void onLayout(RectangleF bounds) {}
	
	@Override
	public final void dataChanged(float[] value, Object source) {
		updateBins(value);
	}
	
	/**
	 * Line and curve renderers share this class: setLevels rebuilds a polyline mesh through one
	 * point per bin. Level 0 maps to the bottom (baseY + scale) and level 1 to the top (baseY);
	 * for example, y 100, height 50 and level 0.4 give 150 − 20 = 130.
	 */
	static abstract class BaseRenderer<T extends MeshBuilder> implements Renderer {
		
		Rta owner;
		int binCount;
		/** image shape */
		T shape; 
		/** region built from the shape */
		com.badlogic.gdx.graphics.g2d.PolygonRegion texture;
		
		float startX, spacing, baseY, scale;
		
		@Override
		public final void attach(Rta parent) {
			owner = parent;
			// The blank region is drawn until the first setLevels builds a mesh.
			texture = parent.context.game.getTextRenderer().blankRegion;
		}
		
		@Override
		public final void setLevels(float[] levels) {
			// Build image from current data
			shape.clear();
			float linePath = startX;
			final float baseY = this.baseY + this.scale;
			float scale = -this.scale;
			
			shape.moveTo(startX, baseY + scale * levels[0]);
			for(int i = 1; i < levels.length; i++) {
				linePath += spacing;
				shape.lineTo(linePath, baseY + scale * levels[i]);
			}
			texture = shape.build(owner.whiteRegion);
		}
		
		@Override
		public void layout(float x, float y, float width, float height) {
			startX = x; baseY = y; scale = height;
			// The first point is at x and the last at x + width; for example, 10 bins over width
			// 90 give a spacing of 10.
			spacing = width / (binCount - 1);
		}
		
		@Override
		public final PointF pointAt(int index) {
			// Gives the bin's x on the bottom edge, not its current level.
			return new PointF(startX + spacing * index, baseY + scale);
		}
	}
	
	static final class LineRenderer extends BaseRenderer<MeshBuilder> {
		
		public LineRenderer() {
			shape = new MeshBuilder(0);
		}
		
		@Override
		public final void layout(float x, float y, float width, float height) {
			// The builder's cursor is set to the plot's bottom edge before the shared layout runs.
			shape.cursor = y + height;
			super.layout(x, y, width, height);
		}

		@Override
		public final void resize(int binCount) {
			this.binCount = binCount;
			// The builder is replaced with one sized for binCount − 1 segments, one between each
			// pair of points.
			shape = new MeshBuilder(binCount - 1);
		}
		
		@Override
		public final void draw(SpriteRenderer batch) {
			batch.setColor(owner.palette.offsetY);
			// The mesh is built in absolute coordinates, so it is drawn at the origin.
			batch.draw(texture, 0f, 0f);
		}
	}
	
	static final class CurveRenderer extends BaseRenderer<MeshBuilder> {

		public CurveRenderer() {
			shape = new MeshBuilder(0, 0f);
		}
		
		@Override
		public final void resize(int binCount) {
			this.binCount = binCount;
			// Like the line renderer, but the builder also gets Dimens.unit as its second
			// argument.
			shape = new MeshBuilder(binCount - 1, Dimens.unit);
		}
		
		@Override
		public final void draw(SpriteRenderer batch) {
			batch.setColor(owner.palette.offsetZ);
			batch.draw(texture, 0f, 0f);
		}
	}
	
	static final class BarRenderer implements Renderer {
		
		RectangleF[] bars = new RectangleF[0];
		Rta owner;
		
		@Override
		public final void attach(Rta parent) {
			owner = parent;
		}

		@Override
		public final void setLevels(float[] levels) {
			for(int i = 0; i < levels.length; i++) {
				// Negative heights make bars grow upward from their bottom y; level 1 spans the
				// owner's full bounds height.
				bars[i].height = -owner.boundsHeight * levels[i];
			}
		}
		
		@Override
		public final void draw(SpriteRenderer batch) {
			batch.setColor(owner.palette.offsetY);
			for(RectangleF r : bars) {
				batch.draw(owner.whiteRegion, r.x, r.y, r.width, r.height);
			}
		}

		@Override
		public final void resize(int binCount) {
			// Resize bars array if needed:
			if(binCount == bars.length) return;
			bars = new RectangleF[binCount];
			
			// Allocate rectangles:
			for(int i = 0; i < bars.length; i++) {
				bars[i] = new RectangleF();
			}
		}

		@Override
		public final void layout(float x, float y, float width, float height) {
			float spacing = 2 * Dimens.unit;
			
			// Layout bars horizontally:
			float minBarWidth = 2 * spacing;
			// Each bar takes barWidth + 2 × spacing. With unit 1 and width 200, 20 bars give 6 (at
			// least 5, so spacing stays); 60 bars give about −0.67, so spacing drops to 0 and each
			// bar is 3.33 wide.
			float barWidth = width / bars.length - minBarWidth;
			
			// Drop spacing when bars get too narrow:
			if(barWidth < 2.5f * spacing) {
				spacing = 0f;
				barWidth = width / bars.length;
			}
			
			final float bottomY = y + height;
			for(RectangleF bar : this.bars) {
				bar.x = x + spacing;
				bar.width = barWidth;
				// Bars stay invisible until the next setLevels call.
				bar.height = 0f; // hide initially
				bar.y = bottomY;
				x += barWidth + spacing*2;
			}
		}
		
		@Override
		public final PointF pointAt(int index) {
			// Out-of-range indexes give (0, 0).
			if(index < 0 || index >= bars.length) return new PointF(0f, 0f);
			RectangleF r = bars[index];
			return new PointF(r.x + 0.5f * r.width, r.y);
		}
	}
	
	/**
	 * Scrolling waterfall: a ticker driven from draw calls pushRow, which turns the latest levels
	 * into one row of packed gradient colours. The row goes into a ring buffer of 200 rows, and
	 * draw paints all rows from the oldest one.
	 */
	static final class WaterfallRenderer implements Renderer {
		private final Gradient gradient;
		
		private Rta owner;
		/** rows of packed palette colors */
		private RingBuffer<float[]> history;
		/** levels buffer (received from RTA source) */
		private float[] levels = new float[0];
		
		private float originX, originY;
		private float binWidth, rowStep;
		private int columns;
		
		/** Pushes a new row periodically. */
		private final Ticker scroller = new Ticker(this::pushRow, 33L, 0L);
		
		public WaterfallRenderer(float brightness) {
			gradient = new Gradient(new Gradient.Stop[] {
				new Gradient.Stop(Color.fromRgb(0, 0, 0), 0f),
				new Gradient.Stop(Color.fromRgb(58, 0, 55), 0.12f),
				new Gradient.Stop(Color.fromRgb(10, 24, 128), 0.24f),
				new Gradient.Stop(Color.fromRgb(1, 84, 162), 0.36f),
				new Gradient.Stop(Color.fromRgb(42, 209, 17), 0.55f),
				new Gradient.Stop(Color.fromRgb(240, 100, 0), 0.73f),
				new Gradient.Stop(Color.fromRgb(255, 40, 30), 0.87f),
				new Gradient.Stop(Color.fromRgb(255, 255, 255), 1.0f) });
			
			// Adjust opacity
			for(Gradient.Stop stop : gradient.stops) {
				stop.color.withAlpha((int) (brightness * 255));
			}
		}
		
		/** assign rendering context */
		@Override
		public final void attach(Rta parent) {
			owner = parent;
		}
		
		@Override
		public final void setLevels(float[] levels) {
			this.levels = levels;
		}
		
		@Override
		public final void resize(int columns) {
			// Every resize discards the history and preallocates 200 rows of the new column count.
			this.columns = columns;
			
			// Hard-code memory limit to 200 rows max
			final int MAX_ROWS = 200;
			final float[][] slots = new float[MAX_ROWS][];
			for(int i = 0; i < slots.length; i++) {
				slots[i] = new float[columns];
			}
			
			// Rebuild buffer from scratch
			history = new RingBuffer<>(slots);
		}
		
		@Override
		public final void layout(float x, float y, float width, float height) {
			originX = x; originY = y;
			binWidth = width / columns;
			// The height is split into 200 rows, matching the buffer size.
			rowStep = height / 200f;
		}
		
		@Override
		public final void draw(SpriteRenderer batch) {
			// Insert new row if needed
			scroller.draw(batch, owner.whiteRegion);
			
			// Draw palette colors
			float dy = originY;
			// Rows are drawn from originY downward in screen order, starting at the readIndex that
			// pushRow sets.
			for(int row = 0; row < 200; row++) {
				float dx = originX;
				for(float color : history.next()) {
					batch.setColor(color);
					batch.draw(owner.whiteRegion, dx, dy, binWidth, rowStep);
					dx += binWidth;
				}
				dy += rowStep;
			}
		}
		
		@Override
		public final PointF pointAt(int index) {
			// Column x is computed from the owner's bounds; y is the owner's bottom edge.
			return new PointF(owner.boundsX + owner.boundsWidth / columns * index, 
					owner.boundsY + owner.boundsHeight);
		}
		
		private void pushRow() {
			// Pick row buffer
			float[] targetRow = history.obtain();
			
			// Copy palette colors
			for(int x = 0; x < levels.length; x++) {
				float level = levels[x];
				
				// Find next & prev stops:
				Gradient.Stop last = null;
				Color color = null;
				for(int i = 0; i < gradient.stops.length; i++) {
					Gradient.Stop stop = gradient.stops[i];
					// The first stop at or above the level ends the search; last holds the stop
					// before it. For example, level 0.30 lies between positions 0.24 and 0.36, so
					// p = 0.06, range = 0.12, and each channel is blended halfway. Alpha comes
					// from the lower stop.
					if(stop.position < level) {
						last = stop;
						continue;
					}
					
					// Interpolate between two stops:
					if(last == null) color = stop.color;
					else {
						float range = stop.position - last.position;
						float p = level - last.position;
						
						color = Color.fromArgb(last.color.argb >>> 24,
							(int) (last.color.getRed() 
				+ p/range * (stop.color.getRed() - last.color.getRed())), 
							(int) (last.color.getGreen() 
				+ p/range * (stop.color.getGreen() - last.color.getGreen())), 
							(int) (last.color.getBlue() 
				+ p/range * (stop.color.getBlue() - last.color.getBlue())));
					}
					break;
				}
				// A level above every stop position matches no stop, so it is drawn with colour
				// value 0; a level at or below the first position takes that stop's colour.
				if(color == null) color = Color.fromInt(0);
				targetRow[x] = ColorPacking.toPackedFloat(color);
			}
			
			// Move row to newest buffer:
			history.put(targetRow);
			// Start drawing from the oldest row:
			history.readIndex = history.nextIndex();
		}
	}
}
