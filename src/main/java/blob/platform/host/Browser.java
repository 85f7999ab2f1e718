package blob.platform.host;

import com.badlogic.gdx.Gdx;

/**
 * Opens web pages in the system's browser.
 */
public final class Browser {
    public Browser() {
    }

    /**
     * @return false when no browser could be opened
     */
    public static boolean open(String url) {
        return Gdx.net.openURI(url);
    }
}
