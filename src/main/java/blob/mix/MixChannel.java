package blob.mix;

import blob.automation.Segment;
import blob.data.ObservableValue;
import blob.input.PreampInfo;
import blob.layout.StripGroup;
import blob.param.ParamFactory;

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
    public StripGroup group;

    private static final class Count extends ParamFactory<Integer> implements ObservableValue<Integer> {
        Count() {
            super(Integer.valueOf(0));
        }
    }
}
