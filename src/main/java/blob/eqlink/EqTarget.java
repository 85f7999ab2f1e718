package blob.eqlink;

/**
 * The equaliser a key filter or a level panel drives: the channel's own one, or a remote one that
 * the console links to it.
 */
public interface EqTarget {
    boolean isRemote();
}
