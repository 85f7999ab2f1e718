package blob.node2;

/**
 * A potentially variable range index.
 */
public final class IndexRange
{
    /**
     * Integer.MIN_VALUE marks an unset bound.
     */
    public int start = Integer.MIN_VALUE;
    public int end = Integer.MIN_VALUE;
}
