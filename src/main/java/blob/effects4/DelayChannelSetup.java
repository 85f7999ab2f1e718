/*
 * Puts a new Processor into slots 0 and 2 of the device, then runs the base build. Those slots are
 * therefore filled whenever the base build reads them.
 */
package blob.effects4;

import blob.device.ParamDevice;
import blob.processing.Processor;
import blob.setup.DeviceSetup;
import blob.unit.EffectUnit;

public final class DelayChannelSetup extends DeviceSetup {

    public DelayChannelSetup(EffectUnit audioDevice) {
        super(audioDevice);
    }

    @Override
    public final void build() {
        ((ParamDevice<?>) device).slot(0).value = new Processor();
        ((ParamDevice<?>) device).slot(2).value = new Processor();

        super.build();
    }
}
