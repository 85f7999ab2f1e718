package blob.symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * A symbol made of other symbols, in order.
 */
public class SymbolGroup extends Symbol {
    public final List<Symbol> children = new ArrayList<>();

    /**
     * A wrapper holds its content as its first child; an empty group is its own content.
     */
    @Override
    public final Symbol unwrap() {
        if (children.isEmpty())
            return this;
        return children.get(0);
    }
}
