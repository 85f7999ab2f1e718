package blob.app.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

import java.util.ArrayList;
import java.util.List;

/**
 * The display the app draws to.
 */
public final class DisplayInfo {
    public DisplayInfo() {
    }

    public static int height() {
        return Gdx.graphics.getBackBufferHeight();
    }

    /**
     * What the display is, one fact a line: its size, the size drawn to, its density and its
     * pixels per inch.
     */
    public List<String> getLines() {
        final Graphics graphics = Gdx.graphics;
        final List<String> lines = new ArrayList<>();
        lines.add("Size: " + graphics.getWidth() + " x " + graphics.getHeight());
        lines.add("Buffer: " + graphics.getBackBufferWidth() + " x " + graphics.getBackBufferHeight());
        lines.add("Density: " + graphics.getDensity());
        lines.add("PPI: " + graphics.getPpiX() + " x " + graphics.getPpiY());
        return lines;
    }
}
