package blob.setup;

import blob.processing.Processor;
import blob.unit.EffectUnit;

/**
 * Sets up an effect device: gives each of its parameter slots the processor that serves it.
 */
public class DeviceSetup {
    protected final EffectUnit device;

    public DeviceSetup(EffectUnit device) {
        this.device = device;
    }

    public void build() {
        for (int i = 0; i < device.params.length; i++) {
            if (device.slot(i).value == null) {
                device.slot(i).value = new Processor();
            }
        }
    }
}
