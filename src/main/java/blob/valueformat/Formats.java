package blob.valueformat;

import blob.style.ColorValue;

/**
 * Scales shared by views that show a value without a scale of its own.
 */
public final class Formats {
    /**
     * The plain scale: positions are stored as they are, without steps.
     */
    public static final ColorValue DEFAULT = new ColorValue(0f);

    private Formats() {
    }
}
