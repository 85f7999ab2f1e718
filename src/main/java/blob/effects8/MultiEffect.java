/*
 * Models one effect slot whose effect type is picked by index from a fixed name table. The chosen
 * index selects which parameter layout createBlock builds over the same 64 shared parameter slots.
 * The constructor binds the mix, bypass, slot size, plugin and library names and bank values to
 * paths under FX/FX,n, then exposes the type choice as a control. getEntries builds the list of
 * effect types offered for this slot. It keeps layouts with a larger slotCount only where this
 * slot's position and its neighbour allow them.
 */
package blob.effects8;

import blob.block.BlockIndex;
import blob.block.EmptyBlock;
import blob.em.NodeEntry;
import blob.effects.DefaultNode;
import blob.effects.DelayLcr;
import blob.effects.DelayParams;
import blob.effects.EarlyReflections;
import blob.effects.Echo;
import blob.effects.EffectModule;
import blob.effects.Flanger;
import blob.effects.GateReverb;
import blob.effects.HdPlate;
import blob.effects.HdRoom;
import blob.effects.LevelParams;
import blob.effects.LowCutParams;
import blob.effects.ParamGroupNode;
import blob.effects.ParamSlot;
import blob.effects.Phaser;
import blob.effects.PingPongDelay;
import blob.effects.PluginName;
import blob.effects.R3Hall;
import blob.effects.R3Plate;
import blob.effects.R3Room;
import blob.effects.StereoDelay;
import blob.effects.Symphonic;
import blob.model2.ValueModel;
import blob.property2.IndexedOptionProperty;
import blob.range.ParamRange;
import blob.handler2.HandlerRegistry;
import blob.vn.EffectHost;
import blob.vq.ModuleContext;
import blob.validate.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MultiEffect extends EffectModule {

    /**
     * Position in this array is the effect type index. typeOption shows these names, getEntries
     * loops over its length, and createBlock switches on the same index. Index 0 is the empty
     * entry, which is also the initial plugin and library name.
     */
    private static final String[] effectNames = new String[]{
            /* 0*/ "",
            /* 1*/ "Rev. HD Hall",
            /* 2*/ "Rev. HD Room",
            /* 3*/ "Rev. HD Plate",
            /* 4*/ "Rev. R3 Hall",
            /* 5*/ "Rev. R3 Room",
            /* 6*/ "Rev. R3 Plate",
            /* 7*/ "Early Ref.",
            /* 8*/ "Gate Reverb",
            /* 9*/ "Mono Delay",
            /*10*/ "Stereo Delay",
            /*11*/ "Delay LCR",
            /*12*/ "Echo",
            /*13*/ "Ping Pong Delay",
            /*14*/ "Chorus",
            /*15*/ "Flanger",
            /*16*/ "Symphonic",
            /*17*/ "Phaser",
            /*18*/ "Dual Pitch",
            /*19*/ "Reverb Hall",
            /*20*/ "Reverb Room",
            /*21*/ "Reverb Stage",
            /*22*/ "Reverse Gate",
            /*23*/ "Space Simulator",
            /*24*/ "An. Delay Modern",
            /*25*/ "An. Delay Retro",
    };

    public MultiEffect(ModuleContext dev, int blkIndex, int moduleIdx, EffectHost session) {
        super(dev, blkIndex, moduleIdx, session);
        this.setVariant(2);
        HandlerRegistry hr = session.getRegistry();
        // Mix, plugin name, library name, slot size and the bank values are keyed by moduleIdx,
        // but bypass is keyed by index.
        mix = session.bindingFactory.floatParam("FX/FX," + moduleIdx + "/MixBalance",0.0f,new ParamRange(0.0f,100.0f,1.0f," %","Mix",1.0f));
        hr.register(mix);
        bypassParam = session.bindingFactory.boolParam("FX/FX," + index + "/Bypass",false);
        hr.register(bypassParam);
        ValueModel pluginName = session.bindingFactory.stringParam("FX/FX," + moduleIdx + "/Param/PluginName", effectNames[0], new Validator[0]);
        hr.onRemoved(pluginName);
        ValueModel libraryName = session.bindingFactory.stringParam("FX/FX," + moduleIdx + "/Param/LibraryName", effectNames[0], new Validator[0]);
        hr.onRemoved(libraryName);
        slotSize = session.bindingFactory.intParam("FX/FX," + moduleIdx + "/Param/SlotSize", 1);
        hr.register(slotSize);
        // There are sixty-four slots, one per bank value path, each starting at 0.0. The layout
        // classes in this package index this array directly, using indices up to 14.
        paramSlots = new ParamSlot[64];
        for (int q=0;q<paramSlots.length;q++) {
            ParamSlot _q = new ParamSlot(hr, "FX/FX," + moduleIdx + "/Param/Bank/Value," + q, 0.0f);
            hr.register(_q);
            paramSlots[q] = _q;
        }
        typeOption = new IndexedOptionProperty(new PluginName.Model(pluginName, this, Collections.singletonList(libraryName)), effectNames, (blob.style.ColorValue) null);
        // This is set before addListener, so this object is not notified of it. -1 lies outside
        // the table's indices 0 to 25.
        typeOption.selectedIndex = -1;
        typeOption.addListener(this);
        addControl(typeOption.createNode());
    }

    @Override
    public final BlockIndex<?> createBlock(int blkIndex) {
        switch(blkIndex) {
            case 1:
                return new LowCutParams(this,true);
            case 2:
                return new HdRoom(this,true);
            case 3:
                return new HdPlate(this,true);
            case 4:
                return new R3Hall(this,true);
            case 5:
                return new R3Room(this,true);
            case 6:
                return new R3Plate(this,true);
            case 7:
                return new EarlyReflections(this);
            case 8:
                return new GateReverb(this);
            case 9:
                return new DelayParams(this);
            case 10:
                return new StereoDelay(this);
            case 11:
                return new DelayLcr(this);
            case 12:
                return new Echo(this);
            case 13:
                return new PingPongDelay(this);
            case 14:
                return new LevelParams(this);
            case 15:
                return new Flanger(this);
            case 16:
                return new Symphonic(this);
            case 17:
                return new Phaser(this);
            case 18:
                return new DualPitch(this);
            case 19:
                return new ReverbHall(this);
            case 20:
                return new ReverbRoom(this);
            case 21:
                return new ReverbStage(this);
            case 22:
                return new ReverseGate(this);
            case 23:
                return new SpaceSimulator(this);
            case 24:
                return new AnalogDelayModern(this);
            case 25:
                return new AnalogDelayRetro(this);
        }
        return new DefaultNode(this);
    }

    @Override
    public final NodeEntry[] getEntries() {
        // The neighbour is the next block in the parent's block list 0. Past the end of that list
        // it is null, which fails the instanceof EmptyBlock test below.
        int nextPos = this.index + 1;
        List<?> effectsList = parent.blocksOf(0);
        BlockIndex<?> nextNode = nextPos >= effectsList.size() ? null : (BlockIndex<?>) effectsList.get(nextPos);
        List<NodeEntry> nodeEntries = new ArrayList<>();
        // A block is built for every type index only to inspect it, and each kept one is stored in
        // a NodeEntry together with its index.
        for (int i=0;i<effectNames.length;i++) {
            BlockIndex<?> blkIndex = createBlock(i);
            // Empty blocks are always kept. For other layouts, && binds tighter than ||, so a
            // slotCount of 1 or less passes on its own. At index 3, only those pass. At index 2
            // with an empty block at 3, layouts with a higher slotCount pass too. At index 2 as
            // the last slot, nextNode is null and they do not pass.
            if (blkIndex instanceof EmptyBlock) {
                nodeEntries.add(new NodeEntry(blkIndex, i));
            } else if (((ParamGroupNode<?>) blkIndex).slotCount <= 1 || index % 2 == 0 && nextNode instanceof EmptyBlock) {
                // a two-slot effect needs an even slot followed by an empty one
                nodeEntries.add(new NodeEntry(blkIndex, i));
            }
        }
        return nodeEntries.toArray(new NodeEntry[0]);
    }
}
