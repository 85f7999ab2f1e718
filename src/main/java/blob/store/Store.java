package blob.store;

import blob.style.ColorValue;

/**
 * The scales and formats of a console: those every effect page uses by name, and the others
 * looked up by key. Each console sets the named ones.
 */
public abstract class Store {
    public ColorValue frequency, quality, gain, bandGain, trim, outputLevel, volume, pan;
    public ColorValue gateThreshold, gateRange, gateAttack, gateHold, gateRelease;
    public ColorValue compThreshold, compRatio, compAttack, compRelease, compMakeup;
    /**
     * The scales of a strip's input gain and of its graphic equalizer's band gains.
     */
    public ColorValue gainRange, eqRange;
    /**
     * The scales of a track's source route: the main track's, and the sends' and outputs'.
     */
    public ColorValue sourceA, sourceB;

    /**
     * The scale kept under the key, or null where the console has none.
     */
    public abstract <T extends ColorValue> T lookup(String key);

    /**
     * The format that labels a strip's index, kept under the key "index".
     */
    public ColorValue indexLabel() {
        return lookup("index");
    }
}
