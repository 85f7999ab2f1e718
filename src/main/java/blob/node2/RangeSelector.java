package blob.node2;

import blob.model2.ValueModel;
import blob.control.FreezableBinding;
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
     * Freezes both bindings; the end only when present.
     */
    public final void markDirty() {
        if (((RangeEntry) this).end != null) {
            ((FreezableBinding) ((RangeEntry) this).end).frozen = true;
        }
        ((FreezableBinding) ((RangeEntry) this).start).frozen = true;
    }
}
