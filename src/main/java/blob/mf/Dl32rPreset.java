/*
 * dl32r model with 32 primary, 4 secondary, 14 trailing and 6 auxiliary strips, with tertiary and
 * extra flagged stereo. It is the only preset shown that sets auxiliary.length, which
 * ParamLayout.tailOffset tests, and the only one whose getStrips lists auxiliary, placed before
 * extra.
 */
package blob.mf;

import blob.channel.Channel;
import blob.panel.DefaultPanel;
import blob.device.DeviceSpec;

public final class Dl32rPreset extends PresetBase {

    public Dl32rPreset() {
        voiceCount = 6;
        primary.length = 32;
        secondary.length = 4;
        tertiary.length = 4;
        tertiary.stereo = true;
        quaternary.length = 6;
        trailing.length = 14;
        middle.length = 4;
        last.length = 6;
        extra.length = 1;
        extra.stereo = true;
        auxiliary.length = 6;

        primary.addRoute(trailing);
        primary.addRoute(quaternary);
        primary.addRoute(middle);
        // Secondary takes primary's routes object by reference, not a copy.
        secondary.routes = primary.routes;
        tertiary.addRoute(trailing);
        tertiary.addRoute(quaternary);
        // Quaternary, extra and trailing all route into auxiliary, on top of the routes the other
        // presets set.
        quaternary.addRoute(auxiliary);
        extra.addRoute(auxiliary);
        trailing.addRoute(auxiliary);

        setup();
    }

    @Override
    public final java.util.List<Channel> getStrips() {
        java.util.List list = new java.util.ArrayList();
        list.add(primary);
        list.add(secondary);
        list.add(tertiary);
        list.add(trailing);
        list.add(quaternary);
        list.add(middle);
        list.add(auxiliary);
        list.add(extra);
        list.add(last);
        return list;
    }

    @Override
    public final DeviceSpec createSpec() {
        return new DefaultPanel();
    }

    @Override
    public final String getModelName() { return "dl32r"; }
}
