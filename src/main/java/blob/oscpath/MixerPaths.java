package blob.oscpath;

import blob.channel.Channel;
import blob.paths.BasePaths;
import blob.mixerparts2.ChannelRowBuilder;

/**
 * Mixer-specific OSC address paths, on top of {@link BasePaths} and the
 * EQ row paths of {@link ChannelRowBuilder.RowSource}.
 *
 * @see CurrentChannelPaths
 * @see OscPathBuilder
 */
public interface MixerPaths extends  BasePaths, ChannelRowBuilder.RowSource {

    /** Input channel name. */
    String inputChannelName(int index);
    /** Default channel name. */
    String channelNameDefault();
    /** Channel color. */
    String channelColor(int index);
    /** On/off state of the send to stereo. */
    String sendToStereoOn(int index);
    /** Default role. */
    String roleDefault();
    /** PEQ on/off state. */
    String peqOn(int ab);
    /** HPF cutoff frequency. */
    String hpfFreq(int routingMode);
    /** HPF enable state. */
    String hpfOn(int routingMode);
    /** HPF slope/order. */
    String hpfSlope(int routingMode);
    /** LPF cutoff frequency. */
    String lpfFreq(int routingMode);
    /** LPF enable state. */
    String lpfOn(int routingMode);
    /** LPF slope/order. */
    String lpfSlope(int routingMode);
    /** Send level. */
    String sendLevel(int request, int param, int slot);
    /** Linked PEQ band frequency. */
    String linkPeqFreq(int link, int band);
    /** Linked PEQ band gain. */
    String linkPeqGain(int link, int band);
    /** Linked PEQ band Q. */
    String linkPeqQ(int link, int band);
    /** Name of a DCA group by index. */
    String dcaName(int group);

    /** Channel name; the same path as {@link #getPrefix()}. */
    default String nameKey() { return getPrefix(); }
    /** Channel color; the same path as {@link #getSuffix()}. */
    default String colorKey() { return getSuffix(); }
    /** Selected input patch bank; the same path as {@link #channelNameDefault()}. */
    default String sourceSelectKey() { return channelNameDefault(); }
    /** Source of an input patch bank; the same path as {@link #inputChannelName(int)}. */
    default String sourceKey(int bank) { return inputChannelName(bank); }
    /** Fader level; the same path as {@link #getSeparator()}. */
    default String stereoLevelKey() { return getSeparator(); }
    /** Fader on state; the same path as {@link #getTail()}. */
    default String stereoOnKey() { return getTail(); }
    /** On/off state of the send to stereo bus A (0) or B; the same path as {@link #sendToStereoOn(int)}. */
    default String stereoBusKey(int dim) { return sendToStereoOn(dim); }
    /** Balance or pan to stereo; the same path as {@link #getRoot()}. */
    default String balanceKey() { return getRoot(); }
    /** Send level; the same path as {@link #formatRange(Channel, int, int)}. */
    default String sendLevelKey(Channel target, int slot, int offset) { return formatRange(target, slot, offset); }
    /** Send on/off state; the same path as {@link #formatSpan(Channel, int, int)}. */
    default String sendOnKey(Channel target, int slot, int offset) { return formatSpan(target, slot, offset); }
    /** Send tap (pre); the same path as {@link #formatBlock(Channel, int, int)}. */
    default String sendTapKey(Channel target, int slot, int offset) { return formatBlock(target, slot, offset); }
    /** Send pan; the same path as {@link #formatPoint(Channel, int)}. */
    default String sendPanKey(Channel target, int slot) { return formatPoint(target, slot); }
    /** On/off state of a dynamics bank; the same path as {@link #linkPeqFreq(int, int)}. */
    default String bankEnabledKey(int bank, int slot) { return linkPeqFreq(bank, slot); }
    /** Type of a dynamics bank; the same path as {@link #linkPeqGain(int, int)}. */
    default String bankCurveKey(int bank, int slot) { return linkPeqGain(bank, slot); }
    /** Mix balance of a dynamics bank; the same path as {@link #linkPeqQ(int, int)}. */
    default String bankLevelKey(int bank, int slot) { return linkPeqQ(bank, slot); }
    /** Parameter value of a dynamics bank; the same path as {@link #sendLevel(int, int, int)}. */
    default String bankValueKey(int bank, int slot, int param) { return sendLevel(bank, slot, param); }
    /** Selected dynamics bank; the same path as {@link #dcaName(int)}. */
    default String bankSelectKey(int bank) { return dcaName(bank); }
    /** Insert on/off state; the same path as {@link #getBase()}. */
    default String presetEnabledKey() { return getBase(); }
    /** Patch source of an insert module; the same path as {@link #channelColor(int)}. */
    default String presetKey(int module) { return channelColor(module); }
    /** DCA assignment; the same path as {@link #lengthAt(int)}. */
    default String groupKey(int group) { return lengthAt(group); }
    /** Mute group assignment; the same path as {@link #widthAt(int)}. */
    default String linkKey(int group) { return widthAt(group); }

}
