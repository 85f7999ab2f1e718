/*
 * Collects a SignalNode for each device strip that has a source and wraps the group as a parameter
 * with id 0. That parameter is bound to a new level model through a ParamBinding registered on the
 * render context. Later inputSelect changes that carry an origin push the value 1 into that level
 * model.
 */
package blob.mixer10;

import blob.channel.Channel;
import blob.device2.AudioDevice;
import blob.io.ParamBinding;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.motion.MotionData;
import blob.node2.NodeGroup;
import blob.node2.SignalNode;
import blob.params.Param;
import blob.param.ParamFactory;
import blob.text.CoordText;

public final class ChannelMapper extends MotionData {

    final ValueModel<Integer> levelControl;

    public ChannelMapper(AudioDevice device) {
        super(device, 62);

        Integer id = 0;

        NodeGroup<SignalNode> group = new NodeGroup<SignalNode>("", 0);
        for (Channel channel : device.strips) {
            if (channel.source != null)
                group.nodes.add(SignalNode.create(channel.info.id, channel));
        }

        Param p = ParamFactory.create(id, SignalNode.fromGroup(group));

        levelControl = device.bindingFactory.bind(null, 1);
        ParamBinding pc = new ParamBinding(device.getRenderContext(), CoordText.triple(0x3000, 0x3001, 0), p, levelControl, 1);
        addProperty(p);
        device.getRenderContext().register(pc);

        this.inputSelect.addListener(new ChangeListener() {
            @Override
            public void dataChanged(Object value, Object origin) {
                // Changes with a null origin are ignored; the listener passes itself as origin for
                // the update.
                if (origin != null)
                    levelControl.update(1, this);
            }
        });
    }
}
