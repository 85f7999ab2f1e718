/*
 * Builds the choices for the RTA meter target. It makes one signal node for every strip in the
 * channel, aux input, FX return, mix, main and matrix ranges, in that order, and gives each an id
 * derived from its channel type and index. The node group becomes the value set of the
 * "Volatile/Meter/RTA/Target" binding. That binding is passed to the render context's onRemoved
 * hook and added as a property of this motion data.
 */
package blob.meter6;

import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.mixer17.Mixer;
import blob.motion.MotionData;
import blob.param.ParamBuilder;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;

public final class MeterSource extends MotionData {

    public MeterSource(Mixer model) {
        super(model, 31);

        ParamBuilder params = model.bindingFactory;
        ChannelController controller = model;
        Channel[] channels = {
                controller.model.channels,
                controller.model.auxInputs,
                controller.model.fxReturns,
                controller.model.mixes,
                controller.model.mains,
                controller.model.matrices};

        NodeGroup<SignalNode> group = new NodeGroup<>("", 0);
        for (Channel channel : channels) {
            for (int i = 0; i < channel.length; i++) {
                // Strips are looked up by the range's start plus the local index, so each range's
                // start and length must lie within controller.strips.
                Channel strip = controller.strips[channel.start + i];
                // Meter target id: a base per channel type plus the channel index.
                int type;
                int factor = i;
                // Channel ids not listed here fall to the default base; for id 0 and index 3 the
                // node id is 0x3C18000 + 3 = 0x3C18003.
                switch (channel.channelId) {
                    case 0:
                        type = 0x3C18000;
                        break;
                    case 1:
                        type = 0x3E18000;
                        break;
                    case 3:
                        type = 0x4018000;
                        break;
                    case 4:
                        type = 0x4218000;
                        break;
                    case 6:
                        type = 0x4618000;
                        break;
                    case 7:
                        type = 0x4418000;
                        break;
                    default:
                        type = 0x18000;
                        break;
                }
                group.nodes.add(SignalNode.create(type + factor, strip));
            }
        }

        ValueModel<Integer> param = params.bind("Volatile/Meter/RTA/Target", 0, SignalNode.fromGroup(group));
        model.getRenderContext().onRemoved(param);
        addProperty(param);
    }
}
