package blob.connection;

import blob.effect.EffectBase;
import blob.mixers.DeviceModel;

/**
 * The console of the running session: its model, the variant of that model and its name.
 */
public final class ConnectedMixer {
    public final DeviceModel device;
    public final int variant;
    public final String name;

    public ConnectedMixer(EffectBase firmware) {
        this.device = new DeviceModel(firmware.model);
        this.variant = firmware.variant;
        this.name = firmware.name;
    }
}
