/*
 * Leaf node for an indexed parameter. Conversion is delegated to the symbol's toConfigList and to
 * a symbol created from the index.
 */
package blob.route;

import blob.api.ApiException;
import blob.config.ConfigList;
import blob.symbol.Symbol;
import blob.symbol.SymbolFactory;

public final class Slot extends RouteNode {
    final private int index;

    public Slot(int index) {
            this.index = index;
    }

    public final ConfigList evaluate(Symbol context) {
            context.name = label;
            return context.toConfigList();
        }

    protected final boolean matchesInput(Symbol o) {
        // Matches kind 0 symbols whose value equals the index, so index 3 accepts kind 0, value 3.
        return o.kind == 0 && index == o.value;
    }

    protected final Symbol build(ConfigList l, SymbolFactory factory, boolean parentChoice)
            throws ApiException {
        var param = SymbolFactory.create(index);
        param.decode(l);
        return param;
    }
}
