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

    public CurrentChannelPaths(NodeBuilder<?> model) {
        super(model);
    }

    @Override public String inputChannelName(int numLength) { return null; }
    @Override public String channelNameDefault() { return null; }
    @Override public String channelColor(int index) { return null; }

    @Override
    public String sendToStereoOn(int index) {
        // When channelType() is null for an unlisted channel id, the string contains "null"
        // instead of the path being null. Here the second argument is the send target.
        return "MIXER:Current/"+ channelType() + "/ToSt/On " + source.index + " " + index;
    }

    @Override public String roleDefault() { return null; }

    @Override
    public String peqOn(int index) {
        // The index parameter is ignored. The trailing sub-index is always 0, and the same holds
        // for the filter paths below.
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

    @Override public String sendLevel(int from, int index, int one) { return null; }
    @Override public String linkPeqFreq(int index, int one) { return null; }
    @Override public String linkPeqGain(int index, int one) { return null; }
    @Override public String linkPeqQ(int index, int one) { return null; }
    @Override public String dcaName(int one) { return null; }
    @Override public String indexedPath(int index) { return null; }
    @Override public String twoIndexPath(int first, int second) { return null; }
    @Override public String linkedIndexPath(int first, int second) { return null; }

    @Override
    public String channelLinkAssign() {
        // Channel id 0 selects the input link tree. Every other id selects the output link tree.
        return source.element.channelId == 0
                ? "MIXER:Current/InputChLink/"+ channelType() + "/Assign " + source.index + " 0"
                : "MIXER:Current/OutputChLink/"+ channelType() + "/Assign " + source.index + " 0";
    }

    @Override
    public String role() {
        return "MIXER:Current/"+ channelType() + "/Role " + source.index + " 0";
    }

    @Override
    public String getGain(int from, int index) {
        // The first argument is ignored, and the band number goes into the trailing sub-index. For
        // example, source 5, band 2 gives "MIXER:Current/InCh/PEQ/Band/Freq 5 2" on an input
        // channel.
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

    @Override
    public String labelName() { return "MIXER:Current/" + channelType() + "/Label/Name " + source.index + " 0"; }
    @Override
    public String labelColor() { return "MIXER:Current/" + channelType() + "/Label/Color " + source.index + " 0"; }
    @Override
    public String faderLevel() { return "MIXER:Current/" + channelType() + "/Fader/Level " + source.index + " 0"; }
    @Override
    public String faderOn() { return "MIXER:Current/" + channelType() + "/Fader/On " + source.index + " 0"; }

    @Override public String faderMode() { return null; }
    @Override public String faderPan() { return null; }
    @Override public String faderSend() { return null; }
    @Override public String faderPost() { return null; }
    @Override public String faderMute() { return null; }
    @Override public String faderLink() { return null; }
    @Override public String faderRoute() { return null; }
    @Override public String faderName() { return null; }

    @Override
    public String routeLevel(Channel rackType, int index, int one) {
        // The route target's channel id picks ToMix (4) or ToMtrx (7). Any other target yields a
        // literal "null" segment. The last argument is ignored.
        return "MIXER:Current/" + channelType() + "/" + linkTypeSuffix(rackType) + "/Level " + source.index + " " + index;
    }

    @Override public String routeOn(Channel rackType, int index, int one) {
        return "MIXER:Current/" + channelType() + "/" + linkTypeSuffix(rackType) + "/On " + source.index + " " + index;
    }

    /**
     * Pan has no unused third argument, unlike the level, on and pre/post routes.
     */
    @Override public String routePan(Channel rackType, int index) {
        return "MIXER:Current/" + channelType() + "/" + linkTypeSuffix(rackType) + "/Pan " + source.index + " " + index;
    }

    @Override public String routePrePost(Channel rackType, int index, int one) {
        return "MIXER:Current/" + channelType() + "/" + linkTypeSuffix(rackType) + "/PrePost " + source.index + " " + index;
    }

    @Override public String muteName() { return null; }
    @Override public String muteColor() { return null; }
    @Override public String solo() { return null; }
    @Override public String soloName() { return null; }
    @Override public String cueName() { return null; }
    @Override public String cueOn() { return null; }
    @Override public String trimName() { return null; }
    @Override public String trimOn() { return null; }
    @Override public String delayName() { return null; }
    @Override public String delayOn() { return null; }
    @Override public String phaseName() { return null; }
    @Override public String phaseOn() { return null; }
    @Override public String polarity() { return null; }
    @Override public String insertName() { return null; }
    @Override public String insertOn() { return null; }
    @Override public String meterName() { return null; }
    @Override public String meterOn() { return null; }

    @Override public String pairLevel(int from, int index) { return null; }
    @Override public String pairPan(int from, int index) { return null; }
    @Override public String pairOn(int from, int index) { return null; }
    @Override public String pairRoute(int from, int index) { return null; }

    @Override public String groupName(int index) { return null; }
    @Override public String groupId() { return null; }
    @Override public String groupMute(int index) { return null; }

    @Override
    public String dcaAssign(int index) {
        // The DCA group number goes into the trailing sub-index.
        return "MIXER:Current/" + channelType() + "/DCA/Assign " + source.index + " " + index;
    }

    @Override public String dcaLevel(int index) { return null; }
    @Override public String dcaMute() { return null; }

    private String channelType() {
        // Only ids 0, 4, 6, 7 and 8 have a type segment. Every path built with a null result will
        // contain the text "null".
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
        return switch (rackType.channelId) {
            case 4 -> "ToMix";
            case 7 -> "ToMtrx";
            default -> null;
        };
    }
}
