package blob.stripconfig;

import blob.channel.Channel;
import blob.channel.ChannelBase;
import blob.group.ChannelGroup;
import blob.handler2.HandlerRegistry;
import blob.host.ControlHost;
import blob.mix.MixSettings;
import blob.mixermodel.ConsoleModel;
import blob.module.Compressor;
import blob.types.ParamTypes;

import java.util.BitSet;

/**
 * What the builders of one strip's modules share: the controller, the registry of the strip's
 * values, the strip and the group it lies in, the key prefix of its parameters, and for the second
 * strip of a stereo pair the modules of the first.
 */
public class ChannelConfig {
    public final ControlHost<? extends ConsoleModel> host;
    public final HandlerRegistry bindings;
    public final ParamTypes paramIds;
    public final Channel channel;
    public final Channel layout;
    public final String prefix;
    /**
     * Zero for a strip of its own; otherwise the strip shares the modules of effects.
     */
    public int mode;
    public int slot;
    public Effects effects;
    public Linker linker;
    public final BitSet features = new BitSet();

    public ChannelConfig(ControlHost<? extends ConsoleModel> host, HandlerRegistry bindings, ParamTypes paramIds,
                         Channel channel, Channel layout, String prefix) {
        this.host = host;
        this.bindings = bindings;
        this.paramIds = paramIds;
        this.channel = channel;
        this.layout = layout;
        this.prefix = prefix;
    }

    /**
     * Empty for the first slot; later slots add their number to their keys.
     */
    public String slotSuffix() {
        return slot == 0 ? "" : String.valueOf(slot);
    }

    public boolean hasFeature(int feature) {
        return features.get(feature);
    }

    /**
     * The modules of the first strip of a stereo pair.
     */
    public static class Effects {
        public Compressor compressor;
        public ChannelBase peakEq;
        public MixSettings mix;

        public Compressor compressor() {
            return compressor;
        }

        public ChannelBase peakEq() {
            return peakEq;
        }
    }

    /**
     * Tells whether a channel of a group is linked to the next one.
     */
    public interface Linker {
        boolean isLinked(ChannelGroup group, int index, ConsoleModel model);
    }
}
