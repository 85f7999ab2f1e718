/*
 * Pairs a gain property built from a colour with an on switch that the constructor leaves null.
 */
package blob.mix2;

import blob.style.ColorValue;
import blob.property.GainProperty;
import blob.property.MajorityBoolean;

public final class BusPair {
    public GainProperty primaryPort;
    public MajorityBoolean secondaryPort;

    public BusPair(ColorValue colorValue) {
        this.primaryPort = new GainProperty(colorValue);
    }
}
