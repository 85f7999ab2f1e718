package blob.selector;

import java.util.function.Supplier;

/**
 * An entry of a selector bar: its id and the label it shows.
 */
public final class SelectorItem {
    public final int id;
    public final String label;

    public SelectorItem(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public SelectorItem(int id, Supplier<String> label) {
        this(id, label.get());
    }
}
