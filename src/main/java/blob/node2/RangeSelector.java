package blob.node2;

import blob.model2.ValueModel;
import blob.control.FreezableBinding;
import blob.data.ObservableValue;
import blob.effect.Effect;

public final class RangeSelector extends Range.RangeEntry<FreezableBinding<Integer>> {
    public RangeSelector(ValueModel<Integer> start, String name) {
        super(new FreezableBinding<>(start), name);
    }

    public RangeSelector(ValueModel<Integer> start, ValueModel<Integer> end, String name) {
        super(new FreezableBinding<>(start), new FreezableBinding<>(end), name);
    }

    public final void apply(Effect target) {
        // A selector built with only a start has no end binding, so only the start is attached.
        if (this.end != null) {
            this.end.attach(target);
        }
        this.start.attach(target);
    }

    /**
     * Points the routes the selector edits at no target, group and index 0, as the "None" entry
     * of a view's outputs has them; the held values stay, for apply to write back.
     */
    public final void clear() {
        if (this.end != null) {
            this.end.source.update(0, null);
        }
        this.start.source.update(0, null);
    }

    /**
     * The index the selector edits, as a value to listen to: its start binding, which tells of the
     * route's index changes while it is not frozen.
     */
    public final ObservableValue<Integer> getIndexValue() {
        return this.start;
    }

    /**
     * The group kind the selector edits: its end binding; null for a selector with no end.
     */
    public final ValueModel<Integer> mode() {
        return this.end;
    }

    /**
     * The index the selector edits: its start binding.
     */
    public final ValueModel<Integer> value() {
        return this.start;
    }

    /**
     * The group kind the selector edits, the same as mode().
     */
    public final ValueModel<Integer> getTypeModel() {
        return mode();
    }

    /**
     * The index the selector edits, the same as value().
     */
    public final ValueModel<Integer> getValueModel() {
        return value();
    }

    /**
     * Freezes both bindings; the end only when present.
     */
    public final void markDirty() {
        if (((RangeEntry) this).end != null) {
            ((FreezableBinding) ((RangeEntry) this).end).frozen = true;
        }
        ((FreezableBinding) ((RangeEntry) this).start).frozen = true;
    }
}
