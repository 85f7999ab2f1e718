package blob.valueutil;

import blob.model2.ValueModel;

/**
 * Reads number values of models; a missing model or value reads as 0.
 */
public final class ValuesInternal {
    private ValuesInternal() {
    }

    public static float readValue(ValueModel<? extends Number> model) {
        if (model == null) return 0f;
        Number value = model.getValue();
        return value == null ? 0f : value.floatValue();
    }

    public static int readInt(ValueModel<? extends Number> model) {
        if (model == null) return 0;
        Number value = model.getValue();
        return value == null ? 0 : value.intValue();
    }
}
