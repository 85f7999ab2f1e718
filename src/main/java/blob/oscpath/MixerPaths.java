package blob.oscpath;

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

}
