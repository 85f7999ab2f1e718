package blob.linking;

import blob.avantis.MixerBase;
import blob.binding.BaseChannelBinding;
import blob.binding.ParameterGroup;
import blob.channel.Channel;
import blob.ez.AbstractStageEngine;
import blob.mixer20.ChannelStrip;
import blob.parameter.ParameterBinding;

import java.util.Arrays;
import java.util.List;

/**
 * The head amp that a stage console's channel drives: an input channel takes the console's own
 * analogue input of its number (the first parameter group), its gain and phantom power; other
 * channels and inputs past the group drive none. The 1:1 patch is the plainest, as nothing here
 * reads the console's patch.
 */
public final class MixerChannelBinding extends BaseChannelBinding {
    private final AbstractStageEngine<?> engine;
    private final Channel channel;

    public MixerChannelBinding(AbstractStageEngine<?> engine, Channel channel, int slot) {
        this.engine = engine;
        this.channel = channel;
    }

    @Override
    public ChannelStrip getStrip() {
        final List<ParameterGroup> groups = engine.parameterGroups;
        if (groups.isEmpty() || engine.strips == null) {
            return ChannelStrip.DEFAULT;
        }
        final MixerBase model = (MixerBase) engine.model;
        final int index = Arrays.asList(engine.strips).indexOf(channel) - model.monoInputs.start;
        final List<ParameterBinding> inputs = groups.get(0).parameters;
        if (index < 0 || index >= model.monoInputs.length || index >= inputs.size()) {
            return ChannelStrip.DEFAULT;
        }
        final ParameterBinding input = inputs.get(index);
        return new ChannelStrip(input.gain, input.phantom);
    }
}
