/*
 * Plain holder for a single name string, with no behaviour of its own.
 */
package blob.frame;

public final class Label
{

    public String name;

}
