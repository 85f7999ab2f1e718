/*
 * Builds the text paths that address one mixer channel's parameters, computing each one again on
 * every call from the inherited source field. Most paths begin with mixingRoot(0), which is
 * "Mixing/" plus a type name chosen by source.element.channelId, a comma and source.index,
 * followed by a fixed parameter suffix. getBody uses a "Volatile/" root instead. Filter, PEQ,
 * dynamics and send paths go through private helpers that nest bank, band and slot numbers after
 * commas. Members that have no path here return null, and getHostName returns an empty string.
 */
package blob.oscpath;

import blob.channel.Channel;
import blob.handler2.SourceHolder;
import blob.tree3.NodeBuilder;

/**
 * No path is cached, so each call reads source.element.channelId and source.index again.
 */
public final class ParameterPaths extends SourceHolder implements MixerPaths {

    /**
     * Passes the builder on to SourceHolder. The source field read throughout is not declared in
     * this class.
     */
    public ParameterPaths(NodeBuilder<?> cacheOrNule) {
        super(cacheOrNule);
    }

    @Override public final String getPrefix() {
        return mixingRoot(0) + "/Label/Name";
    }

    @Override public final String getSuffix() {
        return mixingRoot(0) + "/Label/Color";
    }

    @Override public final String getQuery() {
        return mixingRoot(0) + "/Input/Phase";
    }

    @Override public final String getSeparator() {
        return mixingRoot(0) + "/Fader/Level";
    }

    @Override public final String getTail() {
        return mixingRoot(0) + "/Fader/On";
    }

    /**
     * The channel number follows a comma: with source on Mix 2 and ch 5 the result is
     * "Mixing/Mix,2/MuteGroup/Assign,5".
     */
    @Override public final String widthAt(int ch) {
        return mixingRoot(0) + "/MuteGroup/Assign," + ch;
    }

    @Override public final String lengthAt(int ch) {
        return mixingRoot(0) + "/DCA/Assign," + ch;
    }

    /**
     * The bank sits between InPatch and Source, so bank 1 gives ".../InPatch/Bank,1/Source".
     */
    @Override public final String inputChannelName(int bank) {
        return mixingRoot(0) + "/InPatch/Bank," + bank + "/Source";
    }

    @Override public final String channelNameDefault() {
        return mixingRoot(0) + "/InPatch/Select";
    }

    @Override public final String placeholderF(int channel) { return null; }

    @Override public final String placeholderA(int channel, int band) { return null; }

    @Override public final String placeholderFF(int channel, int band) { return null; }

    @Override public final String channelLinkGroupId() {
        return mixingRoot(0) + "/ChannelLink/GroupId";
    }

    @Override public final String signalRelation() {
        return mixingRoot(0) + "/Signal/Relation";
    }

    @Override public final String getBase() {
        return mixingRoot(0) + "/Insert/On";
    }

    @Override public final String channelColor(int bank) {
        return mixingRoot(0) + "/Insert/Module," + bank + "/Patch/Source";
    }

    @Override public final String getMarker() {
        return mixingRoot(0) + "/Delay/On";
    }

    @Override public final String getAnchor() {
        return mixingRoot(0) + "/Delay/Time";
    }

    @Override public final String getLabel() { return null; }

    @Override public final String getCaption() { return null; }

    @Override public final String getTitle() { return null; }

    @Override public final String getSubtitle() { return null; }

    @Override public final String getNote() { return null; }

    @Override public final String getDetail() { return null; }

    @Override public final String getSummary() { return null; }

    @Override public final String getDescription() { return null; }

    @Override public final String getComment() { return null; }

    @Override public final String getExtra() { return null; }

    @Override public final String getAlias() { return null; }

    @Override public final String getCode() { return null; }

    @Override public final String getKind() { return null; }

    /**
     * This path is rooted at "Volatile/" and always uses cue 0. For InputChannel 3 it yields
     * "Volatile/InputChannel,3/Cue,0/On".
     */
    @Override public final String getBody() {
        return "Volatile/" + channelId(0) + "/Cue,0/On";
    }

