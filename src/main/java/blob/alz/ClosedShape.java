package blob.alz;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A shape filled down to its own bottom edge; it takes the size, stroke width and clip rectangle
 * of the builder it is made from.
 */
public final class ClosedShape extends ShapeBuilder
{
	/**
	 * The lowest edge of the fill; unset, the fill reaches the edge given to buildFill.
	 */
	public float bottom = Float.NaN;

	public ClosedShape(ShapeBuilder lines)
	{
		super(lines.segments, lines.width, lines.clip);
	}

	@Override
	public PolygonRegion buildFill(TextureRegion region, float edge)
	{
		return super.buildFill(region, Float.isNaN(bottom) ? edge : Math.min(bottom, edge));
	}
}
