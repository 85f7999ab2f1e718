package blob.mixer;

import blob.settings.Setting;

/**
 * A row of on/off flags of the mixer settings, one per index.
 */
public final class FlagSet extends Setting {
    public boolean get(int index) {
        return isSet(index);
    }
}
