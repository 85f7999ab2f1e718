/*
 * Base widget for an interactive curve plot: it owns the grid, the handle circles, the outline and
 * fill meshes, and the touch handling that drags handles. A subclass lays out its curve through
 * layoutTrack, layoutHandle, layoutUp or layoutDown. Each of these builds a ShapePair with
 * createShape, places handles with setHandle and turns the pair into meshes with setPaths. A touch
 * passes through touchDown, which picks a handle, then touchDragged, which turns the finger
 * position into fractions of bounds and calls the subclass's onHandleMove, then touchUp, which
 * clears every hit flag.
 */
package blob.aca;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.strips.SourceListener;
import blob.strips.StripListener;
import blob.mesh.ArcBuilder;
import blob.alz.ClosedShape;
import blob.alz.ShapeBuilder;
import blob.alz.ShapePair;
import blob.stage.ScreenManager;
import blob.fontcache.TextRenderer;
import blob.math.FloatUtil;
import blob.touch.GestureView;
import blob.css.CssStyles;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.geometry.PointF;
import blob.geometry.RectF;
import blob.geometry.RectangleF;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;

public abstract class DiagramBase extends Widget implements Attachable, StripListener, SourceListener
{
	/**
	 * Set by onIndexChanged or by a wrapper, and passed back by onClick.
	 */
	int index;
	Attachable  listener;

	/**
	 * The same object as grid.fullBounds, assigned in the constructor; it is the square in which
	 * values map to points.
	 */
	protected final RectangleF        bounds;
	/**
	 * Two handles by default; subclasses may replace the array with one or three.
	 */
	protected Handle[]                handles;

	/**
	 * The distance from the touch to the handle centre at touchDown, so dragging does not jump the
	 * handle onto the finger.
	 */
	private float                     dragOffsetX;
	private float                     dragOffsetY;

	// radius of a handle circle; doubled for hit testing
	protected float handleSize;
	/**
	 * Meshes start as the blank region, so draw has something to draw before the first layout.
	 */
	protected PolygonRegion lineMesh           	= context.game.getTextRenderer().blankRegion;
	private PolygonRegion      trackMesh 			= context.game.getTextRenderer().blankRegion;
	private PolygonRegion      arcMesh 		  		= context.game.getTextRenderer().blankRegion;
	protected float   lineWidth;

	private ValueModel<Boolean>   source;
	private final GestureView gesture = new GestureView(this, this, null);
	private boolean disabled;

	public final GridDiagram               grid;
	protected final HandleGroup            handleGroup = new HandleGroup();
	/**
	 * Handle styles for the bypass model's false and true values, applied by enabledListener.
	 */
	protected CssStyles.StyleDecl normalStyle;
	protected CssStyles.StyleDecl        enabledStyle;

	public DiagramBase(ScreenManager screen, boolean touchDraw)
	{
		super(screen);
		normalStyle = scratch.styles.findRule("diagram").declaration;
		enabledStyle = scratch.styles.findRule("diagram enabled").declaration;

		this.handles = new Handle[]{
			new Handle(this.handleGroup),
			new Handle(this.handleGroup)
		};
		// touchDraw only chooses the grid class.
		if (touchDraw)
			this.grid = new InteractiveGridDiagram(screen);
		else
			this.grid = new GridDiagram(screen);
		this.bounds = grid.fullBounds;

		// Outline thickness; disable thins it to 0.5 units.
		lineWidth = Dimens.unit * 1.3F;

		textRenderer = screen.game.getTextRenderer();
	}

	public final HandleGroup getHandleList()
	{
		return handleGroup;
	}

	/**
	 * Turns the widget into a passive view: the grid mesh is no longer built, the line is thinner,
	 * and handles are neither drawn nor touchable.
	 */
	public final void disable()
	{
		this.grid.hidden = true;
		lineWidth = Dimens.unit * 0.5F;
		this.disabled = true;
	}

	@Override
	public final void onIndexChanged(int index)
	{
		this.index = index;
	}

	@Override
	public final void setClickListener(Attachable clickListener)
	{
		listener = clickListener;
	}

