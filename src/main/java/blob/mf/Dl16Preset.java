/*
 * dl16 model with four voices, 16 primary and 6 trailing strips, one extra and two or four in the
 * remaining groups. All sizes and routes are set before setup() runs.
 */
package blob.mf;

import blob.channel.Channel;
import blob.panel.DefaultPanel;
import blob.device.DeviceSpec;

import java.util.ArrayList;
import java.util.List;

public final class Dl16Preset extends PresetBase {

    public Dl16Preset() {
        voiceCount = 4;
        primary.length = 16;
        secondary.length = 2;
        tertiary.length = 2;
        quaternary.length = 4;
        trailing.length = 6;
        middle.length = 2;
        last.length = 4;
        extra.length = 1;

        primary.addRoute(trailing);
        primary.addRoute(quaternary);
        primary.addRoute(middle);
        // Assigning the field makes secondary and primary share one routes object, so both see the
        // same routes.
        secondary.routes = primary.routes;
        tertiary.addRoute(trailing);
        tertiary.addRoute(quaternary);

        setup();
    }

    @Override
    public final List<Channel> getStrips() {
        // A new list each call, listing trailing before quaternary and middle, unlike the type
        // numbering.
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
    public final String getModelName() { return "dl16"; }
}
