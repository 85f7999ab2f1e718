package blob.control;

import blob.binder.Binder;
import blob.descriptor.Descriptor;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.validate.Validator;

/**
 * Reads and listens through one model, writes through another.
 */
public final class SplitValueModel<T> implements ValueModel<T> {

    /**
     * Every read, listener, descriptor, style and binder call goes to reader; only update,
     * notifyUpdate, updateWith and commit go to writer.
     */
    private final ValueModel<T> reader;
    private final ValueModel<T> writer;

    public SplitValueModel(ValueModel<T> reader, ValueModel<T> writer) {
        this.reader = reader;
        this.writer = writer;
    }

    @Override
    public final void setDescriptor(Descriptor descriptor) {
        reader.setDescriptor(descriptor);
    }

    @Override
    public final Descriptor getDescriptor() {
        return reader.getDescriptor();
    }

    @Override
    public final String getName() {
        return reader.getName();
    }

    @Override
    public final T getValue() {
        return reader.getValue();
    }

    @Override
    public final ColorValue getStyle() {
        return reader.getStyle();
    }

    @Override
    public final Validator[] getChildren() {
        return reader.getChildren();
    }

    @Override
    public final void update(T value, Object ctx) {
        writer.update(value, ctx);
    }

    @Override
    public final void notifyUpdate(T value, Object ctx) {
        writer.notifyUpdate(value, ctx);
    }

    @Override
    public final void updateWith(T value, Object ctx, ValueModel<T> sink) {
        writer.updateWith(value, ctx, sink);
    }

    @Override
    public final void commit(Object ctx) {
        writer.commit(ctx);
    }

    @Override
    public final void addListener(ChangeListener<T> listener) {
        reader.addListener(listener);
    }

    @Override
    public final void removeListener(ChangeListener<T> listener) {
        reader.removeListener(listener);
    }

    /**
     * Only the reader is disposed; the writer stays with whoever owns it.
     */
    @Override
    public final void dispose() {
        reader.dispose();
    }

    @Override
    public final void setContext(Object ctx) {
        reader.setContext(ctx);
    }

    @Override
    public final byte[] toBytes() {
        return reader.toBytes();
    }

    @Override
    public final void setBinder(Binder binder) {
        reader.setBinder(binder);
    }
}