    /**
     * Channel id 6, which channelType names Stereo, gets the output balance path. Every other type
     * gets the pan of its stereo send.
     */
    @Override public final String getRoot() {
        if (source.element.channelId == 6)
            return mixingRoot(0) + "/Out/Balance";
        return mixingRoot(0) + "/ToStereo/Pan";
    }

    @Override public final String getHead() { return null; }

    /**
     * Only dim 0 selects A; any other value, including negative ones, selects B.
     */
    @Override public final String sendToStereoOn(int dim) {
        return mixingRoot(0) + "/ToStereo/ToStereo" + (dim == 0 ? "A" : "B");
    }

    @Override public final String getFooter() {
        return mixingRoot(0) + "/Input/Gain";
    }

    @Override public final String getType() { return null; }

    @Override public final String getOrigin() { return null; }

    @Override public final String stepAt(int channel) { return null; }

    @Override public final String getFlag() { return null; }

    @Override public final String peqOn(int bankNumber) {
        return peqBankPath(bankNumber) + "/On";
    }

    @Override public final String roleDefault() {
        return mixingRoot(0) + "/PEQ/Select";
    }

    @Override public final String clampRange(int bankNumber, int paramNumber) { return null; }

    /**
     * paramNumber selects the band inside the bank, so bank 0 and paramNumber 3 give
     * ".../PEQ/Bank,0/Band,3/Frequency".
     */
    @Override public final String getGain(int bankNumber, int paramNumber) {
        return peqBandPath(bankNumber, paramNumber) + "/Frequency";
    }

    @Override public final String offsetRange(int bankNumber, int paramNumber) { return null; }

    @Override public final String getPan(int bankNumber, int paramNumber) {
        return peqBandPath(bankNumber, paramNumber) + "/Gain";
    }

    @Override public final String spanRange(int bankNumber, int paramNumber) { return null; }

    @Override public final String getLevel(int bankNumber, int paramNumber) {
        return peqBandPath(bankNumber, paramNumber) + "/Q";
    }

    @Override public final String indexAt(int bankNumber) { return null; }

    @Override public final String getSourceName(int bankNumber, int paramNumber) {
        return peqBandPath(bankNumber, paramNumber) + "/Bypass";
    }

    /**
     * The four edge methods address the On and Q of the low and high shelving on the whole bank,
     * not on a single band.
     */
    @Override public final String getEdgeGain(int bankNumber) {
        return peqBankPath(bankNumber) + "/LowShelving/On";
    }

    @Override public final String getEdgeLevel(int bankNumber) {
        return peqBankPath(bankNumber) + "/LowShelving/Q";
    }

    @Override public final String getEdgePan(int bankNumber) {
        return peqBankPath(bankNumber) + "/HighShelving/On";
    }

    @Override public final String getEdgeName(int bankNumber) {
        return peqBankPath(bankNumber) + "/HighShelving/Q";
    }

    @Override public final String pairRange(int bankNumber, int paramNumber) { return null; }

    @Override public final String getFragment() { return null; }

    /**
     * hpfPath places the bank after the HPF segment, so bank 0 gives ".../HPF,0/Frequency".
     */
    @Override public final String hpfFreq(int bank) {
        return hpfPath(bank) + "/Frequency";
    }

    @Override public final String getScheme() { return null; }

    @Override public final String getHostName() { return ""; }

    @Override public final String hpfOn(int bank) {
        return hpfPath(bank) + "/On";
    }

    @Override public final String hpfSlope(int bank) {
        return hpfPath(bank) + "/Slope";
    }

    @Override public final String lpfFreq(int bank) {
        return lpfPath(bank) + "/Frequency";
    }

    @Override public final String lpfOn(int bank) {
        return lpfPath(bank) + "/On";
    }

    @Override public final String lpfSlope(int bank) {
        return lpfPath(bank) + "/Slope";
    }

    /**
     * Both filter helpers use mixingRoot(0), so filter paths never apply a channel offset.
     */
    private String lpfPath(int bank) {
        return mixingRoot(0) + "/LPF," + bank;
    }

    private String hpfPath(int bank) {
        return mixingRoot(0) + "/HPF," + bank;
    }

