package blob.params;

import blob.model2.ValueModel;
import blob.node2.Range;

/**
 * A range of a processor, its return or one of its sends, as a status view follows it: the view
 * watches the range's start.
 */
public interface Parameter extends Range {
    default ValueModel<Integer> observable() {
        return start();
    }

    /**
     * The range as a parameter; the range itself where it is one, null for none.
     */
    static Parameter of(final Range range) {
        if (range == null || range instanceof Parameter) {
            return (Parameter) range;
        }
        return new Parameter() {
            @Override
            public ValueModel<Integer> start() {
                return range.start();
            }

            @Override
            public ValueModel<Integer> end() {
                return range.end();
            }

            @Override
            public String label() {
                return range.label();
            }
        };
    }
}
