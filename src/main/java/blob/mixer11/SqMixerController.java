/*
 * Drives one FX slot: it creates 37 meters under the slot's indexed paths and keeps an integer
 * control that either updates locally or pushes its value to the device. It also maps module ids
 * to block implementations and builds routing panels and DSP commands for a chosen source type.
 * The codes listed by getLabels are the ones getChannelGroups and routeSource branch on: 5 is an
 * insert in both, 21 is an FX send in the panel but an ordinary patch in routing, and 0 clears the
 * patch in routing.
 */
package blob.mixer11;

import blob.anim.ResourcePaths;
import blob.api.ApiException;
import blob.mixer20.ChannelController;
import blob.commands.CommandTarget;
import blob.control.CallbackControl;
import blob.fx.FxBlock2;
import blob.fx.FxBlock3;
import blob.fx.FxBlock7;
import blob.fx.InsertBlock;
import blob.group.GroupBuilder;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.handler2.HandlerRegistry;
import blob.insert.InsertPatch;
import blob.io.MeterValue;
import blob.block.BlockIndex;
import blob.block.EmptyBlock;
import blob.device.DeviceTable;
import blob.em.NodeEntry;
import blob.options.Option;
import blob.remote.RemoteLink;
import blob.remote.RemoteSlotControl;
import blob.routing.RoutingTable;
import blob.routing.SignalMux;
import blob.channel.Channel;
import blob.sqfx.FxSendBlock;
import blob.sqfx.SqFxBlock12;
import blob.sqfx.SqFxBlock13;
import blob.sqfx.SqFxBlock14;
import blob.sqfx.SqFxBlock28;
import blob.sqfx.SqFxBlock29;
import blob.sqfx.SqFxBlock30;
import blob.sqfx.SqFxBlock35;
import blob.sqfx.SqFxBlock4;
import blob.sqfx.SqFxBlock8;
import blob.sqfx.SqFxBlock9;
import blob.sqfx.SqFxCommon;
import blob.unit.UnitBase;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

import java.io.IOException;

public class SqMixerController extends UnitBase<ChannelController<?>>
{
    public SqMixerController(final DeviceTable<?> nodes, final int handle,
            final ChannelController<?> channel, final ResourcePaths paths,
            final ValueModel<Float> overrideSlot)
    {
        // The handle is passed as both of the first two int arguments, and the meter array is
        // sized to 37 before the loop fills it.
        super(nodes, handle, handle, new MeterValue[37], channel);
        this.levelModel = overrideSlot;
        final HandlerRegistry context = channel.getRenderContext();
        for (int meterIdx = 0; meterIdx < this.meters.length; meterIdx++)
        {
            // Each meter gets its own path from the slot handle and meter index, starts at 0, and
            // is registered for removal with the render context.
            final MeterValue meter = new MeterValue(context, paths.getIndexedPath(
                    handle, meterIdx), 0.0f);
            this.meters[meterIdx] = meter;
            context.onRemoved(meter);
        }
        this.control = new CallbackControl<Integer>(0, null, v -> {
            // While the channel is running the value is only applied to the local control;
            // otherwise it is sent to the device through the RemoteSlotControl, and nothing
            // happens if no such link is held.
            if (channel.isRunning())
            {
                this.control.update(v, null);
                return;
            }
            final RemoteSlotControl ctrl = channel.lock
                    .get(RemoteLink.class, RemoteSlotControl.class);
            if (ctrl == null)
                return;
            try
            {
                ctrl.sendValue(handle, v.intValue());
            }
            catch (final IOException e)
            {
                // A failed send is only printed, and the local control is not updated in this
                // branch.
                e.printStackTrace();
            }
        });
        // The listener is attached before the initial value 4 is set.
        this.control.addListener((ChangeListener) this);
        this.control.update(Integer.valueOf(4), null);
    }

    @Override
    public BlockIndex<?> createNode(final int id)
    {
        // Ids without a case, including 0 and 15, fall through to an EmptyBlock.
        switch (id)
        {
        case 2:

            return new FxBlock2(this);
        case 3:

            return new FxBlock3(this);
        case 5:

            return new InsertBlock(this);
        case 21:

            return new FxSendBlock(this);
        case 35:

            return new SqFxBlock35<>(this);
        case 30:

            return new SqFxBlock30(this, new SqFxCommon.Config());
        case 29:

            return new SqFxBlock29(this, new SqFxCommon.Config());
        case 28:

            return new SqFxBlock28(this, new SqFxBlock28.Config());
        case 13:

            return new SqFxBlock13(this);
        case 14:

            return new SqFxBlock14(this);
        case 9:

            return new SqFxBlock9(this);
        case 8:

            return new SqFxBlock8(this);
        case 12:

            return new SqFxBlock12(this);
        case 4:

            return new SqFxBlock4(this);
        case 7:

            return new FxBlock7(this);
        }
        return new EmptyBlock(this);
    }

