package blob.mix;

import blob.automation.Segment;
import blob.data.ObservableValue;
import blob.input.InputConfig;
import blob.input.InputSource;
import blob.input.PreampInfo;
import blob.layout.StripGroup;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * A mixer channel of a console's mixer bank: a step that sets its value like any automation step,
 * and the number of inputs and outputs it has.
 */
public class MixChannel extends Segment {
    public final ObservableValue<Integer> inputs = new Count();
    public final ObservableValue<Integer> outputs = new Count();
    /**
     * The channel's preamp; null where it has none.
     */
    public PreampInfo info;
    public InputConfig inputConfig = new InputConfig(new InputSource[0], null);
    public StripGroup group;
    private final Map<Integer, ValueModel<Float>> sendLevels = new HashMap<>();

    /**
     * The send level of the slot, made at 0 the first time it is asked for.
     */
    public ValueModel<Float> sendLevel(int slot) {
        return sendLevels.computeIfAbsent(slot, s -> ParamFactory.create(0f));
    }

    private static final class Count extends ParamFactory<Integer> implements ObservableValue<Integer> {
        Count() {
            super(Integer.valueOf(0));
        }
    }
}
