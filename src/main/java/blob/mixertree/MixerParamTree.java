package blob.mixertree;

import blob.channel3.ChannelFactory;
import blob.paramtree.ParamTree;

/**
 * The processing objects of a mixing console, named after the channel they belong to, such as
 * "Limiter, Mix Channel 03 - Intermediate".
 */
public abstract class MixerParamTree extends ParamTree {

    /**
     * The name of an object of a channel; the channel number is shown one-based.
     */
    public static String formatName(String prefix, String type, int channel, String suffix) {
        return ChannelFactory.buildName(prefix, type, channel, suffix);
    }
}
