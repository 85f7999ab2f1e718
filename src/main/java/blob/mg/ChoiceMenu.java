/*
 * Builds the tile 31 menu and binds it to the path from cfgPathNext4. Value 0 is "Off", and each
 * strip of a listed type gets its type's base plus its index in that group. The bound value is
 * registered with the render context and added as a property.
 */
package blob.mg;

import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.channel.Channel;
import blob.mb.MixerDevice;
import blob.mandolin.ParamLayout;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.motion.MotionData;

import java.util.List;

// menu for tile 31: "Off" plus one entry per strip, coded as a per-type base value plus the strip index
public final class ChoiceMenu extends MotionData {

    public ChoiceMenu(MixerDevice device) {
        super(device, 31);
        ParamLayout cfg = device.getLayout();
        ParamBuilder params = device.params;
        String path = cfg.cfgPathNext4();

        NodeGroup menu = new NodeGroup<>("", 0);
        menu.nodes.add(new SignalNode(0, "Off"));
        List channels = device.model.getChannels();
        for (int i = 0; i < channels.size(); i++) {
            Channel ch = (Channel) channels.get(i);
            int base;
            // E.g. strip j = 2 of id 4 gets 13000 + 2 = 13002.
            switch (ch.channelId) {
                case 0: base = 4000; break;
                case 1: base = 5000; break;
                case 3: base = 7000; break;
                case 4: base = 13000; break;
                case 5: base = 12000; break;
                case 6: base = 10000; break;
                default: continue;           // types without menu entries
            }
            for (int j = 0; j < ch.length; j++) {
                // device.strips is indexed from the group's start, so start + j picks strip j of
                // that group.
                menu.nodes.add(SignalNode.create(base + j, device.strips[ch.start + j]));
            }
        }

        ValueModel menuValue = params.bind(path, 0, SignalNode.fromGroup(menu));
        device.getRenderContext().register(menuValue);
        addProperty(menuValue);
    }
}
