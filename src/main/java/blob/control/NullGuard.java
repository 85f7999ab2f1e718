/*
 * Wraps a model so that writes carrying a context are dropped and writes without a context are
 * forwarded.
 */
package blob.control;

import blob.model2.ValueModel;

/**
 * Passes on only writes that come without a context.
 */
public final class NullGuard<VALUE> extends ForwardingProperty<VALUE> {

    private NullGuard(ValueModel<VALUE> source) {
        super(source);
    }

    public static NullGuard guard(ValueModel source) {
        // A null source gives null rather than a wrapper.
        if(source == null) return null;
        else return new NullGuard(source);
    }

    @Override
    public final void updateWith(VALUE value, Object ctx, ValueModel<VALUE> sink) {
        // Any non-null context ends the call here, and a write with a null context is forwarded
        // with the context still null.
        if(ctx!=null) return;
        super.updateWith(value, null, sink);
    }

    @Override
    public final void update(VALUE value, Object ctx) {
        if(ctx!=null) return;
        super.update(value, null);
    }

    @Override
    public final void notifyUpdate(VALUE value, Object ctx) {
        if(ctx!=null) return;
        super.notifyUpdate(value, null);
    }
}
