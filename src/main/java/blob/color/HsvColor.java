/*
 * Converts between packed colors and hue, saturation and value, each kept as a float in 0..1.
 * fromColor scales bytes to fractions and derives hue from the largest component; toColor splits
 * hue into six sectors and rebuilds bytes through Color.fromRgb.
 */
package blob.color;

public final class HsvColor {
    public float hue;
    public float saturation;
    public float value;

    private HsvColor(float hue, float saturation, float value) {
        this.hue = hue;
        this.saturation = saturation;
        this.value = value;
    }

    public static HsvColor fromColor(Color color) {
        float b = (float) color.getBlue() / 255;
        float g = (float) color.getGreen() / 255;
        float r = (float) color.getRed() / 255;
        float min, max, delta;

        min = Math.min(b, Math.min(g, r));
        max = Math.max(b, Math.max(g, r));

        float saturation;
        float hue;
        float value = max;

        delta = max - min;
        // A zero maximum means black, which returns early with all fields zero before any division
        // by max or delta.
        if (max != 0)
            saturation = (delta) / max;
        else
            return new HsvColor(0, 0, 0);
        // Gray has no hue and gets 0. Otherwise the largest component picks a base of 0, 2 or 4
        // sectors plus an offset in -1..1; b=1, g=0.5, r=0 gives 0.5, then 30 degrees, then 1/12.
        if (delta == 0)
            hue = 0;
        else if (b == max)
            hue = (g - r) / delta;
        else if (g == max)
            hue = 2 + (r - b) / delta;
        else
            hue = 4 + (b - g) / delta;

        hue *= 60;      // degrees
        // A negative offset wraps once by adding 360 degrees, keeping hue in 0..360 before
        // scaling.
        if (hue < 0)
            hue += 360;

        // scale to 0..1
        hue /= 360;

        return new HsvColor(hue, saturation, value);
    }

    public Color toColor() {
        double r = 0.0;
        double g = 0.0;
        double b = 0.0;

        // i is the sector and f the position inside it; hue 1.0 gives i of 6, which the modulo
        // folds back to sector 0.
        final int i = (int) Math.floor(hue*6.0F);
        final double f = hue*6.0F - i;
        final double p = value * (1.0F - saturation);
        final double q = value * (1.0 - f * saturation);
        final double t = value * (1.0 - (1.0 - f) * saturation);
        switch(i % 6) {
            case 0:
                r = value;
                g = t;
                b = p;
                break;
            case 1:
                r = q;
                g = value;
                b = p;
                break;
            case 2:
                r = p;
                g = value;
                b = t;
                break;
            case 3:
                r = p;
                g = q;
                b = value;
                break;
            case 4:
                r = t;
                g = p;
                b = value;
                break;
            case 5:
                r = value;
                g = p;
                b = q;
                break;
        }

        int ri = (int) Math.round(r * 255);
        int gi = (int) Math.round(g * 255);
        int bi = (int) Math.round(b * 255);
        return Color.fromRgb(ri, gi, bi);
    }
}
