/*
 * A channel list over the inherited ENTRIES. For each entry, by position, it binds a travel
 * parameter with default 0 and dispatches it to the registry with argument 1. It then sets the
 * models in entry order and clears the selection.
 */
package blob.pipeline;

import blob.channel.ChannelList;
import blob.devices.MixerDevice;
import blob.model2.ValueModel;
import java.util.ArrayList;
import java.util.List;

public final class ListChannels extends ChannelList {

    public ListChannels(MixerDevice device) {
        super(ENTRIES);
        List<ValueModel<Float>> travels = new ArrayList<>();
        for (int i = 0; i < ENTRIES.length; i++) {
            ValueModel<Float> travel = device.controller.bindingFactory.createFloat(
                device.helper.travelParam(i), 0f, device.formats.travelFormat);
            travels.add(travel);
            device.registry.dispatch(travel, 1);
        }
        setValues(travels);
        setSelection((Object) null);
    }
}
