/*
 * Builds a table of eight SqMixerController blocks that share one controller and one global
 * slider. Each block's two targets are tied to the matching strip in the desk model's FX-return
 * range. Ports and nodes are served from those blocks: createPort copies a block's sources and
 * targets into a PortMapping, and blockAt always delegates to the first block.
 */
package blob.mixer11;

import blob.bound.MappedParameter;
import blob.mixer20.ChannelController;
import blob.desk.SqDeskModel;
import blob.io.SliderControl;
import blob.model.ModelData;
import blob.block.BlockIndex;
import blob.device.DeviceTable;
import blob.port.PortMapping;
import blob.layout.ChannelRange;
import blob.channel.Channel;
import blob.controls.SendControl;

public final class SqChannelGroup
        extends
        DeviceTable<SqMixerController>
{
    private final ChannelController<?> controller;

    public SqChannelGroup(final ModelData controller)
    {
        this.controller = controller;
        this.params = new MappedParameter[88];
        for (int i = 0; i < this.params.length; i++)
            this.params[i] = new MappedParameter();
        controller.getRenderContext().onRemoved(
                this.globalMeter = new SliderControl(controller
                        .getRenderContext(), controller.codes.getGlobalPath(), 100.0F,
                        new SendControl.Source("Global"), 2));
        this.allocate(8);
        final SqMixerController[] m = this.blocks = new SqMixerController[8];
        for (int gid = 0; gid < m.length; gid++)
            m[gid] = new SqMixerController(this, gid, controller,
                    controller.codes, this.globalMeter);
        // The model must be an SqDeskModel or this cast throws ClassCastException; block gid takes
        // the strip at fxReturns.start + gid, so that range needs at least eight strips.
        final ChannelRange input = ((SqDeskModel) controller
                .model).fxReturns;
        for (int gid = 0; gid < this.blocks.length; gid++)
        {
            final Channel ch = controller.strips[input.start
                    + gid];
            final SqMixerController slot = this.blocks[gid];
            slot.targets[0] = ch.firstTarget;
            slot.targets[1] = ch.secondTarget;
        }
    }

    @Override
    public final PortMapping createPort(final int index, final int type)
    {
        final PortMapping mp = new PortMapping(index, this);
        final SqMixerController s = this.blocks[index];
        mp.firstSource = s.sources[0];
        mp.secondSource = s.sources[1];
        mp.firstTarget = s.targets[0];
        mp.secondTarget = s.targets[1];
        return mp;
    }

    @Override
    public final int blockStride(final int channel)
    {
        // Each channel spans eleven positions, so channel 3 starts at 33.
        return channel * 11;
    }

    @Override
    public final BlockIndex<?> blockAt(final int typeCode, final int portId)
    {
        // The typeCode argument is not consulted; every lookup goes to block 0.
        return this.blocks[0].createNode(portId);
    }
}
