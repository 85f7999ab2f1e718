package blob.alz;

import blob.geometry.RectF;
import blob.mesh.MeshBuilder;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Collects a path inside a clip rectangle and builds its mesh: a stroke of the given width, or the
 * area between the path and a bottom edge. Points outside the rectangle are moved onto its border.
 */
public class ShapeBuilder
{
	protected final int segments;
	protected final float width;
	protected final RectF clip;

	private float[] points;
	private int count;

	public ShapeBuilder(int segments, float width, RectF clip)
	{
		this.segments = segments;
		this.width = width;
		this.clip = clip;
		this.points = new float[(segments + 1) * 2];
	}

	public void moveTo(float x, float y)
	{
		count = 0;
		add(x, y);
	}

	public void lineTo(float x, float y)
	{
		add(x, y);
	}

	/**
	 * A quadratic curve from the last point through the control point to (x, y), in the given
	 * number of steps.
	 */
	public void curveTo(float controlX, float controlY, float x, float y, int steps)
	{
		if (count == 0)
		{
			add(x, y);
			return;
		}
		final float startX = points[(count - 1) * 2];
		final float startY = points[(count - 1) * 2 + 1];
		for (int i = 1; i <= steps; i++)
		{
			final float t = i / (float) steps;
			final float u = 1F - t;
			add(u * u * startX + 2F * u * t * controlX + t * t * x,
				u * u * startY + 2F * u * t * controlY + t * t * y);
		}
	}

	public final int size()
	{
		return count;
	}

	private void add(float x, float y)
	{
		if ((count + 1) * 2 > points.length)
		{
			final float[] grown = new float[Math.max(points.length * 2, (count + 1) * 2)];
			System.arraycopy(points, 0, grown, 0, count * 2);
			points = grown;
		}
		points[count * 2] = Math.min(Math.max(x, clip.left), clip.right);
		points[count * 2 + 1] = Math.min(Math.max(y, clip.top), clip.bottom);
		count++;
	}

	/**
	 * The stroke along the path.
	 */
	public PolygonRegion build(TextureRegion region)
	{
		return fill(new MeshBuilder(Math.max(0, count - 1), width), 0F, region);
	}

	/**
	 * The area between the path and the bottom edge.
	 */
	public PolygonRegion buildFill(TextureRegion region, float bottom)
	{
		return fill(new MeshBuilder(Math.max(0, count - 1)), bottom, region);
	}

	private PolygonRegion fill(MeshBuilder mesh, float bottom, TextureRegion region)
	{
		mesh.cursor = bottom;
		for (int i = 0; i < count; i++)
		{
			if (i == 0)
				mesh.moveTo(points[0], points[1]);
			else
				mesh.lineTo(points[i * 2], points[i * 2 + 1]);
		}
		return mesh.build(region);
	}
}
