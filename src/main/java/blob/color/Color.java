/*
 * Holds one color as a single 32-bit int with alpha in the top byte, built by static factories
 * that pack components or reorder bytes from other layouts. Getters read byte fields by shift and
 * mask and scale them to 0..1. withAlpha and copyFrom change the value in place, while copy gives
 * a separate instance.
 */
package blob.color;

import blob.serial.Label;

public final class Color {
    /** Should be called abgr */
    @Label(name = "abgr")
    public int argb;

    //<editor-fold desc="static factory methods">
    public static Color fromRgb(int r, int g, int b) {
        Color c = new Color();
        // Red goes in the low byte, green in bits 8 to 15 and blue in bits 16 to 23, with alpha
        // forced to 255. Components are not masked, so each must be within 0..255 or it spills
        // into the next byte.
        c.argb = 0xff000000 | (b << 16) | (g << 8) | r;
        return c;
    }

    public static Color fromArgb(int a, int r, int g, int b) {
        Color c = new Color();
        // Same layout as fromRgb but with the given alpha in the top byte; an alpha of 128 or more
        // sets the sign bit.
        c.argb = (a << 24) | (b << 16) | (g << 8) | r;
        return c;
    }

    public static Color fromInt(int argb) {
        Color c = new Color();
        c.argb = argb;
        return c;
    }

    public static Color fromAbgr(int abgr) {
        Color c = new Color();
        // Swaps the low byte with bits 16 to 23, keeps bits 8 to 15 and forces alpha to 255,
        // dropping the input's top byte: 0x00112233 becomes 0xff332211.
        int argb = (abgr & 0xff00) | ((abgr & 0xff)<<16) | ((abgr>>16) & 0xff) | 0xff000000;
        c.argb = argb;
        return c;
    }

    public static Color fromRgba(int rgba) {
        Color c = new Color();
        // Reverses all four bytes, so the input's low byte becomes alpha: 0x11223344 becomes
        // 0x44332211.
        int argb = (rgba>>>24) | ((rgba>>8) & 0xff00) | (((rgba>>8) & 0xff)<<16) | ((rgba & 0xff)<<24);
        c.argb = argb;
        return c;
    }
    //</editor-fold>

    //<editor-fold desc="color queries">
    public double luminance() {
        return Math.sqrt(
                Math.pow(getBlue() * 0.299, 2) +
                Math.pow(getGreen() * 0.587, 2) +
                Math.pow(getRed() * 0.114, 2)
        );
    }

    public int getBlue() {
        return argb & 0xff;
    }

    public int getGreen() {
        return (argb >> 8) & 0xff;
    }

    public int getRed() {
        return (argb >> 16) & 0xff;
    }

    public float getBlueFraction() {
        return (float) getBlue() / 255;
    }

    public float getGreenFraction() {
        return (float) getGreen() / 255;
    }

    public float getRedFraction() {
        return (float) getRed() / 255;
    }

    public float getAlphaFraction() {
        // The unsigned shift keeps an alpha of 255 positive, giving 1.0 instead of a negative
        // fraction.
        return (float) (argb >>> 24) / 255;
    }

    public Color withAlpha(int alpha) {
        // Changes this instance and returns it rather than a new Color, so every holder of this
        // object sees the new alpha; call copy first to keep the old one.
        argb = argb & 0x00ffffff | (alpha << 24);
        return this;
    }
    //</editor-fold>

    //<editor-fold desc="misc">
    public Color copy() {
        Color c = new Color();
        c.argb = this.argb;
        return c;
    }

    public void copyFrom(Color color) {
        this.argb = color.argb;
    }

    @Override
    public String toString() {
        return (argb >>> 24) + " " + getBlue() + " " + getGreen() + " " + getRed();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Color)) return false;
        Color c = (Color) obj;
        // Compares only the packed int, so two colors are equal exactly when all four bytes match.
        return c.argb == this.argb;
    }
    //</editor-fold>
}