    @Override
    public NodeEntry[] getModules()
    {
        // Sixteen module ids, ending with 0, become entries in this order; every id here except 0
        // has its own case in createNode.
        return createEntries(new int[] { 4, 3, 2, 5, 35, 9, 8, 7, 12, 14, 13,
                21, 28, 30, 29, 0 });
    }

    @Override
    public ValueModel<Integer> getParamSource()
    {
        return this.paramSource;
    }

    @Override
    public Option<String>[] getLabels()
    {
        // Each option's number is a type code that getChannelGroups and routeSource branch on.
        return new Option[] { Option.of("No src", 0), Option.of("FX send", 21),
                Option.of("Mix->Return", 15), Option.of("Insert", 5) };
    }

    @SuppressWarnings("rawtypes")
    @Override
    public GroupList<SignalNode> buildPanel(final int typeCode)
    {
        return getChannelGroups((RoutingTable) this.channel.getMeterBridge(), this.slot,
                this.channel, typeCode);
    }

    @SuppressWarnings("rawtypes")
    private static GroupList<SignalNode> getChannelGroups(final RoutingTable mixer, final int index,
            final ChannelController<?> channel, final int typeCode)
    {
        // For an insert, an Input group of the model's inputs comes first, then the routing
        // table's groups for code 5.
        if (typeCode == 5)
        {
            final NodeGroup inputs = new NodeGroup("Input",
                    typeCode);
            GroupBuilder.addChannels(inputs, channel, channel.model.inputs);
            final GroupList<SignalNode> groups = new GroupList<>();
            groups.addGroup(inputs);
            mixer.addGroups(groups, channel, typeCode);
            return groups;
        }
        if (typeCode == 21)
        {
            return fx(index, channel, typeCode);
        }
        // Any other code, 0 and 15 included, gets the routing table's groups for code 15 followed
        // by a Direct out group of the model's inputs.
        final GroupList<SignalNode> groups = new GroupList<>();
        mixer.addGroups(groups, channel, 15);
        final NodeGroup outputs = new NodeGroup(
                "Direct out", 15);
        GroupBuilder.addChannels(outputs, channel, channel.model.inputs);
        groups.addGroup(outputs);
        return groups;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static GroupList<SignalNode> fx(final int index, final ChannelController<?> channel,
            final int typeCode)
    {
        final NodeGroup fx = new NodeGroup("FX Send",
                typeCode);
        // The slot index picks both the strip, counted from fxSends.start, and the node id: index
        // 2 gives strip fxSends.start + 2 and node 26.
        final Channel ch = channel.strips[channel.model.fxSends.start
                + index];
        fx.nodes.add(SignalNode.create(
                24 + index, ch));
        final GroupList<SignalNode> groups = new GroupList<>();
        groups.addGroup(fx);
        return groups;
    }

    @Override
    public void configureSlot(final int position, final int targetType) throws ApiException
    {
        final SignalMux busin = this.channel.lock
                .get(SignalMux.class);
        // Routing needs a SignalMux from the channel lock; without one an ApiException with an
        // empty message is thrown.
        if (busin == null)
            throw new ApiException("");
        routeSource(this.slot, position, targetType, busin);
    }

    private static void routeSource(final int slot, final int index, final int src, final SignalMux bus)
    {
        // The slot is ORed into a fixed base whose low eight bits are zero, so for slots below 256
        // this equals addition: slot 3 gives 11011.
        final int patchRegister = slot | 11008;
        // Code 0 points the register at the root path's 0/0 entry and sets the slot level to 0.
        if (src == 0)
        {
            CommandTarget cmd;
            (cmd = new CommandTarget()).path = bus.context.paths
                    .getRootPath() + "/0/0/" + patchRegister;
            bus.dspSink.send("dsp", cmd);
            bus.sendLevel(slot, 0);
            return;
        }
        // An insert uses index as its position and the slot number as both source and destination
        // slot, with level 0.
        if (src == 5)
        {
            InsertPatch patch;
            (patch = new InsertPatch()).position = index;
            patch.group = 43;
            patch.slot = slot;
            patch.destGroup = 24;
            patch.destSlot = slot;
            bus.dspSink.send("ins", patch);
            bus.sendLevel(slot, 0);
            return;
        }
        // Any other code builds patch path/index/src/register: index 1, src 21 and slot 2 give
        // "/1/21/11010" after the patch path, with level 22.
        CommandTarget cmd;
        (cmd = new CommandTarget()).path = bus.context.paths.getPatchPath()
                + "/" + index + "/" + src + "/" + patchRegister;
        bus.dspSink.send("dsp", cmd);
        bus.sendLevel(slot, 22);
    }
}
