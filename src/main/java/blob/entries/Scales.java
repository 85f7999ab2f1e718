package blob.entries;

import blob.style.ColorValue;

/**
 * The scales of the axes of a curve view: frequency across, level up.
 */
public interface Scales {
    ColorValue getXScale();

    ColorValue getYScale();
}
