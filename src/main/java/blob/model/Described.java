package blob.model;

/**
 * Something that can describe itself in a line of text.
 */
public interface Described {
    String getDisplayName();
}