	/**
	 * Applying the current value right away gives the handles the right style before the first
	 * change arrives.
	 */
	protected final void bindSource(ValueModel<Boolean> source)
	{
		this.source = source;
		source.addListener(enabledListener);
		enabledListener.dataChanged(source.getValue(), null);
	}

	@Override
	public void dispose()
	{
		// source is cleared, so a second dispose does nothing here.
		if (source != null)
		{
			source.removeListener(enabledListener);
			source = null;
		}
	}

	protected final ChangeListener<Boolean> enabledListener = (value, source) -> handleGroup.applyStyle(value? enabledStyle : normalStyle);

	@Override
	public void onBoundsChanged()
	{
		// bounds is the grid's fullBounds, so the grid is laid out before handleSize and
		// updateLayout read it.
		grid.layout(
			boundsX, boundsY,
			boundsWidth, boundsHeight
		);
		// The handle radius is a twentieth of the plot width, capped at 14 units; for example,
		// width 200 with a unit of 1 gives min(10, 14) = 10.
		handleSize = Math.min(bounds.width / 20F, 14F * Dimens.unit);

		final ArcBuilder arcBuilder = context.game.getTextRenderer().glyphCache;
		// The ring is rebuilt here because its size depends on handleSize, which just changed.
		arcMesh = ArcBuilder.createRing(
			handleSize,
			lineWidth * 2.6F,
			360F,
			whiteRegion
		);

		updateLayout();
	}

	/**
	 * Empty hook where subclasses compute their curve; setModelValue and onBoundsChanged call it.
	 */
	protected void updateLayout()
	{

	}

	protected void layoutUp(
		ValueModel<Float> drive,
		ValueModel<Float> range)
	{
		final float normalValue = getFraction(drive);

		// Without a range model the second handle sits a full plot height below the first.
		float rangeOffset = 1F;
		if (range != null)
		{
			rangeOffset = getDelta(drive, range);
		}

		final ShapePair pair = this.createShape(3);

		final float boundsX = this.bounds.x;
		final float boundsY = this.bounds.y;
		final float boundsHeight = this.bounds.height;
		final float boundsWidth = this.bounds.width;

		// x grows with the value, while scaleY flips y so that value 1 lies at the top of bounds.
		final float x = boundsX + scaleX(normalValue);
		final float y1 = boundsY + scaleY(normalValue);

		final PointF edgePoint = getHandlePoint(0F);
		final PointF endPoint = getEndPoint();

		// The outline starts with the top-right corner piece between getHandlePoint and
		// getEndPoint.
		pair.beginAt(edgePoint.x, edgePoint.y);
		pair.cornerAt(endPoint.x, endPoint.y);
		pair.endAt(edgePoint.x, endPoint.y);

		pair.lineTo(x, y1);
		setHandle(0, x, y1);

		// The second handle hangs straight below the first, rangeOffset plot heights lower.
		float y2 = y1 + boundsHeight * rangeOffset;
		setHandle(1, x, y2);
		pair.lineTo(x, y2);
		// The final segment runs one plot width left and one plot height down.
		pair.lineTo(x - boundsWidth, y2 + boundsHeight);

		this.setPaths(pair);
	}

	/**
	 * The top-right corner of the view area.
	 */
	protected final PointF getEndPoint()
	{
		return new PointF(
			grid.viewBounds.x + grid.viewBounds.width,
			grid.viewBounds.y
		);
	}
	/**
	 * Returns where a 45-degree line from the view's bottom-left corner meets the top or right
	 * edge, shifted by verticalOffset. For example, a 300 by 200 view with offset 0 gives (x +
	 * 200, y), and a 200 by 300 view gives (x + 200, y + 100).
	 */
	protected final PointF getHandlePoint(float verticalOffset)
	{
		if (grid.viewBounds.width > grid.viewBounds.height + verticalOffset)
		{
			// wider than tall: stay on the top edge
			return new PointF(
				grid.viewBounds.x + grid.viewBounds.width - (grid.viewBounds.width - grid.viewBounds.height) + verticalOffset,
				grid.viewBounds.y
			);
		}
		else
		{
			// otherwise stay on the right edge
			return new PointF(
				grid.viewBounds.x + grid.viewBounds.width,
				grid.viewBounds.y + (grid.viewBounds.height - grid.viewBounds.width) + verticalOffset
			);
		}
	}

