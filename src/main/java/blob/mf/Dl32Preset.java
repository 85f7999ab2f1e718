/*
 * dl32 model with Dl16AltPreset's sizes except 32 primary and 8 trailing strips. Routes match the
 * dl16 presets, and setup() runs only after sizes and routes are set.
 */
package blob.mf;

import blob.channel.Channel;
import blob.panel.DefaultPanel;
import blob.device.DeviceSpec;

import java.util.ArrayList;
import java.util.List;

public final class Dl32Preset extends PresetBase {

    public Dl32Preset() {
        voiceCount = 6;
        primary.length = 32;
        secondary.length = 2;
        tertiary.length = 4;
        quaternary.length = 6;
        trailing.length = 8;
        middle.length = 4;
        last.length = 6;
        extra.length = 1;

        primary.addRoute(trailing);
        primary.addRoute(quaternary);
        primary.addRoute(middle);
        // Secondary takes primary's routes object by reference, so both groups share the same
        // routes.
        secondary.routes = primary.routes;
        tertiary.addRoute(trailing);
        tertiary.addRoute(quaternary);

        setup();
    }

    @Override
    public final List<Channel> getStrips() {
        // A new list each call, with trailing right after tertiary, unlike the type numbering.
        List list = new ArrayList();
        list.add(primary);
        list.add(secondary);
        list.add(tertiary);
        list.add(trailing);
        list.add(quaternary);
        list.add(middle);
        list.add(extra);
        list.add(last);
        return list;
    }

    @Override
    public final DeviceSpec createSpec() {
        return new DefaultPanel();
    }

    @Override
    public final String getModelName() { return "dl32"; }
}
