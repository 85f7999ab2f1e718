package blob.layers;

/**
 * Per-batch state of the gradient layer, which draws shaded meshes with the gradient shader.
 */
public final class GradLayer {
}
