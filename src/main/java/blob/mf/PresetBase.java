package blob.mf;

import blob.device.BaseDevice;

public abstract class PresetBase extends BaseDevice {
    /**
     * Zero until a preset's constructor sets it.
     */
    public int voiceCount = 0;
}
