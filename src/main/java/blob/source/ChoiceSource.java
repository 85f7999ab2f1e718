package blob.source;

import blob.style.ColorValue;

/**
 * Supplies the scale (usually a choice list) for a parameter it owns.
 */
public interface ChoiceSource {
    ColorValue getConverter();
}
