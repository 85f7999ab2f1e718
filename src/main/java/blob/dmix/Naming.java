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
    public String togglePath() {
        return prefix() + ".eq.on";
    }

    public String amountPath() {
        return prefix() + ".eq.amount";
    }

    public String highPassFrequencyPath() {
        return prefix() + ".eq.hp.freq";
    }

    public String highPassBypassPath() {
        return prefix() + ".eq.hp.bypass";
    }

    public String highPassSlopePath() {
        return prefix() + ".eq.hp.slope";
    }

    public String eqBypassPath() {
        return prefix() + ".eq.bypass";
    }

    /**
     * The path of a band's value, counted from 1 among the count bands: band 0 of 4 is
     * "ch.1.eq.b1of4.gain".
     */
    private String bandPath(int band, int count, String value) {
        return prefix() + ".eq.b" + (band + 1) + "of" + count + "." + value;
    }

    public String bandGainPath(int band, int count) {
        return bandPath(band, count, "gain");
    }

    public String bandFrequencyPath(int band, int count) {
        return bandPath(band, count, "freq");
    }

    public String bandQPath(int band, int count) {
        return bandPath(band, count, "q");
    }

    public String bandTypePath(int band, int count) {
        return bandPath(band, count, "type");
    }

    public String bandBypassPath(int band) {
        return prefix() + ".eq.b" + (band + 1) + ".bypass";
    }

    public String levelPath() {
        return prefix() + ".level";
    }

    public String mutePath() {
        return prefix() + ".mute";
    }

    public String panPath() {
        return prefix() + ".pan";
    }

    public String assignPath() {
        return prefix() + ".assign";
    }

    /**
     * The path of a send to the bus's channel of the index, counted from 1; side 0 is the send
     * itself, another side is appended: "ch.1.send.aux.2.level", "ch.1.send.aux.2.level.1".
     */
    private String sendPath(blob.channel.Channel bus, int index, String value, int side) {
        String path = prefix() + ".send." + bus.name + "." + (index + 1) + "." + value;
        return side == 0 ? path : path + "." + side;
    }

    public String sendLevelPath(blob.channel.Channel bus, int index, int side) {
        return sendPath(bus, index, "level", side);
    }

    public String sendMutePath(blob.channel.Channel bus, int index, int side) {
        return sendPath(bus, index, "mute", side);
    }

    public String sendPanPath(blob.channel.Channel bus, int index) {
        return sendPath(bus, index, "pan", 0);
    }

    public String groupMaskPath(int index) {
        return prefix() + ".groups." + index;
    }

    public String muteMaskPath(int index) {
        return prefix() + ".mutegroups." + index;
    }
}
