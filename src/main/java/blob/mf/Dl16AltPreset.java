/*
 * dl16 model with six voices and larger tertiary, quaternary, middle and last groups than
 * Dl16Preset, which reports the same model name. Sizes and routes are all set before setup() runs.
 */
package blob.mf;

import blob.channel.Channel;
import blob.panel.DefaultPanel;
import blob.device.DeviceSpec;

public final class Dl16AltPreset extends PresetBase {

    public Dl16AltPreset() {
        voiceCount = 6;
        primary.length = 16;
        secondary.length = 2;
        tertiary.length = 4;
        quaternary.length = 6;
        trailing.length = 6;
        middle.length = 4;
        last.length = 6;
        extra.length = 1;

        // Primary routes to trailing, quaternary and middle; secondary then shares primary's
        // routes object by reference, not a copy.
        primary.addRoute(trailing);
        primary.addRoute(quaternary);
        primary.addRoute(middle);
        secondary.routes = primary.routes;
        tertiary.addRoute(trailing);
        tertiary.addRoute(quaternary);

        setup();
    }

    @Override
    public final java.util.List<Channel> getStrips() {
        // A new list each call, in an order that differs from the type numbering, e.g. trailing
        // comes right after tertiary.
        java.util.List list = new java.util.ArrayList();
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
    public final String getModelName() {
        return "dl16";
    }
}
