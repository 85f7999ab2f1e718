package blob.shared;

import blob.device3.DeviceBase;
import blob.pipeline.SettingsFactory;

/**
 * Builds the output section of a device's strip: its link switch, trim, delay, monitor and cue
 * levels and its aux panel, as the settings factory makes them.
 */
public class DelayBuilder<T extends DeviceBase<?, ?>> extends SettingsFactory<T> {

    public DelayBuilder(T device) {
        super(device);
    }
}
