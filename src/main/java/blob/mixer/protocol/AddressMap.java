/*
 * Builds the console's parameter address strings for the channel a NodeBuilder points at.
 * channelPath turns the element type and zero-based index into a base such as /Input_Channels/1,
 * and each getter appends one fixed suffix for a control; send addresses add a segment chosen by
 * the target bus type. The named methods near the end, such as levelAddress or compKneeAddress,
 * only forward to the interface getters, except enabledAddress and compHoldAddress, which build
 * their own paths. Getters with no address here return the empty string.
 */
package blob.mixer.protocol;

import blob.channel.Channel;
import blob.model.MixerModel;
import blob.tree3.NodeBuilder;
import blob.handler2.LabelSource;

public final class AddressMap implements LabelSource {
    /**
     * The builder is read on every call, so addresses follow whatever element and index it holds
     * at that moment.
     */
    private final NodeBuilder<?> builder;
    private final MixerModel model;

    public AddressMap(MixerModel model, NodeBuilder<?> builder) {
        this.model = model;
        this.builder = builder;
    }

    public final String channelPath() {
        // Element type 5 with index 2 gives /Group_Outputs/3, since the index is zero-based and
        // addresses count from 1. Any type other than 0, 4, 5 or 8 gives null.
        switch (builder.element.type) {
            case 0:
                return "/Input_Channels/" + (builder.index + 1);
            case 4:
                return "/Aux_Outputs/" + (builder.index + 1);
            case 5:
                return "/Group_Outputs/" + (builder.index + 1);
            case 8:
                return "/Control_Groups/" + (builder.index + 1);
            default:
                return null;
        }
    }

    @Override
    public final String getPrefix() {
        // Inputs read the name under Channel_Input, aux and group outputs under Buss_Trim, and
        // control groups directly under the channel; other types give null.
        if (builder.element.type == 0) {
            return channelPath() + "/Channel_Input/name";
        } else if (builder.element.type == 5 || builder.element.type == 4) {
            return channelPath() + "/Buss_Trim/name";
        } else if (builder.element.type == 8) {
            return channelPath() + "/name";
        }
        return null;
    }

    @Override
    public final String getSuffix() { return ""; }

    @Override
    public final String getSeparator() {
        // Unlike getPrefix, the fader address applies to every type channelPath knows, control
        // groups included.
        return channelPath() + "/fader";
    }

    @Override
    public final String getTail() {
        return channelPath() + "/mute";
    }

    @Override
    public final String getHead() { return ""; }

    @Override
    public final String getRoot() {
        return channelPath() + "/Panner/pan";
    }

    @Override
    public final String getBody() {
        return channelPath() + "/solo";
    }

    @Override
    public final String getFooter() {
        // Only input channels use Channel_Input/trim; every other type, control groups included,
        // falls through to Buss_Trim/trim.
        if (builder.element.type == 0) {
            return channelPath() + "/Channel_Input/trim";
        }
        return channelPath() + "/Buss_Trim/trim";
    }

    @Override
    public final String getQuery() {
        return "";
    }

    @Override
    public final String getFragment() {
        return channelPath() + "/Filters/lo_filter_freq";
    }

    @Override
    public final String getScheme() {
        return channelPath() + "/Filters/lo_filter_in";
    }

    @Override
    public final String getHostName() {
        return "";
    }

    /**
     * Send addresses combine this channel's path with the target bus. The third argument is
     * ignored, and sendBase picks the send group from the bus type.
     */
    @Override
    public final String formatRange(Channel thread, int index, int extra) {
        String prefix = sendBase(thread, index);
        return prefix + "/send_level";
    }

    @Override
    public final String formatSpan(Channel dispatcher, int index, int task) {
        String prefix = sendBase(dispatcher, index);
        // Group targets switch on with /group, and aux targets with /send_on.
        if (dispatcher.type == 5) {
            return prefix + "/group";
        }
        return prefix + "/send_on";
    }

    @Override
    public final String formatPoint(Channel slot, int index) {
        String prefix = sendBase(slot, index);
        return prefix + "/send_pan";
    }

    private String sendBase(Channel slot, int index) {
        // This switches on the target bus's type, not on this builder's: type 4 gives Aux_Send and
        // type 5 gives Group_Send, each numbered index + 1. For example, an input at index 0
        // sending to aux index 3 gives /Input_Channels/1/Aux_Send/4. Other types return null.
        switch (slot.type) {
            case 4:
                return channelPath() + "/Aux_Send/" + (index + 1);
            case 5:
                return channelPath() + "/Group_Send/" + (index + 1);
            default:
                return null;
        }
    }

    @Override
    public final String formatBlock(Channel dispatcher, int index, int task) {
        return "";
    }

    @Override
    public final String getAnchor() {
        return channelPath() + "/Channel_Delay/delay";
    }

    @Override
    public final String getMarker() {
        return channelPath() + "/Channel_Delay/delay_on";
    }

    /**
     * The gate controls under Dynamics run from here through getDetail: in, thresh, range, attack,
     * hold and release.
     */
    @Override
    public final String getLabel() {
        return channelPath() + "/Dynamics/gate_in";
    }

    @Override
    public final String getCaption() {
        return channelPath() + "/Dynamics/gate_thresh";
    }

