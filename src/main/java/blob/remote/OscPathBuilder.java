/*
 * Produces parameter path strings of the form label, section, index and name joined by dots, for
 * the channel held in the inherited source (its element, index and config). The sections are
 * Control, Gate, Comp, EQ, HPF and Lo-Cut. channelPrefix builds the label from element.channelId
 * and source.index. The send, mute and balance formatters add a per-destination number that shifts
 * stereo destinations past their parent's length. Many later methods forward to the SourceHolder
 * overrides, and a few slots return empty strings.
 */
package blob.remote;

import blob.channel.Channel;
import blob.mixer22.MixerModule;
import blob.handler2.SourceHolder;

/**
 * Builds the parameter path strings for the channel currently in source; every path begins with
 * the label from channelPrefix. No file names the key of the strip's label value beside its name's
 * key, so it takes the plain "Label" under the strip's controls.
 */
public final class OscPathBuilder extends SourceHolder {
    public OscPathBuilder(MixerModule module) {
        super(module);
    }

    @Override
    public final String getPrefix() {
        // Example: input index 2 gives "In 3.Control.0.Name".
        return channelPrefix() + ".Control.0.Name";
    }

    @Override
    public final String getSuffix() {
        return "";
    }

    @Override
    public final String getSeparator() {
        return channelPrefix() + ".Control.0.Fader";
    }

    @Override
    public final String getTail() {
        return channelPrefix() + ".Control.0.Mute";
    }

    @Override
    public final String getHead() {
        return channelPrefix() + ".Control.0.Assign";
    }

    @Override
    public final String getRoot() {
        // FX channels (id 3) take a width path where all others take pan.
        if (source.element.channelId == 3)
            return channelPrefix() + ".Control.0.Width";
        return channelPrefix() + ".Control.0.Pan";
    }

    @Override
    public final String getBody() {
        return channelPrefix() + ".Control.0.Solo";
    }

    @Override
    public final String getFooter() {
        return channelPrefix() + ".Control.0.Trim";
    }

    @Override
    public final String getQuery() {
        return channelPrefix() + ".Control.0.Phase";
    }

    @Override
    public final String getFragment() {
        // Channel id 100 uses the HPF section and all others use Lo-Cut; getScheme splits the same
        // way.
        if (source.element.channelId == 100)
            return channelPrefix() + ".HPF.0.Freq";
        return channelPrefix() + ".Lo-Cut.0.Freq";
    }

    @Override
    public final String getScheme() {
        if (source.element.channelId == 100)
            return channelPrefix() + ".HPF.0.BndEnbl";
        return channelPrefix() + ".Lo-Cut.0.BndEnbl";
    }

    @Override
    public final String getHostName() {
        return "";
    }

    @Override
    public final String formatRange(Channel channel, int index, int slot) {
        // Example: a mono aux destination at index 2 gives "Control.2.AuxSend3"; a stereo one with
        // parent.length 4 and index 1 gives control 5 and "AuxSend7/8".
        int controlIndex = resolveControlIndex(channel, index);
        String text = channelPrefix() + ".Control." + controlIndex + "." + sendTypeName(channel) + "Send";
        if (channel.stereo) {
            // Stereo destinations are numbered in pairs after the parent's mono ones.
            int first = channel.parent.length + 1 + (index << 1);
            return text + first + "/" + (first + 1);
        }
        return text + (index + 1);
    }

    @Override
    public final String formatSpan(Channel channel, int index, int slot) {
        int controlIndex = resolveControlIndex(channel, index);
        // Sub destinations (id 5) use an assign path instead of a mute.
        if (channel.channelId == 5)
            return channelPrefix() + ".Control." + controlIndex + ".Sub Asn" + (index + 1);

        // Example: a stereo aux with parent.length 4 and index 1 ends in "AuxMute6"; a mono one at
        // index 1 ends in "AuxMute2".
        String text = channelPrefix() + ".Control." + controlIndex + "." + sendTypeName(channel) + "Mute";
        // Stereo mutes are numbered by the shifted control index + 1, while mono mutes use index + 1.
        if (channel.stereo)
            return text + (controlIndex + 1);
        return text + (index + 1);
    }

