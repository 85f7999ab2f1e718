package blob.gauge;

import blob.model2.ValueModel;

/**
 * Reads the values of a channel's models.
 */
public final class ChannelMath {
    private ChannelMath() {
    }

    /**
     * The model's value, or the fallback where there is no model or no value.
     */
    public static float valueOf(ValueModel<Float> model, float fallback) {
        Float value = model != null ? model.getValue() : null;
        return value != null ? value : fallback;
    }
}