	protected void layoutDown(
		ValueModel<Float> drive,
		ValueModel<Float> range)
	{
		final float normalValue = getFraction(drive);
		// Unlike layoutUp, this method needs a non-null range, because getDelta reads it.
		final float rangeOffset = getDelta(drive, range);

		final ShapePair pair = this.createShape(3);

		final float boundsX = this.bounds.x;
		final float boundsY = this.bounds.y;
		final float boundsHeight = this.bounds.height;
		final float boundsWidth = this.bounds.width;

		final float x = boundsX + scaleX(normalValue);
		final float y1 = boundsY + scaleY(normalValue);

		// The curve starts at the bottom-left corner of the view.
		pair.moveTo(
			this.grid.viewBounds.x,
			this.grid.viewBounds.y + this.grid.viewBounds.height
		);

		pair.lineTo(x, y1);
		this.setHandle(0, x, y1);

		final float y2 = y1 + boundsHeight * rangeOffset;
		// rightGap is the distance from x to the right edge of bounds, so x2 works out equal to x
		// and the second handle sits directly below the first.
		final float rightGap = boundsWidth + boundsX - x;
		final float x2 = boundsWidth + boundsX - rightGap;
		pair.lineTo(x2, y2);
		this.setHandle(1, x2, y2);

		// The edge point moves by the same offset as the second handle.
		PointF edgePoint = getHandlePoint(boundsHeight * rangeOffset);
		pair.lineTo(edgePoint.x, edgePoint.y);

		PointF endPoint = getEndPoint();
		// The end point starts its own segment.
		pair.endSegment();
		pair.endAt(endPoint.x, endPoint.y);

		this.setPaths(pair);
	}

	/**
	 * The view area widened by 1 on the left and bottom; it serves as the extent of the open path.
	 */
	protected final RectF getPlotRect()
	{
		return new RectF(
			grid.viewBounds.x - 1,
			grid.viewBounds.y,
			grid.viewBounds.x + grid.viewBounds.width,
			grid.viewBounds.y + grid.viewBounds.height + 1
		);
	}
	private RectF getGridRect()
	{
		PointF endPoint = getEndPoint();
		return new RectF(grid.viewBounds.x - 1,
			endPoint.y,
			endPoint.x,
			grid.viewBounds.y + grid.viewBounds.height + 1
		);
	}

	/**
	 * Inverted layout: the curve comes from the top-right corner to the value point, then drops to
	 * the bottom edge of bounds, and bias sets how far left it slides on the way down.
	 */
	protected final void layoutHandle(
		ValueModel<Float> drive,
		float bias,
		float feedback)
	{
		final float x;
		final float y1;

		final float normalValue = getFraction(drive);

		// Three path slots cover the straight case; a curve adds the 10 segments that curveTo is
		// asked for.
		int gridSize = 3;
		if (feedback != 0F)
			gridSize += 10;
		final ShapePair pair = this.createShape(gridSize);

		final float boundsX = this.bounds.x;
		final float boundsY = this.bounds.y;
		final float boundsHeight = this.bounds.height;

		x = boundsX + scaleX(normalValue);
		y1 = boundsY + scaleY(normalValue);

		this.setHandle(0, x, y1);

		final PointF handleGridPoint = getHandlePoint(0F);
		final PointF endPoint = getEndPoint();

		pair.beginAt(handleGridPoint.x, handleGridPoint.y);
		pair.cornerAt(endPoint.x, endPoint.y);
		pair.endAt(handleGridPoint.x, endPoint.y);

		if (feedback == 0)
		{
			pair.lineTo(x, y1);
		}
		else
		{
			// With feedback, the path first goes to the point a quarter feedback further along,
			// then curves, with its control point offset by feedback, to height lowY shifted left
			// by (lowY - y1) / bias. Both fractions are clamped.
			final float lowValue = FloatUtil.clamp(normalValue - 0.25F * feedback);
			final float highValue = FloatUtil.clamp(normalValue + 0.25F * feedback);
			pair.lineTo(boundsX + scaleX(highValue), boundsY + scaleY(highValue));

			final float lowY = boundsY + scaleY(lowValue);
			pair.curveTo(x + feedback, y1 + feedback, x - (lowY - y1) / bias, lowY, 10);
		}

		// Example: bounds.x 10, x 110 and bias 100 give x2 = 109, while bias 1 gives x2 = 10, the
		// left edge.
		final float x2 = x - (x - boundsX) / bias;
		final float y2 = boundsY + boundsHeight;
		pair.lineTo(x2, y2);
		// Raised by handleSize so the circle sits above the bottom edge instead of centred on it.
		this.setHandle(1, x2, y2 - this.handleSize);

		this.setPaths(pair);
	}

