package blob.cl;

import blob.device.BaseDevice;
import blob.device.DeviceSpec;
import blob.panel.DefaultPanel;
import blob.um.ModuleSpec;

/**
 * The channel groups of a CL or QL console, in the order the session decoder reads its pages:
 * the mono inputs (page 0's first block) and the stereo inputs (its second block, from byte 730),
 * the mixes (page 1), the matrices (page 2), the stereo and mono masters (page 3) and the DCAs
 * (page 22, a fader a channel). The counts are the consoles' published ones: CL1, CL3 and CL5 48,
 * 64 and 72 mono inputs with 24 mixes, QL1 and QL5 32 and 64 with 16 mixes; all 8 stereo inputs,
 * 8 matrices and 16 DCAs. Each stereo input is one strip, as the slot builder builds one channel a
 * strip. That page 22 holds the DCAs is a choice: no file names what it holds beyond a fader. The
 * main strip is the first master. Each group's id is its channel type, by which the strips' address
 * builder finds the area of a send to it.
 */
public final class ClModel extends BaseDevice {
    /**
     * The console's local inputs and card slots, which its input routes list.
     */
    public final ModuleSpec spec;

    private final String name;

    ClModel(String name, int inputs, int mixes, ModuleSpec spec) {
        this.name = name;
        this.spec = spec;
        primaryRange.length = inputs;
        primaryRange.label = "Inputs";
        number(primaryRange, 0);
        secondaryRange.length = 8;
        secondaryRange.label = "Stereo Inputs";
        number(secondaryRange, 1);
        spriteRange.length = mixes;
        spriteRange.label = "Mixes";
        number(spriteRange, 4);
        spriteRangeB.length = 8;
        spriteRangeB.label = "Matrices";
        number(spriteRangeB, 7);
        spriteRangeC.length = 2;
        spriteRangeC.label = "Masters";
        number(spriteRangeC, 6);
        fxRange.length = 16;
        fxRange.label = "DCAs";
        number(fxRange, 8);
        primaryRange.addRoute(spriteRange);
        primaryRange.addRoute(spriteRangeB);
        secondaryRange.addRoute(spriteRange);
        secondaryRange.addRoute(spriteRangeB);
        spriteRange.addRoute(spriteRangeB);
        spriteRangeC.addRoute(spriteRangeB);
        setup();
        mainRange.start = spriteRangeC.start;
    }

    /**
     * The CL model with the number (0 CL1, 1 CL3, 2 CL5): 8 local inputs and 3 card slots.
     */
    public static ClModel cl(int number) {
        return new ClModel("cl" + (number == 0 ? 1 : number == 1 ? 3 : 5), number == 0 ? 48 : number == 1 ? 64 : 72, 24, new ModuleSpec(8, 3));
    }

    /**
     * The QL model with the number (0 QL1, 1 QL5): 16 or 32 local inputs and 2 card slots.
     */
    public static ClModel ql(int number) {
        return number == 0 ? new ClModel("ql1", 32, 16, new ModuleSpec(16, 2)) : new ClModel("ql5", 64, 16, new ModuleSpec(32, 2));
    }

    @Override
    public DeviceSpec createSpec() {
        return new DefaultPanel();
    }

    @Override
    public String getModelName() {
        return name;
    }
}
