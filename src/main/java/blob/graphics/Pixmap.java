package blob.graphics;

import blob.color.Color;

/**
 * A libGDX pixmap that takes the program's colours, and keeps the last colour set as an RGBA int.
 */
public final class Pixmap extends com.badlogic.gdx.graphics.Pixmap {
	public int colorValue;

	public Pixmap(int width, int height, Format format) {
		super(width, height, format);
	}

	public void setColor(Color color) {
		colorValue = color.argb << 8 | color.argb >>> 24;
		setColor(colorValue);
	}

	/**
	 * Fills the rectangle with the RGBA colour.
	 */
	public void drawRect(int x, int y, int width, int height, int color) {
		setColor(color);
		fillRectangle(x, y, width, height);
	}
}
