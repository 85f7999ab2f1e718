package blob.mix;

import blob.device.DeviceModel;

/**
 * The mix of an input channel, by its input number.
 */
public final class InputMix extends Mix {
    public InputMix(DeviceModel device, int input) {
        super(device, null, input);
    }
}
