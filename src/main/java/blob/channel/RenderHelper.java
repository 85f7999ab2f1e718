package blob.channel;

import blob.model2.ValueModel;
import blob.wx.AudioBlock;

import java.util.Arrays;

/**
 * Helpers of the processors that render the response of their units.
 */
public final class RenderHelper {

    private RenderHelper() {
    }

    /**
     * The value of the model, or the fallback where there is no model or no value.
     */
    public static float readFloat(ValueModel<Float> model, float fallback) {
        if (model == null || model.getValue() == null) {
            return fallback;
        }
        return model.getValue();
    }

    /**
     * Clears the samples before the unit at the index renders into them.
     */
    public static void prepare(ChannelEntry entry, AudioBlock target, float[] samples, int index, Object owner) {
        Arrays.fill(samples, 0f);
    }
}
