package blob.unit;

import blob.device.ParamDevice;
import blob.model2.ValueModel;
import blob.processing.Processor;

import java.util.HashMap;
import java.util.Map;

/**
 * An effect device of a rack: its parameter slots, and the values that its effects share while
 * they are set global, by key.
 */
public class EffectUnit extends ParamDevice<Processor> {
    public final Map<String, ValueModel<?>> sharedState = new HashMap<>();

    public EffectUnit(blob.fx.FxSlot[] params) {
        super(params);
    }
}