    @Override
    public final String formatPoint(Channel channel, int index) {
        // Two controls share one balance. A stereo destination at index 1 with parent.length 4
        // gives control 5, halved to 2, which yields "Control.2.AuxBalance3". A mono destination
        // at index 3 gives "Control.1.AuxBalance2".
        int pairIndex = resolveControlIndex(channel, index) / 2;
        return channelPrefix() + ".Control." + pairIndex + "." + sendTypeName(channel) + "Balance" + (pairIndex + 1);
    }

    @Override
    public final String formatBlock(Channel channel, int index, int slot) {
        return "";
    }

    private static int resolveControlIndex(Channel channel, int index) {
        // Stereo destinations sit after the parent's entries, so their control index is shifted by
        // parent.length; a stereo channel therefore needs a non-null parent.
        if (channel.stereo)
            return index + channel.parent.length;
        return index;
    }

    @Override
    public final String getAnchor() {
        return channelPrefix() + ".Control.0.Delay Time";
    }

    @Override
    public final String getMarker() {
        return channelPrefix() + ".Control.0.Delay Enable";
    }

    @Override
    public final String getLabel() {
        return channelPrefix() + ".Gate.0.Enable";
    }

    @Override
    public final String getCaption() {
        return channelPrefix() + ".Gate.0.Thresh";
    }

    @Override
    public final String getTitle() {
        return channelPrefix() + ".Gate.0.Attenuation";
    }

    @Override
    public final String getSubtitle() {
        return channelPrefix() + ".Gate.0.Attack";
    }

    @Override
    public final String getNote() {
        return channelPrefix() + ".Gate.0.Hold";
    }

    @Override
    public final String getDetail() {
        return channelPrefix() + ".Gate.0.Release";
    }

    @Override
    public final String getSummary() {
        return channelPrefix() + ".Comp.0.Enable";
    }

    @Override
    public final String getDescription() {
        return channelPrefix() + ".Comp.0.Thresh";
    }

    @Override
    public final String getComment() {
        return channelPrefix() + ".Comp.0.Ratio";
    }

    @Override
    public final String getExtra() {
        return channelPrefix() + ".Comp.0.Makeup Gain";
    }

    @Override
    public final String getAlias() {
        return channelPrefix() + ".Comp.0.Attack";
    }

    @Override
    public final String getCode() {
        return channelPrefix() + ".Comp.0.Release";
    }

    @Override
    public final String getKind() {
        return channelPrefix() + ".Comp.0.Knee";
    }

    @Override
    public final String getType() {
        return channelPrefix() + ".Comp.0.Mode";
    }

    @Override
    public final String getFlag() {
        return channelPrefix() + ".EQ.0.FxEnbl";
    }

    @Override
    public final String clampRange(int i, int slot) {
        // EQ bands are addressed by i directly; slot does not appear in the path.
        return channelPrefix() + ".EQ." + i + ".Freq";
    }

    @Override
    public final String offsetRange(int i, int slot) {
        return channelPrefix() + ".EQ." + i + ".Gain";
    }

    @Override
    public final String spanRange(int i, int slot) {
        return channelPrefix() + ".EQ." + i + ".Q";
    }

    @Override
    public final String indexAt(int i) {
        return channelPrefix() + ".EQ." + i + ".BndEnbl";
    }

    @Override
    public final String pairRange(int i, int slot) {
        return channelPrefix() + ".EQ." + i + ".Type";
    }

    @Override
    public final String getOrigin() {
        return "";
    }

    @Override
    public final String stepAt(int i) {
        return "";
    }

    @Override
    public final String lengthAt(int i) {
        // Example: i = 0 gives "Control.0.DCA Asn1".
        return channelPrefix() + ".Control." + i + ".DCA Asn" + (i + 1);
    }

    @Override
    public final String widthAt(int i) {
        return channelPrefix() + ".Control." + i + ".Mute Asn" + (i + 1);
    }

    @Override
    public final String getBase() {
        return "";
    }

