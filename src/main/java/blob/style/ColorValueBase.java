package blob.style;

/**
 * A scale whose name, default position and flags its owner may set after making it.
 */
public class ColorValueBase extends ColorValue {
    public String label;
    public float defaultValue;
    public int flags;
    /**
     * How a view shows values on the scale, by the number the scale's owner gives it.
     */
    public int displayType;

    public ColorValueBase(float step) {
        super(step);
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public float getDefault() {
        return defaultValue;
    }

    @Override
    public int getFlags() {
        return flags;
    }
}
