package blob.mesh;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Builds a triangle strip along a path: a line of the given width, or, with no width, the band
 * between each point and the {@link #cursor} height in effect when the point was added.
 */
public final class MeshBuilder {
    public float cursor;

    private final float width;
    private float[] points;
    private int count;
    private PolygonRegion built;

    public MeshBuilder(int segments) {
        this(segments, 0f);
    }

    public MeshBuilder(int segments, float width) {
        this.width = width;
        this.points = new float[(segments + 1) * 3];
    }

    public void clear() {
        count = 0;
    }

    public void moveTo(float x, float y) {
        count = 0;
        add(x, y);
    }

    public void lineTo(float x, float y) {
        add(x, y);
    }

    private void add(float x, float y) {
        if ((count + 1) * 3 > points.length) {
            float[] grown = new float[Math.max(points.length * 2, (count + 1) * 3)];
            System.arraycopy(points, 0, grown, 0, count * 3);
            points = grown;
        }
        int i = count * 3;
        points[i] = x;
        points[i + 1] = y;
        points[i + 2] = cursor;
        count++;
    }

    /**
     * The mesh of the current path, drawn with the centre texel of the region.
     */
    public PolygonRegion build(TextureRegion region) {
        float[] vertices = new float[count * 4];
        fill(vertices);
        int segments = Math.max(0, count - 1);
        short[] triangles = new short[segments * 6];
        for (int s = 0; s < segments; s++) {
            short a = (short) (s * 2);
            int t = s * 6;
            triangles[t] = a;
            triangles[t + 1] = (short) (a + 1);
            triangles[t + 2] = (short) (a + 2);
            triangles[t + 3] = (short) (a + 1);
            triangles[t + 4] = (short) (a + 3);
            triangles[t + 5] = (short) (a + 2);
        }
        PolygonRegion mesh = new PolygonRegion(region, vertices, triangles);
        float u = (region.getU() + region.getU2()) * 0.5f;
        float v = (region.getV() + region.getV2()) * 0.5f;
        float[] uv = mesh.getTextureCoords();
        for (int i = 0; i < uv.length; i += 2) {
            uv[i] = u;
            uv[i + 1] = v;
        }
        built = mesh;
        return mesh;
    }

    /**
     * Moves every point by dx, drops the last point, and puts (x1, y1) and (x2, y2) first; the
     * mesh last built follows in place.
     */
    public void shift(float dx, float x1, float y1, float x2, float y2) {
        if (count < 2) {
            return;
        }
        for (int p = count - 1; p > 0; p--) {
            int i = p * 3;
            points[i] = points[i - 3] + dx;
            points[i + 1] = points[i - 2];
            points[i + 2] = points[i - 1];
        }
        points[0] = x1;
        points[1] = y1;
        points[2] = cursor;
        points[3] = x2;
        points[4] = y2;
        if (built != null && built.getVertices().length == count * 4) {
            fill(built.getVertices());
        }
    }

    private void fill(float[] vertices) {
        for (int p = 0; p < count; p++) {
            float x = points[p * 3], y = points[p * 3 + 1];
            int v = p * 4;
            if (width > 0f) {
                int prev = Math.max(0, p - 1), next = Math.min(count - 1, p + 1);
                float dx = points[next * 3] - points[prev * 3];
                float dy = points[next * 3 + 1] - points[prev * 3 + 1];
                float len = (float) Math.sqrt(dx * dx + dy * dy);
                float nx = 0f, ny = 0f;
                if (len > 0f) {
                    nx = -dy / len * width * 0.5f;
                    ny = dx / len * width * 0.5f;
                }
                vertices[v] = x + nx;
                vertices[v + 1] = y + ny;
                vertices[v + 2] = x - nx;
                vertices[v + 3] = y - ny;
            } else {
                vertices[v] = x;
                vertices[v + 1] = y;
                vertices[v + 2] = x;
                vertices[v + 3] = points[p * 3 + 2];
            }
        }
    }
}
