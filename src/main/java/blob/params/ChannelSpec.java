package blob.params;

import blob.channel.ChannelUnit;
import blob.effect.BypassableControl;
import blob.model2.ValueModel;

import java.util.List;

/**
 * The output section of a channel, as the node builders hand it to the channel they build: a
 * section with its bypass and levels.
 */
public abstract class ChannelSpec extends BypassableControl {

    /**
     * A section has no output units of its own.
     */
    @Override
    public ChannelUnit[] getOutputs() {
        return new ChannelUnit[0];
    }

    /**
     * The float parameters of the section: its levels.
     */
    @Override
    public List<ValueModel<Float>> getParameters() {
        return getLevels();
    }

    /**
     * Sends each level of the section again, as from the owner.
     */
    @Override
    public void applyValues(Object owner) {
        for (ValueModel<Float> level : getParameters()) {
            level.update(level.getValue(), owner);
        }
    }
}
