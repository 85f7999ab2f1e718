/*
 * One FX rack whose shown block depends on an integer type. createBlock maps each type number to a
 * parameter group or an EQ block, and getEntries lists the types offered for selection. The voice
 * groups and bus nodes are public fields that EffectBuilder or BusFactory fill after construction.
 * The GEQ and PEQ blocks read these fields in their init, so they must be set before such a block
 * is initialised. Numbers of 1000 and above follow LinkedParam's scheme for the secondary slot
 * type.
 */
package blob.cleffects;

import blob.cleq.BusNode;
import blob.cleq.GeqFlexModule;
import blob.cleq.GeqModule;
import blob.cleq.PeqModule;
import blob.mixer20.ChannelController;
import blob.block.BlockIndex;
import blob.device.DeviceTable;
import blob.em.NodeEntry;
import blob.effects.DefaultNode;
import blob.effects.EffectModule;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiEffect extends EffectModule {
    public VoiceGroup[] voices;
    public BusNode[] nodes;

    public MultiEffect(DeviceTable<?> table, int slot, int group, ChannelController<?> controller) {
        super(table, slot, group, controller);
        // Type 2 is selected here before voices, nodes or paramSlots exist; the builders later
        // call setType again with the device's value.
        this.setType(2);
    }

    @Override
    public BlockIndex<?> createBlock(int type) {
        switch(type) {
            case 0 -> {
                return new HallReverbParams(this);
            }
            case 1 -> {
                return new RoomReverbParams(this);
            }
            case 2 -> {
                return new StageReverbParams(this);
            }
            case 3 -> {
                return new PlateReverbParams(this);
            }
            case 4 -> {
                return new ReverbParams(this);
            }
            case 5 -> {
                return new GateReverbParams(this);
            }
            case 6 -> {
                return new ReverseGateParams(this);
            }
            case 7 -> {
                return new MonoDelayParams(this);
            }
            case 8 -> {
                return new StereoDelayParams(this);
            }
            // Types 12 to 19 all share the dual pitch layout and types 9 to 11 the echo layout;
            // each call returns a new group object.
            case 12, 13, 14, 15, 16, 17, 18, 19 -> {
                return new DualPitchParams(this);
            }
            case 9, 10, 11 -> {
                return new EchoParams(this);
            }
            case 59 -> {
                return new ExtendedTypeParams(this);
            }
            case 60 -> {
                return new LatestTypeParams(this);
            }
            // 1001, 1002 and 1004 are LinkedParam's values for secondary 1, 2 and 4; 1000 has no
            // case and falls through to DefaultNode.
            case 1001 -> {
                return new GeqModule(this, 1);
            }
            case 1002 -> {
                return new GeqFlexModule(this);
            }
            case 1004 -> {
                return new PeqModule(this);
            }
            // Types 43 to 48, 50, 51 and every number not listed get a DefaultNode.
            case 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 49, 52, 53, 54, 55, 56, 57, 58 -> {
                return new GenericEffectParams(this);
            }
            default -> {
                return new DefaultNode(this);
            }
        }
    }

    @Override
    public NodeEntry[] getEntries() {
        // The list joins entriesInRange over (0, 8), (11, 11), (19, 19) and (58, 60) with the four
        // EQ choices, and each createBlock call here constructs a new block just to wrap it in an
        // entry.
        List entries = new ArrayList();
        entries.addAll(Arrays.asList(this.entriesInRange(0, 8)));
        entries.addAll(Arrays.asList(this.entriesInRange(11, 11)));
        entries.addAll(Arrays.asList(this.entriesInRange(19, 19)));
        entries.addAll(Arrays.asList(this.entriesInRange(58, 60)));
        entries.add(new NodeEntry(this.createBlock(1001), 1001));
        entries.add(new NodeEntry(this.createBlock(1002), 1002));
        entries.add(new NodeEntry(this.createBlock(1004), 1004));
        entries.add(new NodeEntry(this.createBlock(1000), 1000));
        return (NodeEntry[])entries.toArray(new NodeEntry[0]);
    }

    /**
     * One GEQ voice: its on switch and its band values in band order; both builders add 31 values
     * per voice.
     */
    public static final class VoiceGroup {
        public final List<ValueModel<Float>> values = new ArrayList();
        public ValueModel<Boolean> enabled;
    }
}
