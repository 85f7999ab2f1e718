/*
 * Pairs an int index with a label; equals is not overridden, so instances compare by identity.
 */
package blob.texcache;

public final class IndexedLabel
{
    public final int index;
    public final String label;

    public IndexedLabel( final int index, final String label )
    {
        this.index = index;
        this.label = label;
    }
}
