package blob.color;

public final class ColorPacking {
    //<editor-fold desc="to packed float">
    // Clearing bit 24 keeps the float's exponent below all ones, so the packed value is never NaN.

    public static float toPackedFloat(Color color) {
        // Null maps to 0.0, i.e. fully transparent black.
        return color == null ? 0 : Float.intBitsToFloat(color.argb & 0xfeffffff);
    }

    public static float rgbToPackedFloat(int r, int g, int b) {
        return Float.intBitsToFloat((0xff000000 | b << 16 | g << 8 | r) & 0xfeffffff);
    }

    public static float rgbaToPackedFloat(int r, int g, int b, int a) {
        return Float.intBitsToFloat((a << 24 | b << 16 | g << 8 | r) & 0xfeffffff);
    }
    //</editor-fold>

    public static float parsePackedFloat(String s) {
        String[] split = s == null ? new String[0] : s.split(",");
        // No value or fewer than three parts gives opaque black; a fourth part sets alpha, and non-numeric
        // parts throw.
        if (split.length < 3) return ColorPacking.rgbaToPackedFloat(0, 0, 0, 0xff);
        int r = Integer.parseInt(split[0]);
        int g = Integer.parseInt(split[1]);
        int b = Integer.parseInt(split[2]);
        int a = 0xff;
        if (split.length > 3) a = Integer.parseInt(split[3]);
        return ColorPacking.rgbaToPackedFloat(r, g, b, a);
    }

    public static Color[] copyAll(Color[] colors) {
        Color[] clone = new Color[colors.length];
        for (int i = 0; i < colors.length; i++)
            clone[i] = colors[i].copy();
        return clone;
    }

    /**
     * The same as copyAll: a new array of copies of the colors.
     */
    public static Color[] copyOf(Color[] colors) {
        return copyAll(colors);
    }

    /**
     * The alpha of the color, from 0 (clear) to 1 (opaque).
     */
    public static float alphaOf(Color color) {
        return color.getAlphaFraction();
    }

    /**
     * The luminance of the color, as {@link Color#luminance()} gives it.
     */
    public static float luminance(Color color) {
        return (float) color.luminance();
    }
}
