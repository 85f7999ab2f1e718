package blob.automation;

import blob.data.ObservableValue;
import blob.param.ParamFactory;

/**
 * A patch point: the group and the channel within it that a link or send is connected to.
 */
public class Port {
    private final ObservableValue<Integer> group = new Value();
    private final ObservableValue<Integer> channel = new Value();

    public final ObservableValue<Integer> getGroup() {
        return group;
    }

    public final ObservableValue<Integer> getChannel() {
        return channel;
    }

    private static final class Value extends ParamFactory<Integer> implements ObservableValue<Integer> {
        Value() {
            super(Integer.valueOf(0));
        }
    }
}
