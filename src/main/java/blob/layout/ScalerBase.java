package blob.layout;

/**
 * Computes the UI scale for the display the window is on, and whether the UI is shown at that
 * scale.
 */
public abstract class ScalerBase {
    public float scale = 1f;
    public float offsetX;
    public float offsetY;
    public float distanceToTarget;
    public boolean visible = true;

    public abstract void update(float maxFactor);

    protected final void hide() {
        visible = false;
    }

    protected final void show() {
        visible = true;
    }
}
