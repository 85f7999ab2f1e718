package blob.alz;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Builds one mesh of separate lines of a fixed width: each moveTo starts a new line, and each
 * lineTo adds a segment to it.
 */
public final class StripBuilder
{
	private final float width;

	private float[] segments;
	private int count;
	private float lastX;
	private float lastY;

	public StripBuilder(int lines, float width)
	{
		this.width = width;
		this.segments = new float[Math.max(1, lines) * 4];
	}

	public void moveTo(float x, float y)
	{
		lastX = x;
		lastY = y;
	}

	public void lineTo(float x, float y)
	{
		if ((count + 1) * 4 > segments.length)
		{
			final float[] grown = new float[segments.length * 2];
			System.arraycopy(segments, 0, grown, 0, count * 4);
			segments = grown;
		}
		final int i = count * 4;
		segments[i] = lastX;
		segments[i + 1] = lastY;
		segments[i + 2] = x;
		segments[i + 3] = y;
		count++;
		lastX = x;
		lastY = y;
	}

	/**
	 * One quad a segment, drawn with the centre texel of the region.
	 */
	public PolygonRegion build(TextureRegion region)
	{
		final float[] vertices = new float[count * 8];
		final short[] triangles = new short[count * 6];
		final float half = width * 0.5F;
		for (int s = 0; s < count; s++)
		{
			final float x1 = segments[s * 4], y1 = segments[s * 4 + 1];
			final float x2 = segments[s * 4 + 2], y2 = segments[s * 4 + 3];
			final float dx = x2 - x1, dy = y2 - y1;
			final float len = (float) Math.sqrt(dx * dx + dy * dy);
			float nx = 0F, ny = 0F;
			if (len > 0F)
			{
				nx = -dy / len * half;
				ny = dx / len * half;
			}
			final int v = s * 8;
			vertices[v] = x1 + nx;
			vertices[v + 1] = y1 + ny;
			vertices[v + 2] = x1 - nx;
			vertices[v + 3] = y1 - ny;
			vertices[v + 4] = x2 + nx;
			vertices[v + 5] = y2 + ny;
			vertices[v + 6] = x2 - nx;
			vertices[v + 7] = y2 - ny;
			final short a = (short) (s * 4);
			final int t = s * 6;
			triangles[t] = a;
			triangles[t + 1] = (short) (a + 1);
			triangles[t + 2] = (short) (a + 2);
			triangles[t + 3] = (short) (a + 1);
			triangles[t + 4] = (short) (a + 3);
			triangles[t + 5] = (short) (a + 2);
		}
		final PolygonRegion mesh = new PolygonRegion(region, vertices, triangles);
		final float u = (region.getU() + region.getU2()) * 0.5F;
		final float v = (region.getV() + region.getV2()) * 0.5F;
		final float[] uv = mesh.getTextureCoords();
		for (int i = 0; i < uv.length; i += 2)
		{
			uv[i] = u;
			uv[i + 1] = v;
		}
		return mesh;
	}
}
