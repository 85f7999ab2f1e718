package blob.channel4;

import blob.anim.ResourcePaths;
import blob.device2.AudioDevice;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.mute.BaseMuteGroup;
import blob.param.ParamBuilder;
import blob.validate.NameField;

/**
 * Makes the mute groups of a desk: four groups, each with its mute switch and its name, keyed
 * "mgrp.1" to "mgrp.4" and registered with the desk's registry.
 */
public final class ChannelLoader {
    private static final int GROUPS = 4;

    private final AudioDevice device;

    public ChannelLoader(AudioDevice device, ResourcePaths paths) {
        this.device = device;
    }

    public BaseMuteGroup[] createChannels() {
        BaseMuteGroup[] groups = new BaseMuteGroup[GROUPS];
        HandlerRegistry registry = device.getRenderContext();
        ParamBuilder store = device.bindingFactory;
        for (int index = 0; index < groups.length; index++) {
            String prefix = "mgrp." + (index + 1);
            ValueModel<Boolean> mute = store.bind(prefix + ".mute", false);
            registry.register(mute);
            ValueModel<String> name = store.bind(prefix + ".name", "", new NameField());
            registry.register(name);
            groups[index] = new BaseMuteGroup(mute, name, index);
        }
        return groups;
    }
}
