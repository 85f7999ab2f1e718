/*
 * Names each item by its one-based index and makes name final against further overrides.
 */
package blob.wingremote;

public final class NumberedNameProvider extends DefaultNameProvider {
    @Override
    public final String name(int i) {
        return "" + (i + 1) + "";
    }
}
