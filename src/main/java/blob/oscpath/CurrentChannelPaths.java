package blob.oscpath;

import blob.channel.Channel;
import blob.tree3.NodeBuilder;
import blob.handler2.SourceHolder;

/**
 * OSC path generator for the {@code MIXER:Current/<type>/<path> <index> <sub>}
 * address form, where {@code <type>} comes from the channel type of
 * {@link SourceHolder#source}'s element and {@code <index>} is the
 * source index.
 *
 * <p>Paths without an equivalent in this form return {@code null}, as do
 * all paths for channel types without a type segment.</p>
 */
public final class CurrentChannelPaths extends SourceHolder implements MixerPaths {

    /**
     * The model is passed only to the SourceHolder constructor. The source field that every path
     * method reads is inherited from that class.
     */
    public CurrentChannelPaths(NodeBuilder<?> model) {
        super(model);
    }

    /**
     * These three return null, so the MixerPaths defaults sourceKey, sourceSelectKey and presetKey
     * also give null here.
     */
    @Override public String inputChannelName(int numLength) { return null; }
    @Override public String channelNameDefault() { return null; }
    @Override public String channelColor(int index) { return null; }

    @Override
    public String sendToStereoOn(int index) {
        // The second number is the argument rather than 0. For example, input source 3 with index
        // 1 gives "MIXER:Current/InCh/ToSt/On 3 1".
        return "MIXER:Current/"+ channelType() + "/ToSt/On " + source.index + " " + index;
    }

    @Override public String roleDefault() { return null; }

    @Override
    public String peqOn(int index) {
        // The argument is ignored and the second number is always 0. The same holds for the HPF
        // and LPF methods below.
        return "MIXER:Current/"+ channelType() + "/PEQ/On " + source.index + " 0";
    }

    @Override
    public String hpfFreq(int index) {
        return "MIXER:Current/"+ channelType() + "/HPF/Freq " + source.index + " 0";
    }

    @Override
    public String hpfOn(int index) {
        return "MIXER:Current/"+ channelType() + "/HPF/On " + source.index + " 0";
    }

    @Override
    public String hpfSlope(int index) {
        return "MIXER:Current/"+ channelType() + "/HPF/Slope " + source.index + " 0";
    }

    @Override
    public String lpfFreq(int index) {
        return "MIXER:Current/"+ channelType() + "/LPF/Freq " + source.index + " 0";
    }

    @Override
    public String lpfOn(int index) {
        return "MIXER:Current/"+ channelType() + "/LPF/On " + source.index + " 0";
    }

    @Override
    public String lpfSlope(int index) {
        return "MIXER:Current/"+ channelType() + "/LPF/Slope " + source.index + " 0";
    }

    /**
     * Each of these returns null, so the MixerPaths defaults bankValueKey, bankEnabledKey,
     * bankCurveKey, bankLevelKey and bankSelectKey do too.
     */
    @Override public String sendLevel(int from, int index, int one) { return null; }
    @Override public String linkPeqFreq(int index, int one) { return null; }
    @Override public String linkPeqGain(int index, int one) { return null; }
    @Override public String linkPeqQ(int index, int one) { return null; }
    @Override public String dcaName(int one) { return null; }
    @Override public String placeholderF(int index) { return null; }
    @Override public String placeholderA(int first, int second) { return null; }
    @Override public String placeholderFF(int first, int second) { return null; }

    @Override
    public String channelLinkGroupId() {
        // Only channelId 0 goes under InputChLink; every other id goes under OutputChLink. For
        // example, a Mix source (id 4) with index 2 gives "MIXER:Current/OutputChLink/Mix/Assign 2
        // 0".
        return source.element.channelId == 0
                ? "MIXER:Current/InputChLink/"+ channelType() + "/Assign " + source.index + " 0"
                : "MIXER:Current/OutputChLink/"+ channelType() + "/Assign " + source.index + " 0";
    }

    @Override
    public String signalRelation() {
        return "MIXER:Current/"+ channelType() + "/Role " + source.index + " 0";
    }

    @Override
    public String getGain(int from, int index) {
        // The four band methods take the band from index and ignore from. getGain gives Freq,
        // getPan gives Gain, getLevel gives Q and getSourceName gives Bypass. For example, band 2
        // of input 5 gives "MIXER:Current/InCh/PEQ/Band/Freq 5 2".
        return "MIXER:Current/"+ channelType() + "/PEQ/Band/Freq " + source.index + " " + index;
    }

    @Override
    public String getPan(int from, int index) {
        return "MIXER:Current/"+ channelType() + "/PEQ/Band/Gain " + source.index + " " + index;
    }

    @Override
    public String getLevel(int from, int index) {
        return "MIXER:Current/"+ channelType() + "/PEQ/Band/Q " + source.index + " " + index;
    }

