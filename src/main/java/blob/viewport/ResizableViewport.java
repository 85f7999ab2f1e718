package blob.viewport;

import com.badlogic.gdx.graphics.OrthographicCamera;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

/**
 * A viewport that scales the world with a Scaling and centers it on the screen.
 */
public final class ResizableViewport extends ViewportBase {

    private Scaling viewport;

    /**
     * Creates a new resizable viewport.
     *
     * @param viewport The scaling to apply
     * @param worldWidth The world width
     * @param worldHeight The world height
     * @param batch The camera to apply viewport changes to
     */
    public ResizableViewport(final Scaling viewport, final float worldWidth, final float worldHeight, final OrthographicCamera batch) {
        this.viewport = viewport;
        this.setWorldSize(worldWidth, worldHeight);
        this.batch = batch;
    }

    @Override
    public final void update(final int screenWidth, final int screenHeight) {
        // The scaling decides the view size that keeps the world's proportions; rounding to whole
        // pixels happens just after.
        final Vector2 scaled = this.viewport.apply(this.worldWidth, this.worldHeight, screenWidth, screenHeight);
        final int viewportWidth = Math.round(scaled.x);
        final int viewportHeight = Math.round(scaled.y);

        // Center the view
        this.setScreenBounds((screenWidth - viewportWidth) / 2, (screenHeight - viewportHeight) / 2,
                viewportWidth, viewportHeight);

        // Must run after setScreenBounds so the GL viewport uses the new bounds.
        this.apply();
    }
}