	/**
	 * Default layout: the curve rises from the view's bottom-left corner to the value point, then
	 * heads for the right edge of bounds, climbing (trackY - bounds.y) / bias on the way.
	 */
	protected final void layoutTrack(
		ValueModel<Float> drive,
		float bias,
		float feedback)
	{
		final float normalValue = getFraction(drive);

		int gridSize = 3;
		if (feedback != 0F)
			gridSize += 10;
		final ShapePair pair = this.createShape(gridSize);

		final float boundsX     = this.bounds.x;
		final float boundsY     = this.bounds.y;
		final float boundsWidth = this.bounds.width;

		final float trackX;
		final float trackY;
		trackX = boundsX + scaleX(normalValue);
		trackY = boundsY + scaleY(normalValue);

		this.setHandle(0, trackX, trackY);

		pair.moveTo(
			this.grid.viewBounds.x,
			this.grid.viewBounds.y + this.grid.viewBounds.height
		);

		if (feedback == 0)
		{
			pair.lineTo(trackX, trackY);
		}
		else
		{
			// With feedback, the line stops a quarter feedback before the value, and the curve
			// ends a quarter feedback after it, at the height the bias slope gives there; both
			// fractions are clamped.
			float leftCenterXValue = FloatUtil.clamp(normalValue - 0.25F * feedback);
			pair.lineTo(boundsX + scaleX(leftCenterXValue), boundsY + scaleY(leftCenterXValue));

			float rightCenterXValue = FloatUtil.clamp(normalValue + 0.25F * feedback);
			pair.curveTo(trackX + feedback, trackY + feedback, boundsX + scaleX(rightCenterXValue), trackY - (boundsX + scaleX(rightCenterXValue) - trackX) / bias, 10);
		}

		// Example: bounds.y 10, trackY 110 and bias 100 put the second handle at y 109 on the
		// right edge, while bias 1 puts it at 10, the top.
		this.setHandle(
			1,
			boundsX + boundsWidth,
			trackY - (trackY - boundsY) / bias
		);

		// rightCornerX is the distance from the value point to the right edge of bounds; the last
		// point lies one widget width past that edge.
		float rightCornerX = (boundsWidth - trackX + boundsX);
		float rightCornerY = trackY - (rightCornerX + this.boundsWidth) / bias;
		path_lineTo(pair, trackX + rightCornerX + this.boundsWidth, rightCornerY);

		PointF endPoint = getEndPoint();

		pair.endSegment();
		pair.endAt(endPoint.x, endPoint.y);

		this.setPaths(pair);
	}

	private static void path_lineTo(ShapePair pair, float x, float y)
	{
		pair.lineTo(x, y);
	}

	/**
	 * Maps the tone's display value into the drive's scale: one minus the drive fraction of the
	 * drive's top display value less the absolute tone display value.
	 */
	protected static float getDelta(ValueModel<Float> drive, ValueModel<Float> range)
	{
		final ColorValue driveStyle = drive.getStyle();
		final ColorValue toneStyle = range.getStyle();

		return 1F - driveStyle.fromDisplay(driveStyle.toDisplay(1F) - Math.abs(toneStyle.toDisplay(toneStyle.normalize(range.getValue()))));
	}