    @Override
    public final String getTitle() {
        return channelPath() + "/Dynamics/gate_range";
    }

    @Override
    public final String getSubtitle() {
        return channelPath() + "/Dynamics/gate_attack";
    }

    @Override
    public final String getNote() {
        return channelPath() + "/Dynamics/gate_hold";
    }

    @Override
    public final String getDetail() {
        return channelPath() + "/Dynamics/gate_release";
    }

    /**
     * The compressor controls run from getSummary through getKind, and ratio, attack, release and
     * knee always use the first band's suffix _1.
     */
    @Override
    public final String getSummary() {
        return channelPath() + "/Dynamics/comp_in";
    }

    @Override
    public final String getDescription() {
        return channelPath() + "/Dynamics/comp_all_thresh";
    }

    @Override
    public final String getComment() {
        return channelPath() + "/Dynamics/comp_ratio_1";
    }

    @Override
    public final String getExtra() {
        return channelPath() + "/Dynamics/comp_all_gain";
    }

    @Override
    public final String getAlias() {
        return channelPath() + "/Dynamics/comp_attack_1";
    }

    @Override
    public final String getCode() {
        return channelPath() + "/Dynamics/comp_release_1";
    }

    @Override
    public final String getKind() {
        return channelPath() + "/Dynamics/comp_knee_1";
    }

    @Override
    public final String getType() { return ""; }

    @Override
    public final String getFlag() {
        return channelPath() + "/EQ/eq_in";
    }

    /**
     * EQ band addresses number bands from 1 using only the first argument; the second is ignored.
     * For example, band 0 gives eq_freq_1.
     */
    @Override
    public final String clampRange(int thread, int task) {
        return channelPath() + "/EQ/eq_freq_" + (thread + 1);
    }

    @Override
    public final String offsetRange(int thread, int task) {
        return channelPath() + "/EQ/eq_gain_" + (thread + 1);
    }

    @Override
    public final String spanRange(int thread, int task) {
        return channelPath() + "/EQ/eq_Q_" + (thread + 1);
    }

    @Override
    public final String pairRange(int x, int y) {
        return channelPath() + "/EQ/eq_curve_" + (x + 1);
    }

    @Override
    public final String indexAt(int thread) {
        return "";
    }

    @Override
    public final String getOrigin() { return ""; }

    @Override
    public final String stepAt(int thread) { return ""; }

    @Override
    public final String lengthAt(int thread) {
        return "";
    }

    @Override
    public final String widthAt(int thread) {
        return "";
    }

    @Override
    public final String getBase() { return ""; }
    /**
     * These named accessors forward to the interface getters, so both names yield the same string.
     */
    public final String nameAddress() {
        return getPrefix();
    }

    /**
     * The input's gain, the trim of the channel input; buses use their trim.
     */
    public final String inputGainAddress() {
        return getFooter();
    }

    public final String levelAddress() {
        return getSeparator();
    }

    public final String bypassAddress() {
        return getTail();
    }

    public final String panAddress() {
        return getRoot();
    }

    /**
     * The bus decides between an aux and a group send, and side is not used.
     */
    public final String tapEnabledAddress(Channel bus, int index, int side) {
        return formatSpan(bus, index, side);
    }

    public final String tapLevelAddress(Channel bus, int index, int side) {
        return formatRange(bus, index, side);
    }

    public final String tapPanAddress(Channel bus, int index) {
        return formatPoint(bus, index);
    }

    public final String bandsEnabledAddress() {
        return getFlag();
    }

    public final String bandFrequencyAddress(int band, int count) {
        return clampRange(band, count);
    }

    public final String bandGainAddress(int band, int count) {
        return offsetRange(band, count);
    }

    public final String bandWidthAddress(int band, int count) {
        return spanRange(band, count);
    }

    public final String bandTypeAddress(int band, int count) {
        return pairRange(band, count);
    }

    /**
     * The master dynamics switch is built directly rather than through a getter.
     */
    public final String enabledAddress() {
        return channelPath() + "/Dynamics/dyn_in";
    }

    public final String compEnabledAddress() {
        return getSummary();
    }

    public final String compThresholdAddress() {
        return getDescription();
    }

    public final String compAttackAddress() {
        return getAlias();
    }

    public final String compKneeAddress() {
        return getKind();
    }

    public final String compReleaseAddress() {
        return getCode();
    }

    /**
     * Hold uses the comp_hold_1 path, which none of the interface getters produce.
     */
    public final String compHoldAddress() {
        return channelPath() + "/Dynamics/comp_hold_1";
    }

    /**
     * The desser addresses reuse getters from both groups: enable, threshold, attack, release and
     * range come from the gate paths, and ratio and gain come from the compressor paths.
     */
    public final String desserEnabledAddress() {
        return getLabel();
    }

    public final String desserThresholdAddress() {
        return getCaption();
    }

    public final String desserAttackAddress() {
        return getSubtitle();
    }

    public final String desserReleaseAddress() {
        return getDetail();
    }

    public final String desserRatioAddress() {
        return getComment();
    }

    public final String desserGainAddress() {
        return getExtra();
    }

    public final String desserRangeAddress() {
        return getTitle();
    }
}
