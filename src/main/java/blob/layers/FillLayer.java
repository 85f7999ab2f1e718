package blob.layers;

/**
 * Per-batch state of the fill layer, which draws plain shapes with the default shape shader.
 */
public final class FillLayer {
}
