package blob.node;

/**
 * The mix section of a console's state, as its parameter tree keeps it.
 */
public interface MixNode {
}
