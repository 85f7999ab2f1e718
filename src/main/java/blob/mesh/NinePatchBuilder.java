package blob.mesh;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Arrays;

/**
 * Builds one mesh from flat shapes: thick lines, rectangle frames and rounded rectangles. A built
 * region keeps the builder's vertex array, so {@link #update()} moves it in place after the shapes
 * were set again with the same number of vertices.
 */
public final class NinePatchBuilder {
    private static final int CORNER_SEGMENTS = 6;

    private float[] vertices;
    private short[] triangles;
    private int vertexCount;
    private int triangleCount;
    private float[] built;

    public NinePatchBuilder(int shapes) {
        vertices = new float[Math.max(1, shapes) * 8];
        triangles = new short[Math.max(1, shapes) * 6];
    }

    public void clear() {
        vertexCount = 0;
        triangleCount = 0;
    }

    /**
     * Adds a line from the first point to the second, thickness wide and centred on the points.
     */
    public void line(float x1, float y1, float x2, float y2, float thickness) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        float nx = 0f, ny = 0f;
        if (len > 0f) {
            nx = -dy / len * thickness * 0.5f;
            ny = dx / len * thickness * 0.5f;
        }
        int first = vertexCount / 2;
        vertex(x1 + nx, y1 + ny);
        vertex(x1 - nx, y1 - ny);
        vertex(x2 + nx, y2 + ny);
        vertex(x2 - nx, y2 - ny);
        triangle(first, first + 1, first + 2);
        triangle(first + 1, first + 3, first + 2);
    }

    /**
     * Replaces the shapes with a single line, as a ray from the first point to the second.
     */
    public void setRay(float x1, float y1, float x2, float y2, float width) {
        clear();
        line(x1, y1, x2, y2, width);
    }

    /**
     * Replaces the shapes with the frame of a rectangle, its border thickness wide inside the
     * corners.
     */
    public void setBounds(float left, float bottom, float right, float top, float thickness) {
        clear();
        float t = Math.min(thickness, Math.min(right - left, top - bottom) * 0.5f);
        rect(left, bottom, right, bottom + t);
        rect(left, top - t, right, top);
        rect(left, bottom + t, left + t, top - t);
        rect(right - t, bottom + t, right, top - t);
    }

    /**
     * Adds a filled rectangle between the corners whose corners are rounded with the radius.
     */
    public void addRoundedRect(float left, float bottom, float right, float top, float radius) {
        float r = Math.max(0f, Math.min(radius, Math.min(right - left, top - bottom) * 0.5f));
        int center = vertexCount / 2;
        vertex((left + right) * 0.5f, (bottom + top) * 0.5f);
        int first = center + 1;
        corner(right - r, top - r, r, 0);
        corner(left + r, top - r, r, 90);
        corner(left + r, bottom + r, r, 180);
        corner(right - r, bottom + r, r, 270);
        int count = vertexCount / 2 - first;
        for (int i = 0; i < count; i++) {
            triangle(center, first + i, first + (i + 1) % count);
        }
    }

    /**
     * The mesh of the shapes, drawn with the centre texel of the region.
     */
    public PolygonRegion build(TextureRegion region) {
        built = Arrays.copyOf(vertices, vertexCount);
        PolygonRegion mesh = new PolygonRegion(region, built, Arrays.copyOf(triangles, triangleCount));
        float u = (region.getU() + region.getU2()) * 0.5f;
        float v = (region.getV() + region.getV2()) * 0.5f;
        float[] uv = mesh.getTextureCoords();
        for (int i = 0; i < uv.length; i += 2) {
            uv[i] = u;
            uv[i + 1] = v;
        }
        return mesh;
    }

    /**
     * Moves the last built region to the current shapes.
     */
    public void update() {
        if (built == null) {
            return;
        }
        System.arraycopy(vertices, 0, built, 0, Math.min(built.length, vertexCount));
    }

    private void rect(float left, float bottom, float right, float top) {
        int first = vertexCount / 2;
        vertex(left, bottom);
        vertex(right, bottom);
        vertex(left, top);
        vertex(right, top);
        triangle(first, first + 1, first + 2);
        triangle(first + 1, first + 3, first + 2);
    }

    private void corner(float cx, float cy, float r, float start) {
        for (int i = 0; i <= CORNER_SEGMENTS; i++) {
            double angle = Math.toRadians(start + 90.0 * i / CORNER_SEGMENTS);
            vertex(cx + (float) Math.cos(angle) * r, cy + (float) Math.sin(angle) * r);
        }
    }

    private void vertex(float x, float y) {
        if (vertexCount + 2 > vertices.length) {
            vertices = Arrays.copyOf(vertices, vertices.length * 2);
        }
        vertices[vertexCount++] = x;
        vertices[vertexCount++] = y;
    }

    private void triangle(int a, int b, int c) {
        if (triangleCount + 3 > triangles.length) {
            triangles = Arrays.copyOf(triangles, triangles.length * 2);
        }
        triangles[triangleCount++] = (short) a;
        triangles[triangleCount++] = (short) b;
        triangles[triangleCount++] = (short) c;
    }
}
