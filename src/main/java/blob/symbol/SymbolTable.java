package blob.symbol;

/**
 * A group whose children are matched by their tags, in no fixed order.
 */
public final class SymbolTable extends SymbolGroup {
}
