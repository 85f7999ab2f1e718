/*
 * Splits one value model into two: reads, listeners and metadata go to one model, and writes go to
 * another. Each method delegates to one of the two models, and the class keeps no state of its
 * own. Listeners are added to the reader, so they hear about a write made here only when the
 * reader itself changes.
 */
package blob.control;

import blob.message.KeyValue;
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
     * Every read, listener, descriptor, style and key value call goes to reader; only update,
     * notifyUpdate, updateWith and accept go to writer.
     */
    private final ValueModel<T> reader;
    private final ValueModel<T> writer;

    /**
     * The same model may be passed as both reader and writer, which gives plain delegation.
     */
    public SplitValueModel(ValueModel<T> reader, ValueModel<T> writer) {
        this.reader = reader;
        this.writer = writer;
    }

    @Override
    public final void setDescriptor(Descriptor descriptor) {
        // The descriptor is set on the reader only, so the writer keeps its own descriptor.
        reader.setDescriptor(descriptor);
    }

    @Override
    public final Descriptor getDescriptor() {
        return reader.getDescriptor();
    }

    @Override
    public final String getLabel() {
        return reader.getLabel();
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
        // The value and context are passed to the writer unchanged.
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
    public final void accept(Object ctx) {
        writer.accept(ctx);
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
     * Only the reader is refreshed; the writer stays with whoever owns it.
     */
    @Override
    public final void refresh() {
        reader.refresh();
    }

    @Override
    public final void setContext(Object ctx) {
        // The context is set on the reader, not on the writer that receives the writes.
        reader.setContext(ctx);
    }

    @Override
    public final byte[] getBytes() {
        return reader.getBytes();
    }

    @Override
    public final void setKeyValue(KeyValue keyValue) {
        // The key value is set on the reader only.
        reader.setKeyValue(keyValue);
    }
}