	protected final float scaleX(float value)
	{
		return value * this.bounds.width;
	}

	/**
	 * Flips the axis: value 1 maps to offset 0, and value 0.25 on a height of 200 maps to 150.
	 */
	protected final float scaleY(float value)
	{
		return (1F - value) * this.bounds.height;
	}

	protected static float getFraction(ValueModel<Float> drive)
	{
		return drive.getStyle().
			normalize(drive.getValue());
	}

	/**
	 * Sets the range from how far the drive's display value exceeds the display value of 1 -
	 * normalX, clamped. For example, drive 60 against 40 gives fromDisplay(20), and a drive at or
	 * below 40 gives fromDisplay(0).
	 */
	public void applyRange(
		ValueModel<Float> drive,
		ValueModel<Float> range,
		float normalX)
	{
		final ColorValue driveStyle = drive.getStyle();
		final ColorValue toneStyle = range.getStyle();

		final float max = driveStyle.toDisplay(1F - normalX);
		final float x   = driveStyle.toDisplay(driveStyle.normalize(drive.getValue()));

		float a = Math.min(x, max);
		a = toneStyle.fromDisplay(x - a);
		this.setModelValue(range, FloatUtil.clamp(a));
	}

	protected final void setModelValue(ValueModel<Float> ptr, float normalValue)
	{
		final ColorValue style = ptr.getStyle();

		// The value is snapped in the normalized range, then converted back to a model value.
		final float value = style.denormalize(style.snap(normalValue));

		// only write when the value actually changes
		if (value != ptr.getValue())
		{
			ptr.update(value, this);
		}

		// The relayout runs even without a write, so a dragged handle returns to the model's
		// value.
		this.updateLayout();
	}

	/**
	 * parts[0] becomes the outline mesh and parts[1] becomes a fill reaching down to the widget
	 * height.
	 */
	protected final void setPaths(ShapePair pair)
	{
		this.lineMesh = pair.parts[0].build(whiteRegion);
		this.trackMesh = pair.parts[1].buildFill(whiteRegion, boundsHeight);
	}

	/**
	 * gridSize sets how many path slots each builder holds; the closed shape gets one extra slot.
	 */
	protected final ShapePair createShape(int gridSize)
	{
		final ShapeBuilder lines = new ShapeBuilder(
			gridSize + 1,
			lineWidth,
			getGridRect()
		);
		final ClosedShape gridPath = new ClosedShape(lines);
		final RectF boundsPath = getPlotRect();

		gridPath.bottom = grid.viewBounds.y + grid.viewBounds.height;
		gridPath.bottom = boundsPath.bottom;

		final ShapeBuilder dashes = new ShapeBuilder(
			gridSize,
			lineWidth,
			boundsPath
		);

		return new ShapePair(dashes, gridPath);
	}

	protected abstract void onHandleMove(
		int index,
		Handle handle,
		float touchX,
		float touchY,
		float screenX,
		float screenY
	);

	public final void drawHandles(final SpriteRenderer renderer, final float parentAlpha)
	{
		this.grid.draw(renderer, parentAlpha);
	}

	private final TextRenderer textRenderer;

	@Override
	public void draw(SpriteRenderer renderer, float parentAlpha)
	{
		// Nothing is drawn until a mesh exists.
		if (this.lineMesh == null)
			return;
		final float lineX = this.boundsX;
		final float lineY = this.boundsY;

		// filled area
		renderer.setColor(handleGroup.trackColor);
		// The fill is drawn first; the outline then goes over it at depth 51.
		renderer.drawShaded(trackMesh, textRenderer.gradLayer, lineX, lineY);

		// outline
		renderer.currentSlot.depth = 51;
		renderer.setColor(handleGroup.color);
		renderer.draw(this.lineMesh, this.boundsX, this.boundsY);

		// A disabled diagram shows only its curve.
		if (disabled)
			return;

		// handle circles
		for (int i = 0, n = this.handles.length; i < n; ++i)
		{
			Handle handle = this.handles[i];

			renderer.setColor(handle.group.color);

			// Handles that setHandle placed past the bottom edge stay hidden.
			if (handle.showLabel)
			{
				renderer.draw(this.arcMesh, handle.x, handle.y);
			}
		}
	}

