package blob.dmix;

import blob.group.ChannelGroup;
import blob.tree3.NodeBuilder;

/**
 * The parameter names of one channel of a processing chain: its prefix is the short name of its
 * group and its number, and every value of its sections is named under that prefix.
 */
public class Naming {
    private final NodeBuilder<?> chain;

    public Naming(NodeBuilder<?> chain) {
        this.chain = chain;
    }

    /**
     * The prefix of channel index of the group, counted from 1: the third input is "ch.3".
     */
    public static String channelLabel(ChannelGroup group, int index) {
        return group.name + "." + (index + 1);
    }

    public String prefix() {
        return chain.element.name + "." + (chain.index + 1);
    }

    public String getBaseName() {
        return prefix() + ".on";
    }

    public String getDisplayName() {
        return prefix() + ".name";
    }

    public String getLabel() {
        return prefix() + ".label";
    }

    public String gateBypass() {
        return prefix() + ".gate.bypass";
    }

    public String gateOpen() {
        return prefix() + ".gate.open";
    }

    public String gateHold() {
        return prefix() + ".gate.hold";
    }

    public String gateClose() {
        return prefix() + ".gate.close";
    }

    public String gateRelease() {
        return prefix() + ".gate.release";
    }

    public String gateAttack() {
        return prefix() + ".gate.attack";
    }

    public String compressorBypass() {
        return prefix() + ".comp.bypass";
    }

    public String compressorThreshold() {
        return prefix() + ".comp.thresh";
    }

    public String compressorRatio() {
        return prefix() + ".comp.ratio";
    }

    public String compressorKnee() {
        return prefix() + ".comp.knee";
    }

    public String compressorMakeup() {
        return prefix() + ".comp.makeup";
    }

    public String compressorMix() {
        return prefix() + ".comp.mix";
    }

    public String compressorRange() {
        return prefix() + ".comp.range";
    }

    public String delayTime() {
        return prefix() + ".dly.time";
    }

    public String delayOn() {
        return prefix() + ".dly.on";
    }
}
