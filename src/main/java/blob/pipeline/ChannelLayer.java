/*
 * A level section whose single level is the device's position parameter, bound with default 0.0
 * and the given color value as its format, then registered with the device.
 */
package blob.pipeline;

import blob.device3.DeviceBase;
import blob.style.ColorValue;
import blob.helper.DeviceHelper;
import blob.section.LevelSection;
import blob.model2.ValueModel;

public class ChannelLayer extends LevelSection {

    public ChannelLayer(DeviceBase<?, ?> device, ColorValue layout) {
        DeviceHelper helper = (DeviceHelper) device.helper;
        ValueModel<Float> position = device.source.bindingFactory.createFloat(helper.positionParam(), 0.0f, layout);
        setLevel(position);
        device.registry.register(position);
    }
}
