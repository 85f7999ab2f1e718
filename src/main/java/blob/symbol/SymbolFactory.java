package blob.symbol;

/**
 * Makes the symbols of a tagged tree.
 */
public class SymbolFactory {

    /**
     * A leaf tagged with kind 0 and the given index.
     */
    public static Symbol create(int index) {
        var symbol = new Symbol();
        symbol.kind = 0;
        symbol.value = index;
        return symbol;
    }
}