    /**
     * Inside sendPath, target.channelId picks the destination bus type, slotIndex picks the bus
     * number, and channelOffset shifts the sending channel relative to source.index.
     */
    @Override public final String formatRange(Channel target, int slotIndex, int channelOffset) {
        return sendPath(target, slotIndex, channelOffset) + "/Level";
    }

    @Override public final String formatSpan(Channel target, int slotIndex, int channelOffset) {
        return sendPath(target, slotIndex, channelOffset) + "/On";
    }

    /**
     * Pan passes offset 0, so it always belongs to the source channel itself.
     */
    @Override public final String formatPoint(Channel target, int slotIndex) {
        return sendPath(target, slotIndex, 0) + "/Pan";
    }

    @Override public final String formatBlock(Channel target, int slotIndex, int channelOffset) {
        return sendPath(target, slotIndex, channelOffset) + "/Pre";
    }

    /**
     * The parameter number is nested under the dynamics bank path, so paramNumber 4 gives
     * ".../Parameter,4/Value".
     */
    @Override public final String sendLevel(int bank, int slotIndex, int paramNumber) {
        return dynamicsBankPath(bank, slotIndex)
                + "/Parameter," + paramNumber + "/Value";
    }

    @Override public final String linkPeqFreq(int bank, int slotIndex) {
        return dynamicsBankPath(bank, slotIndex) + "/On";
    }

    @Override public final String linkPeqGain(int bank, int slotIndex) {
        return dynamicsBankPath(bank, slotIndex) + "/Type";
    }

    @Override public final String linkPeqQ(int bank, int slotIndex) {
        return dynamicsBankPath(bank, slotIndex) + "/MixBalance";
    }

    /**
     * Unlike dynamicsBankPath, this path always includes the bank number.
     */
    @Override public final String dcaName(int bank) {
        return mixingRoot(0) + "/Dynamics," + bank + "/Select";
    }

    /**
     * Only targets with channelId 4 or 7 produce a send path; any other target returns null. With
     * source at InputChannel 3, channelOffset 1 and a channelId 4 target at slot 5, the result is
     * "Mixing/InputChannel,4/ToMix,5".
     */
    private String sendPath(Channel target, int slotIndex, int channelOffset) {
        switch (target.channelId) {
            case 4: return mixingRoot(channelOffset) + "/ToMix," + slotIndex;
            case 7: return mixingRoot(channelOffset) + "/ToMatrix," + slotIndex;
            default: return null;
        }
    }

    /**
     * The second argument is the slot. When source.hasRuleFor(0) holds, the bank is part of the
     * path; otherwise every bank maps to the same path. Bank 1 and slot 2 give
     * ".../Dynamics,1/Bank,2" or ".../Dynamics/Bank,2".
     */
    private String dynamicsBankPath(int bankNumber, int paramNumber) {
        if (source.hasRuleFor(0))
            return mixingRoot(0) + "/Dynamics," + bankNumber + "/Bank," + paramNumber;
        return mixingRoot(0) + "/Dynamics/Bank," + paramNumber;
    }

    private String peqBankPath(int bankNumber) {
        return mixingRoot(0) + "/PEQ/Bank," + bankNumber;
    }

    private String peqBandPath(int bankNumber, int paramNumber) {
        return peqBankPath(bankNumber) + "/Band," + paramNumber;
    }

    /**
     * channelOffset is added to source.index, which lets sends address a neighbouring channel of
     * the same type.
     */
    private String mixingRoot(int channelOffset) {
        return "Mixing/" + channelId(channelOffset);
    }

    /**
     * The offset is added with no bounds check: index 7 with offset 1 on a Mix source gives
     * "Mix,8".
     */
    private String channelId(int channelOffset) {
        String type = channelType();
        return type + "," + (source.index + channelOffset);
    }

    /**
     * Ids other than 0, 4, 6, 7 and 8 return null.
     */
    private String channelType() {
        switch (source.element.channelId) {
            case 0: return "InputChannel";
            case 4: return "Mix";
            case 6: return "Stereo";
            case 7: return "Matrix";
            case 8: return "DCA";
            default: return null;
        }
    }
}