    public final String channelPrefix() {
        Channel channel;
        // Builds the label from the element's channelId and the source index; an id not listed
        // here yields "", so paths then begin with ".".
        switch ((channel = source.element).channelId) {
            case 0:
                return "In " + (source.index + 1);
            case 1: {
                // Stereo inputs are numbered after the mono inputs: 16 inputs and index 2 give
                // first 20 and "Stereo In 21/22".
                int first = source.config.inputs.length + (source.index << 1);
                return "Stereo In " + (first + 1) + "/" + (first + 2);
            }
            case 3:
                return "FX " + (source.index + 1);
            case 4:
                if (channel.stereo) {
                    // Example: parent.length 6 and index 1 give first 9 and "Aux 9/10".
                    int first = channel.parent.length + 1 + (source.index << 1);
                    return "Aux " + first + "/" + (first + 1);
                }
                return "Aux " + (source.index + 1);
            case 5:
                return "Sub " + (source.index + 1);
            case 6:
                return "Main";
            case 8:
                return "DCA " + (source.index + 1);
            case 100:
                return "2-Trk PB";
            case 101:
                return "2-Trk Rec";
        }
        return "";
    }

    private static String sendTypeName(Channel channel) {
        // Ids 2 and 3 both map to FX; any other id gives "", which leaves paths such as ".Send1".
        switch (channel.channelId) {
            case 3:
            case 2:
                return "FX";
            case 4:
                return "Aux";
            case 5:
                return "Sub";
            case 8:
                return "DCA";
            case 6:
                return "Main";
        }
        return "";
    }
    /**
     * Gives the same path as levelSwitchPath.
     */
    public final String enabledPath() {
        return channelPrefix() + ".Control.0.On";
    }

    /**
     * This method and most of those below forward to the overrides above, so editing an override
     * also changes the path its alias returns.
     */
    public final String namePath() {
        return getPrefix();
    }

    public final String envelopeSwitchPath() {
        return getLabel();
    }

    public final String attackPath() {
        return getSubtitle();
    }

    public final String releasePath() {
        return getDetail();
    }

    public final String holdPath() {
        return getNote();
    }

    public final String curvePath() {
        return getTitle();
    }

    /**
     * The decay, slope, DCA, power, gain, width-enable, stereo, link, color and label paths have
     * no override and are built only in these methods.
     */
    public final String decayPath() {
        return channelPrefix() + ".Gate.0.Decay";
    }

    public final String eqEnabledPath() {
        return getFlag();
    }

    public final String cutFreqPath() {
        return getFragment();
    }

    public final String cutEnabledPath() {
        return getScheme();
    }

    public final String bandEnabled(int band) {
        return indexAt(band);
    }

    public final String bandQ(int band, int count) {
        return spanRange(band, count);
    }

    public final String bandFreq(int band, int count) {
        return clampRange(band, count);
    }

    public final String bandType(int band, int count) {
        return pairRange(band, count);
    }

    public final String bandSlope(int band, int count) {
        return channelPrefix() + ".EQ." + band + ".Slope";
    }

    public final String controlSwitchPath() {
        return getHead();
    }

    public final String controlGroupPath() {
        return channelPrefix() + ".Control.0.DCA";
    }

    public final String powerPath() {
        return channelPrefix() + ".Control.0.Power";
    }

    public final String trimGainPath() {
        return getFooter();
    }

    public final String rootPath(int index) {
        return lengthAt(index);
    }

    public final String elementPath(int index) {
        return widthAt(index);
    }

    public final String stripParamPath() {
        return channelPrefix() + ".Control.0.Gain";
    }

    public final String widthTogglePath() {
        return channelPrefix() + ".Control.0.Width Enable";
    }

    public final String sizePath() {
        return channelPrefix() + ".Control.0.Stereo";
    }

    public final String extraPath() {
        return getRoot();
    }

    public final String rowValuePath(Channel channel, int index, int slot) {
        return formatSpan(channel, index, slot);
    }

    public final String rowGainPath(Channel channel, int index, int slot) {
        return formatRange(channel, index, slot);
    }

    public final String rowExtraPath(Channel channel, int index) {
        return formatPoint(channel, index);
    }

    public final String levelSwitchPath() {
        return channelPrefix() + ".Control.0.On";
    }

    public final String levelPath() {
        return getSeparator();
    }

    public final String panPath() {
        return getRoot();
    }

    public final String mutePath() {
        return getTail();
    }

    public final String trimPath() {
        return getQuery();
    }

    public final String linkModePath() {
        return channelPrefix() + ".Control.0.Link";
    }

    public final String colorPath() {
        return channelPrefix() + ".Control.0.Color";
    }

    public final String labelPath() {
        return channelPrefix() + ".Control.0.Label";
    }
}
