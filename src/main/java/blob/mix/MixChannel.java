package blob.mix;

import blob.automation.Segment;
import blob.data.ObservableValue;
import blob.param.ParamFactory;

/**
 * A mixer channel of a console's mixer bank: a step that sets its value like any automation step,
 * and the number of inputs and outputs it has.
 */
public class MixChannel extends Segment {
    public final ObservableValue<Integer> inputs = new Count();
    public final ObservableValue<Integer> outputs = new Count();

    private static final class Count extends ParamFactory<Integer> implements ObservableValue<Integer> {
        Count() {
            super(Integer.valueOf(0));
        }
    }
}
