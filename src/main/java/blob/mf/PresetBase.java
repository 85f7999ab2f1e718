package blob.mf;

import blob.device.BaseDevice;

/**
 * A DL-series console model. Its groups carry the type numbers that its layouts and packets
 * count in: primary 0, secondary 1, middle 2, quaternary 3, tertiary 4, last 5, extra 6,
 * trailing 7, auxiliary 8.
 */
public abstract class PresetBase extends BaseDevice {
    /**
     * Zero until a preset's constructor sets it.
     */
    public int voiceCount = 0;

    protected PresetBase() {
        number(primary, 0);
        number(secondary, 1);
        number(middle, 2);
        number(quaternary, 3);
        number(tertiary, 4);
        number(last, 5);
        number(extra, 6);
        number(trailing, 7);
        number(auxiliary, 8);
    }
}
