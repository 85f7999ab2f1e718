package blob.render;

/**
 * One layer of a frame's drawing: the batch that draws into it, and the priority and depth by
 * which the renderer orders the layers.
 */
public final class RenderSlot {
    public final SpriteRenderer batch;
    public int priority;
    public int depth;

    public RenderSlot(SpriteRenderer batch) {
        this.batch = batch;
    }
}
