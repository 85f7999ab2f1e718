/*
 * Record variant whose built container is a SymbolTable instead of a plain group.
 */
package blob.route;

import blob.symbol.SymbolGroup;
import blob.symbol.SymbolTable;

public final class Table extends Record {
    final protected SymbolGroup newContainer() {
        return new SymbolTable();
    }
}