    @Override
    public String getSourceName(int from, int index) {
        return "MIXER:Current/"+ channelType() + "/PEQ/Band/Bypass " + source.index + " " + index;
    }

    @Override public String getEdgeGain(int index) { return null; }
    @Override public String getEdgeLevel(int index) { return null; }
    @Override public String getEdgePan(int index) { return null; }
    @Override public String getEdgeName(int index) { return null; }

    /**
     * These four are the label name, label colour, fader level and fader on paths. MixerPaths
     * nameKey, colorKey, stereoLevelKey and stereoOnKey return them.
     */
    @Override
    public String getPrefix() { return "MIXER:Current/" + channelType() + "/Label/Name " + source.index + " 0"; }
    @Override
    public String getSuffix() { return "MIXER:Current/" + channelType() + "/Label/Color " + source.index + " 0"; }
    @Override
    public String getSeparator() { return "MIXER:Current/" + channelType() + "/Fader/Level " + source.index + " 0"; }
    @Override
    public String getTail() { return "MIXER:Current/" + channelType() + "/Fader/On " + source.index + " 0"; }

    @Override public String getHead() { return null; }
    @Override public String getRoot() { return null; }
    @Override public String getBody() { return null; }
    @Override public String getFragment() { return null; }
    @Override public String getScheme() { return null; }
    @Override public String getHostName() { return null; }
    @Override public String getLabel() { return null; }
    @Override public String getCaption() { return null; }

    @Override
    public String formatRange(Channel rackType, int index, int one) {
        // The target Channel picks the ToMix or ToMtrx segment, index becomes the second number
        // and one is ignored. For example, input 1 sending to mix 4 gives
        // "MIXER:Current/InCh/ToMix/Level 1 4". sendLevelKey resolves to this method, and the
        // three below serve sendOnKey, sendPanKey and sendTapKey.
        return "MIXER:Current/" + channelType() + "/" + linkTypeSuffix(rackType) + "/Level " + source.index + " " + index;
    }

    @Override public String formatSpan(Channel rackType, int index, int one) {
        return "MIXER:Current/" + channelType() + "/" + linkTypeSuffix(rackType) + "/On " + source.index + " " + index;
    }

    @Override public String formatPoint(Channel rackType, int index) {
        return "MIXER:Current/" + channelType() + "/" + linkTypeSuffix(rackType) + "/Pan " + source.index + " " + index;
    }

    @Override public String formatBlock(Channel rackType, int index, int one) {
        return "MIXER:Current/" + channelType() + "/" + linkTypeSuffix(rackType) + "/PrePost " + source.index + " " + index;
    }

    @Override public String getTitle() { return null; }
    @Override public String getSubtitle() { return null; }
    @Override public String getNote() { return null; }
    @Override public String getDetail() { return null; }
    @Override public String getSummary() { return null; }
    @Override public String getDescription() { return null; }
    @Override public String getComment() { return null; }
    @Override public String getFooter() { return null; }
    @Override public String getAnchor() { return null; }
    @Override public String getMarker() { return null; }
    @Override public String getExtra() { return null; }
    @Override public String getQuery() { return null; }
    @Override public String getAlias() { return null; }
    @Override public String getCode() { return null; }
    @Override public String getBase() { return null; }
    @Override public String getKind() { return null; }
    @Override public String getType() { return null; }

    @Override public String clampRange(int from, int index) { return null; }
    @Override public String offsetRange(int from, int index) { return null; }
    @Override public String spanRange(int from, int index) { return null; }
    @Override public String pairRange(int from, int index) { return null; }

    @Override public String indexAt(int index) { return null; }
    @Override public String getFlag() { return null; }
    @Override public String widthAt(int index) { return null; }

    @Override
    public String lengthAt(int index) {
        // Reached through MixerPaths groupKey. The group index becomes the second number after the
        // source index.
        return "MIXER:Current/" + channelType() + "/DCA/Assign " + source.index + " " + index;
    }

    @Override public String stepAt(int index) { return null; }
    @Override public String getOrigin() { return null; }

    private String channelType() {
        // Ids 0, 4, 6, 7 and 8 map to InCh, Mix, St, Mtrx and DCA. Any other id yields null.
        return switch (source.element.channelId) {
            case 0 -> "InCh";
            case 6 -> "St";
            case 7 -> "Mtrx";
            case 4 -> "Mix";
            case 8 -> "DCA";
            default -> null;
        };
    }

    /**
     * Maps a {@link Channel} to its link-type path segment
     * ({@code ToMix}/{@code ToMtrx}), or {@code null} for other types.
     */
    private static String linkTypeSuffix(Channel rackType) {
        // Only send targets with id 4 (mix) or 7 (matrix) have a segment.
        return switch (rackType.channelId) {
            case 4 -> "ToMix";
            case 7 -> "ToMtrx";
            default -> null;
        };
    }
}
