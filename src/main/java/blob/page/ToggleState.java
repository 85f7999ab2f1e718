package blob.page;

import blob.device.DeviceModel;
import blob.sections.ToggleSection;

/**
 * The solo and mute page of an element of the given device.
 */
public final class ToggleState extends ToggleSection {
    public final DeviceModel device;

    public ToggleState(final DeviceModel device) {
        this.device = device;
    }
}