	@Override
	public void onClick(int screenIndex)
	{
		// The stored index is passed on, not screenIndex.
		if (this.listener != null)
			this.listener.onClick(this.index);
	}

	@Override
	public final boolean touchDown(float screenX, float screenY, int pointer)
	{
		// Returning false leaves the touch unclaimed when the widget is disabled.
		if (disabled)
			return false;

		this.gesture.press();

		// The touch is moved into the same space as handle positions, which setHandle offsets by
		// boundsX and boundsY.
		final float x = screenX + boundsX;
		final float y = screenY + boundsY;
		// The hit box is a square reaching two radii out from the centre.
		final float hitSize = this.handleSize * 2F;
		for (Handle handle : this.handles)
		{
			float x2 = handle.x + hitSize;
			float x1 = handle.x - hitSize;
			float y2 = handle.y + hitSize;
			float y1 = handle.y - hitSize;

			handle.hit = (x <= x2 && x >= x1) &&
				(y <= y2 && y >= y1);

			if (handle.hit)
			{
				this.dragOffsetX = handle.x - (screenX + boundsX);
				this.dragOffsetY = handle.y - (screenY + boundsY);
				// The first handle hit wins, and later handles are not tested.
				return true;
			}
		}
		// A miss still claims the touch, so the gesture can go on to report a click.
		return true;
	}

	@Override
	public final void touchDragged(float screenX, float screenY)
	{
		this.gesture.hitTest(screenX, screenY);

		// Adding the saved offset puts x and y back at the handle centre, in the space of bounds.
		float x = screenX + this.dragOffsetX;
		float y = screenY + this.dragOffsetY;

		// Converts the position to fractions across bounds, clamped to 0..1; for example, bounds.x
		// 10, width 200 and x 110 give 0.5. touchY is 0 at the top.
		final float touchX = Math.min(1F, Math.max(x - this.bounds.x, 0F) / this.bounds.width);
		final float touchY = Math.min(1F, Math.max(y - this.bounds.y, 0F) / this.bounds.height);

		for (int i = 0, n = this.handles.length; i < n; ++i)
		{
			final Handle handle = this.handles[i];

			if (handle.hit)
			{
				// The last two arguments are the handle centre in handle coordinates, which
				// DataDiagram compares with the other handles.
				this.onHandleMove(i, handle, touchX, touchY, this.boundsX + x, this.boundsY + y);

				// A drag that moves a handle no longer counts as a click.
				this.gesture.cancel();
				return;
			}
		}
	}

	@Override
	public final void touchUp(float screenX, float screenY, int pointer)
	{
		// Clearing the hit flags lets the model listeners relayout again.
		for (int i = 0, n = this.handles.length; i < n; ++i)
			this.handles[i].hit = false;

		this.gesture.release();
	}

	protected final void setHandle(int index, float x1, float y1)
	{
		// fewer handles may exist than points laid out
		if(index >= this.handles.length)
			return;
		Handle handle = handles[index];

		// Positions are stored with the widget offset added, matching touchDown.
		float x = boundsX + x1;
		float y = boundsY + y1;
		handle.x = x;
		handle.y = y;

		// hide the circle when it would reach past the bottom edge
		handle.showLabel = y + this.handleSize < this.boundsY + this.boundsHeight;
	}

	/**
	 * A draggable point: its position, whether a drag holds it, and the group that gives its
	 * colour.
	 */
	public static final class Handle
	{
		public float x;
		public float y;
		public boolean hit;
		final HandleGroup group;
		boolean showLabel = false;

		public Handle(HandleGroup g)
		{
			this.group = g;
		}
	}
}
