package blob.render;

/**
 * What a sprite renderer draws fills and text with: the shader layer of each.
 */
public interface Renderer {
    Layer getFillLayer();

    Layer getTextLayer();
}
