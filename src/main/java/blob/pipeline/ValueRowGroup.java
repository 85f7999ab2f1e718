/*
 * A strip group with only a group level and an enable switch, both bound through the controller
 * and registered. The level uses the spare-level format with default 0, and the slot array is
 * empty, not null.
 */
package blob.pipeline;

import blob.devices.MixerDevice;
import blob.mixer20.ChannelController;
import blob.helper.DeviceHelper;
import blob.settings.FormatSettings;
import blob.strip.StripGroup;
import blob.taps.TapSlot;
import blob.model2.ValueModel;

public final class ValueRowGroup extends StripGroup {

    public ValueRowGroup(MixerDevice device) {
        ChannelController channelState = device.controller;
        DeviceHelper helper = device.helper;
        FormatSettings settings = (FormatSettings) device.formats;
        ValueModel<Float> posRowLevel = channelState.bindingFactory.createFloat(
            helper.levelParam(), 0f, settings.spareLevelFormat);
        setLevel(posRowLevel);
        device.registry.register(posRowLevel);
        ValueModel<Boolean> enabled = channelState.bindingFactory.createBoolean(
            helper.enabledParam(), false);
        setEnabled(enabled);
        device.registry.register(enabled);
        slots = new TapSlot[0];
    }
}
