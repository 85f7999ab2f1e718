package blob.node2;

import blob.model2.ValueModel;
import blob.routing.Address;

public interface Range {
    ValueModel<Integer> start();
    ValueModel<Integer> end();
    String label();

    /**
     * The model that routes the range, the same as start(); null where the range has none.
     */
    default ValueModel<Integer> getRoute() {
        return start();
    }

    /**
     * The model that picks the range's source; the same as getRoute().
     */
    default ValueModel<Integer> getModel() {
        return getRoute();
    }

    /**
     * The id of the source the range is routed from; the same as start().
     */
    default ValueModel<Integer> index() {
        return start();
    }

    /**
     * The kind of the source the range is routed from; the same as end().
     */
    default ValueModel<Integer> kind() {
        return end();
    }

    /**
     * The kind of the source, under the name the input routers use; the same as end().
     */
    default ValueModel<Integer> groupCode() {
        return end();
    }

    /**
     * The id of the source, under the name the input routers use; the same as start().
     */
    default ValueModel<Integer> modelCode() {
        return start();
    }

    /**
     * The number of steps the range's pickers show; null where the range has none.
     */
    default ValueModel<Integer> resolution() {
        return null;
    }

    static boolean overlaps(IntProperty node, Range target) {
        ValueModel nodeEnd = node.end();
        ValueModel targetEnd = target.end();

        // Two present ends must be equal; if either end is absent only the starts are compared.
        if (nodeEnd != null && targetEnd != null && ((Integer) nodeEnd.getValue()).intValue() != ((Integer) targetEnd.getValue()).intValue()) {
            return false;
        }

        // A missing start on either side never counts as an overlap.
        if (node.start() == null || target.start() == null) {
            return false;
        }

        if (node.start().getValue().intValue() == target.start().getValue().intValue()) {
            return true;
        }

        return false;
    }

    /**
     * A null item yields an empty IndexRange.
     */
    static IndexRange toIndexRange(Range item) {
        IndexRange range = new IndexRange();

        if (item == null) {
            return range;
        }

        // The fields cross over: IndexRange.start takes the range's end and IndexRange.end takes
        // its start.
        if (item.end() != null) {
            range.start = item.end().getValue();
        }

        // The start is assumed non-null here; a null start throws.
        range.end = item.start().getValue();

        return range;
    }

    /**
     * The group kind is the range's end, or any group when it has none; the index is its start.
     */
    static Address addressOf(Range range) {
        int group = range.end() != null ? range.end().getValue() : Integer.MIN_VALUE;
        return new Address(group, range.start().getValue());
    }

    class RangeEntry<T extends ValueModel<Integer>> implements blob.preset.BindOp {
        protected final String label;
        protected final T start;
        protected final T end;
        private final ValueModel<Integer> resolution = blob.param.ParamFactory.create(0);

        public RangeEntry(T start, String label) {
            this(start, null, label);
        }

        public RangeEntry(T start, T end, String label) {
            this.start = start;
            this.end = end;
            this.label = label;
        }

        @Override
        public final ValueModel<Integer> start() {
            return this.start;
        }

        @Override
        public final ValueModel<Integer> end() {
            return this.end;
        }

        @Override
        public final String label() {
            return this.label;
        }

        @Override
        public final ValueModel<Integer> resolution() {
            return this.resolution;
        }
    }
}
