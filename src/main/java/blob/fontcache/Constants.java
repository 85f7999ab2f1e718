/*
 * Holds one shared constant, EMPTY, whose value is null.
 */
package blob.fontcache;

public final class Constants {
    public static final String EMPTY = null;
}
