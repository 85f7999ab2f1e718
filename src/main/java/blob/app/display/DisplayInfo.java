package blob.app.display;

import com.badlogic.gdx.Gdx;

/**
 * The display the app draws to.
 */
public final class DisplayInfo {
    private DisplayInfo() {
    }

    public static int height() {
        return Gdx.graphics.getBackBufferHeight();
    }
}
