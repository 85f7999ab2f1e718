/*
 * Background grid for the diagrams: it holds the square plot area that DiagramBase uses as its
 * bounds, and draws evenly spaced vertical and horizontal lines over a styled chart. updateRange
 * sets how many lines there are from a style's display range. onBoundsChanged sizes the square and
 * rebuilds the line mesh, so updateRange must run first for a new count to show. Once hidden is
 * set, neither method changes the line count or the mesh.
 */
package blob.aca;

import blob.chart.Chart;
import blob.alz.StripBuilder;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.geometry.RectangleF;
import blob.style.ColorValue;
import blob.color.ColorPacking;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;

public class GridDiagram extends Widget
{
	public RectangleF fullBounds = new RectangleF();
	/**
	 * viewBounds starts out sharing fullBounds, but the constructor gives it its own object, which
	 * covers the whole widget.
	 */
	public RectangleF viewBounds = fullBounds;
	public RectangleF clipBounds = fullBounds;

	protected int lineCount;
	protected PolygonRegion gridMesh = context.game.getTextRenderer().blankRegion;
	public float minValue;
	public float maxValue;
	protected float rangeMin;
	protected float rangeMax;
	/**
	 * Display units between grid lines.
	 */
	protected float step = 10;

	boolean hidden;

	protected float color;
	final Chart gridDiagramBase;

	public GridDiagram(ScreenManager context)
	{
		super(context);

		this.viewBounds = new RectangleF();

		this.gridDiagramBase = new Chart(context, "diagram-grid");
		// The line colour comes from the chart's color style as a packed float.
		this.color = ColorPacking.parsePackedFloat(this.gridDiagramBase.style.get("color"));
	}

	public void updateRange(final ColorValue lutStyle)
	{
		if (hidden)
			return;

		this.rangeMin = lutStyle.toDisplay(0F);
		this.rangeMax = lutStyle.toDisplay(1F);

		// The range is rounded outward to multiples of step; for example, 3 to 47 with step 10
		// gives 0 to 50 and 6 lines.
		this.minValue = (float) (Math.floor(this.rangeMin / this.step) * this.step);
		this.maxValue = (float) (Math.ceil(this.rangeMax / this.step) * this.step);

		this.lineCount = (int) ((this.maxValue - this.minValue) / this.step) + 1;

		if(this.lineCount > 6)
		{
			final float step = this.step;
		}
	}

	@Override
	public void onBoundsChanged()
	{
		float x = Dimens.margin;
		float y = Dimens.margin;
		// The square's side is the shorter widget side less a margin on each side; for example,
		// 300 by 200 with margin 10 gives 180.
		float width = Math.min(this.boundsWidth, this.boundsHeight) - x * 2F;
		float height = width;

		this.fullBounds.x = x;
		this.fullBounds.y = y;
		this.fullBounds.width = width;
		this.fullBounds.height = height;

		this.viewBounds.x = 0;
		this.viewBounds.y = 0;
		this.viewBounds.width = this.boundsWidth;
		this.viewBounds.height = this.boundsHeight;

		this.gridDiagramBase.layout(
			this.boundsX, this.boundsY,
			this.boundsWidth,
			this.boundsHeight
		);

		if(this.hidden)
			return;

		// Room for lineCount vertical and lineCount horizontal lines.
		final StripBuilder lines = new StripBuilder(
			this.lineCount << 1,
			Dimens.unit * 0.35F
		);

		// Dividing by lineCount - 1 puts the first and last lines on the square's edges.
		final float notesSpace = width / (float)(this.lineCount - 1);
		final float rangeSpace = height / (float)(this.lineCount - 1);

		float xPos = x;
		float yEnd = y + height;

		// vertical lines
		for(int i = 0, n = this.lineCount; i < n; ++i)
		{
			lines.moveTo(xPos, y);
			lines.lineTo(xPos, yEnd);
			xPos += notesSpace;
		}

		// horizontal lines
		float yPos = y;
		float xEnd = x + width;
		for(int i = 0, n = this.lineCount; i < n; ++i)
		{
			lines.moveTo(x, yPos);
			lines.lineTo(xEnd, yPos);
			yPos += rangeSpace;
		}
		this.gridMesh = lines.build(
			this.whiteRegion
		);
	}

	@Override
	public void draw(SpriteRenderer renderer, float parentAlpha)
	{
		this.gridDiagramBase.draw(renderer, parentAlpha);
		renderer.setColor(color);
		renderer.draw(
			gridMesh,
			this.boundsX, this.boundsY
		);
	}

	@Override
	public final boolean touchDown(float screenX, float screenY, int pointer)
	{
		// The grid claims no touches.
		return false;
	}

	@Override
	public final void touchDragged(float screenX, float screenY)
	{

	}

	@Override
	public final void touchUp(float screenX, float screenY, int pointer)
	{

	}

	@Override
	public final void dispose()
	{
	}
}
