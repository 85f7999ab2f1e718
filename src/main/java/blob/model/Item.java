package blob.model;

/**
 * Something that can be picked as the key of a filter, such as a channel.
 */
public interface Item {
}
