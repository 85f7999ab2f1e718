package blob.mesh;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Builds meshes of circular arcs: a band of the given width whose outer edge lies on the radius,
 * from a start angle over a sweep, both in degrees, counter-clockwise.
 */
public final class ArcBuilder {
    private static final float DEFAULT_STEP = 4f;

    /**
     * The arc around the centre, with a segment for every step degrees of the sweep.
     */
    public PolygonRegion arc(float centerX, float centerY, float radius, float width, float start, float sweep,
            TextureRegion region, float step) {
        return build(centerX, centerY, radius, width, start, sweep, region, step);
    }

    /**
     * A ring around the origin over the sweep, starting at 0 degrees.
     */
    public static PolygonRegion createRing(float radius, float width, float sweep, TextureRegion region) {
        return build(0f, 0f, radius, width, 0f, sweep, region, DEFAULT_STEP);
    }

    private static PolygonRegion build(float centerX, float centerY, float radius, float width, float start,
            float sweep, TextureRegion region, float step) {
        int segments = Math.max(1, (int) Math.ceil(Math.abs(sweep) / Math.max(step, 0.1f)));
        MeshBuilder mesh = new MeshBuilder(segments, width);
        float middle = Math.max(0f, radius - width * 0.5f);
        for (int i = 0; i <= segments; i++) {
            double angle = Math.toRadians(start + sweep * i / segments);
            float x = centerX + (float) Math.cos(angle) * middle;
            float y = centerY + (float) Math.sin(angle) * middle;
            if (i == 0) {
                mesh.moveTo(x, y);
            } else {
                mesh.lineTo(x, y);
            }
        }
        return mesh.build(region);
    }
}
