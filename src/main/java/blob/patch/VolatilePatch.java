/*
 * Builds a patch-source parameter whose node group pairs every strip in four channel ranges (main
 * inputs, main outputs, FX outputs, return inputs) with a port code. The code comes from the
 * range's channel id and the strip's offset in the range. Once all ranges are walked, the single
 * value is bound with a converter made from the group, registered with the registry and added as a
 * property.
 */
package blob.patch;

import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.routing18.InputRouting;
import blob.host.ChannelHost;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.motion.MotionData;

import java.util.List;

public final class VolatilePatch extends MotionData {
    public VolatilePatch(ChannelHost host) {
        super(host, 128);
        ParamBuilder params = host.values;
        ChannelController controller = host;
        NodeGroup group = new NodeGroup<>("", 0);
        Channel[] channels = new Channel[]{controller.model.mainInputs, controller.model.mainOutputs, controller.model.fxOutputs, controller.model.returnInputs};

        for (int i = 0; i < 4; i++) {
            Channel channel = channels[i];

            for (int index = 0; index < channel.length; index++) {
                // Ranges index one shared strips array by their start plus the offset.
                blob.channel.Channel strip = controller.strips[channel.start + index];
                List nodes = group.nodes;
                int port;
                switch (channel.channelId) {
                    case 0:
                        port = InputRouting.portCodec.combine(246272, index);
                        break;
                    case 4:
                        port = InputRouting.portCodec.combine(254464, index);
                        break;
                    case 6:
                        // two entries per block of 16 slots
                        port = InputRouting.portCodec.combine(270848, (index / 2 << 4) + index % 2);
                        break;
                    case 7:
                        port = InputRouting.portCodec.combine(262656, index);
                        break;
                    default:
                        // Any other channel id gets port 0.
                        port = 0;
                }
                nodes.add(SignalNode.create(port, strip));
            }
        }

        ValueModel source = params.bind("Volatile/RTA,1/Line,0/Patch/Source", 0, SignalNode.fromGroup(group));
        host.getRegistry().onRemoved(source);
        this.addProperty(source);
    }
}
