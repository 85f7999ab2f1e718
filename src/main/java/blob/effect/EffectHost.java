package blob.effect;

import blob.model2.ValueModel;
import blob.channel.ChannelUnit;
import blob.processing.Processor;

import java.util.List;

/**
 * Processor with bypass, output channels and per-level values.
 */
public interface EffectHost extends Bypassable {
    ChannelUnit[] getOutputs();

    List<ValueModel<Float>> getLevels();
    
    float[] getLevelValues();

    void applyValues(Object owner);

    /**
     * The kind of effect, 5 for a graphic equaliser; 0 for an effect of no kind the views tell apart.
     */
    default int getType() {
        return 0;
    }
}
