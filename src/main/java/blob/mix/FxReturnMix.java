package blob.mix;

import blob.device.DeviceModel;

/**
 * The mix of an effect return: the return's number, counted in stereo pairs, and the channel
 * offset it was made for.
 */
public final class FxReturnMix extends Mix {
    public final int offset;

    public FxReturnMix(DeviceModel device, int fxReturn, int offset) {
        super(device, null, fxReturn);
        this.offset = offset;
    }
}
