package blob.viewport;

import com.badlogic.gdx.graphics.Camera;

import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Defines a strategy for sizing a 2D world to fit a screen viewport.
 */
public abstract class ViewportBase {

    /** Temporary vector for projection calculations */
    private final Vector3 tmpVector = new Vector3();

    /** The camera this viewport configures */
    public Camera batch;

    /** Height of the connected world area */
    public float worldHeight;

    /** Width of the connected world area */
    public float worldWidth;

    /** X offset of the screen viewport */
    public int screenX;

    /** Y offset of the screen viewport */
    public int screenY;

    /** Width of the screen viewport */
    public int screenWidth;

    /** Height of the screen viewport */
    public int screenHeight;

    /**
     * Applies this viewport to the camera.
     * Sets the GL viewport and centers the camera on the world.
     */
    public final void apply() {
        // The GL viewport takes screen pixels, while the camera below is sized in world units, so
        // the world fills the view whatever its pixel size.
        HdpiUtils.glViewport(this.screenX, this.screenY, this.screenWidth, this.screenHeight);
        this.batch.viewportWidth = this.worldWidth;
        this.batch.viewportHeight = this.worldHeight;
        // Centering the camera on the world's midpoint puts world origin at the lower-left of the
        // view.
        this.batch.position.set(this.worldWidth / 2, this.worldHeight / 2, 0);
        // Camera matrices are rebuilt only here, so project results go stale if fields change
        // without apply.
        this.batch.update();
    }

    /**
     * Updates the viewport bounds when the screen is resized.
     *
     * @param screenWidth The new screen width
     * @param screenHeight The new screen height
     */
    public void update(final int screenWidth, final int screenHeight) {
        // The base keeps its current screen bounds; subclasses recompute them before applying.
        this.apply();
    }

    /**
     * Projects a vector from world space to screen space.
     *
     * @param vector The vector to transform
     * @return The transformed vector (same instance)
     */
    public final Vector2 project(final Vector2 vector) {
        // Uses a fixed z of 1 and reuses one temporary vector, so project is not reentrant across
        // threads.
        this.tmpVector.set(vector.x, vector.y, 1.0f);
        this.batch.project(this.tmpVector, this.screenX, this.screenY, this.screenWidth, this.screenHeight);
        // The argument is overwritten in place and returned, so callers lose the world
        // coordinates.
        vector.set(this.tmpVector.x, this.tmpVector.y);
        return vector;
    }

    /**
     * Sets the size of the connected world area.
     */
    public final void setWorldSize(final float worldWidth, final float worldHeight) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
    }

    /**
     * Sets the screen viewport bounds.
     */
    public final void setScreenBounds(final int screenX, final int screenY, final int screenWidth, final int screenHeight) {
        this.screenX = screenX;
        this.screenY = screenY;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
}
