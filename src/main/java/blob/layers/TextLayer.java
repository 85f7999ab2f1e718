package blob.layers;

/**
 * Per-batch state of the text layer, which draws glyphs with the text shader.
 */
public final class TextLayer {
}
