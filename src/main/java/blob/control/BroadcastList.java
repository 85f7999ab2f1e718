/*
 * Sends each write to every model in a list; the first model in the list is the one handed to the
 * forwarding base.
 */
package blob.control;

import blob.model2.ValueModel;
import java.util.List;

public class BroadcastList<T> extends ForwardingProperty<T> {
    protected final List<ValueModel<T>> sinks;

    public BroadcastList(List<ValueModel<T>> backends) {
        super(backends.get(0));
        sinks = backends;
    }

    @Override
    public void update(T value, Object ctx) {
        // A write without a context is dropped and reaches no sink.
        if(ctx==null) return;
        for(ValueModel<T> e : sinks) {
            e.update(value, ctx);
        }
    }
}
